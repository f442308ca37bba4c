package com.dalvodex.fdsg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginDistributorActivity;
import com.dalvodex.fdsg.utils.Util;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** What the distributor screen tests share: the distributor session, the ways to its screens and job photo folders. */
public abstract class DistributorTestBase extends AppTestBase {
    protected static final String PASSWORD = "secret123";

    /**
     * Firebase push can't be had here; the device token is handed to the app where
     * MyFirebaseMessagingService.onNewToken keeps it, so the screens don't ask Firebase for one.
     */
    @Before
    public void deviceToken() {
        Util.setStringPreference(app, "deviceToen", "device-token-1");
    }

    /** Distributor "alex" (jobs 3001-3003 in the server's data) with a stored session; returns the token. */
    protected String signedInDistributor() throws IOException {
        return signedIn(JOBS, "Alex", "alex", PASSWORD).get("token").getAsString();
    }

    /**
     * The distributor login as an FDSG user reaches it: the home, once it has loaded the user's
     * profile, and its Distributor shortcut.
     */
    protected LoginDistributorActivity loginFromHome(String firstName) throws IOException {
        signedIn(DEALS, firstName, "fdsguser", PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        idleUntil(() -> !prefString("FDSGUserFirstName").isEmpty());
        click(home, R.id.ll_home_fragment_redirectToDistributor);
        return open(LoginDistributorActivity.class);
    }

    /** The distributor home as the app starts it, once its job list shows the given number of rows. */
    protected DistributorHomeActivity openJobs(int rows) {
        DistributorHomeActivity home = Robolectric.buildActivity(DistributorHomeActivity.class,
                new Intent(app, DistributorHomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_jobs);
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return home;
    }

    /** A job's folder of photos not yet sent (pending) or sent (complete), for the given user. */
    protected File jobFolder(String user, String jobId, String which) {
        return new File(app.getDir("fdsg", 0), user + "/" + jobId + "/" + which);
    }

    /** A photo file in a job folder, as the photos screen leaves one. */
    protected static File photo(File folder, String name) throws IOException {
        File file = new File(folder, name);
        assertTrue(folder.isDirectory() || folder.mkdirs());
        Files.write(file.toPath(), jpeg(RED));
        return file;
    }

    protected static int fileCount(File folder) {
        File[] files = folder.listFiles();
        return files == null ? 0 : files.length;
    }
}
