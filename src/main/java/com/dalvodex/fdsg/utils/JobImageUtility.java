package com.dalvodex.fdsg.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where a distributor's job photos live. Each job has two folders in the app-private "fdsg"
 * directory: <user>/<job>/pending for photos not yet sent and <user>/<job>/complete for sent
 * ones. JobsFragment deletes <user>/<job> when the job goes away. Every path returned exists.
 */
public class JobImageUtility {

    private static final String DIR_APP = "fdsg";
    private static final String DIR_PENDING = "pending";
    private static final String DIR_COMPLETE = "complete";

    /**
     * A null job id gives the folder "null", as JobsFragment's cleanup names it.
     */
    public static String getPendingImagesPath(Context context, String userName, String jobId) {
        return makeDir(new File(getJobDir(context, userName, jobId), DIR_PENDING));
    }

    public static String getCompleteImagesPath(Context context, String userName, String jobId) {
        return makeDir(new File(getJobDir(context, userName, jobId), DIR_COMPLETE));
    }

    /**
     * The public Pictures folder, where the full-size camera files are kept.
     */
    public static String getGalleryPath() {
        return makeDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private static File getJobDir(Context context, String userName, String jobId) {
        File appDir = context.getDir(DIR_APP, Context.MODE_PRIVATE);
        return new File(appDir, String.valueOf(userName) + File.separator + String.valueOf(jobId));
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
