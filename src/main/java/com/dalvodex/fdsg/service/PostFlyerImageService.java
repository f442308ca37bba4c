/*
 * Uploads the images of one flyer post one by one on the IntentService worker thread.
 * startPostFlyerImagesAction sends an intent with a fixed action, the post ID and the file paths.
 * onHandleIntent accepts only that action, reads the stored token and user ID, and calls
 * requestImageUpload for each path in list order. Each call builds a multipart part the same way
 * as MyService.requestImage, then waits for the upload. The outcome is only logged, and nothing is
 * reported back to the caller.
 */
package com.dalvodex.fdsg.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  A Service that uploads posted flyer images
 */
public class PostFlyerImageService extends IntentService {
    private static final String TAG = PostFlyerImageService.class.getSimpleName();
    private static final String ACTION_POST_FLYER_IMAGES = "PostFlyerImagesAction";
    private static final String POST_FLYER_ID = "PostFlyerID";
    private static final String POST_FLYER_IMAGES_PATH = "PostFlyerImagesPath";
    /**
     * Both are read again from preferences for each handled intent; requestImageUpload sends
     * accessToken with every upload.
     */
    private String accessToken;
    private String userID;


    public PostFlyerImageService() {
        super("PostFlyerImageService");
    }

    /**
     * Each call queues one intent. IntentService handles queued intents one at a time, so batches
     * upload in the order they were started.
     */
    public static void startPostFlyerImagesAction(Context context, String postFlyerID,
                                                  ArrayList<String> postFlyerImagesList) {
        Intent intent = new Intent(context, PostFlyerImageService.class);
        intent.setAction(ACTION_POST_FLYER_IMAGES);
        intent.putExtra(POST_FLYER_ID, postFlyerID);
        intent.putStringArrayListExtra(POST_FLYER_IMAGES_PATH, postFlyerImagesList);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_POST_FLYER_IMAGES.equals(action)) {
                String postFlyerID = intent.getStringExtra(POST_FLYER_ID);
                ArrayList<String> postFlyerImagesList = intent.getStringArrayListExtra(POST_FLYER_IMAGES_PATH);
                //Get Access Token
                accessToken = Util.getStringPreference(this,
                        "FDSGUserToken", "");
                userID = Util.getStringPreference(this,
                        "FDSGUserID", "");
                // The image list extra must be present, or size() throws. Each call waits for its
                // upload to end, so the service stops only once every upload has finished.
                for (int i = 0; i < postFlyerImagesList.size(); i++) {
                    requestImageUpload(postFlyerID, postFlyerImagesList.get(i));
                }
            }
        }
    }

    private void requestImageUpload(String flyerID, String flyerImagePath) {
        File postFlyerImage = new File(flyerImagePath);
        Log.d(TAG + "_imagePath", "Path= " + flyerImagePath);
        // Whole MiB, rounded down: any file under 1,048,576 bytes gives 0 and is sent as is; a
        // 3,000,000-byte file gives 2929 KiB and then 2, so it is re-encoded.
        int imageSize = Integer.parseInt(String.valueOf((postFlyerImage.length() / 1024) / 1024));
        Log.d(TAG + "_imageSize", "Size= " + imageSize);

        RequestBody postFlyerImageBody = null;
        ByteArrayOutputStream bos = null;
        // Large files are re-encoded as JPEG at quality 50. Exceptions are only logged, and the
        // file is then uploaded unchanged.
        if (imageSize >= 1) {
            try {
                // decodeFile returns null for an undecodable file, so compress throws and the raw
                // file is sent instead.
                Bitmap bm = BitmapFactory.decodeFile(flyerImagePath);
                bos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            } catch (Exception e) {
                e.printStackTrace();
                bos = null;
            }
        }

        if (bos != null) {
            byte[] data = bos.toByteArray();
            postFlyerImageBody = RequestBody.create(MediaType.parse("image/*"), data);
        } else
            postFlyerImageBody = RequestBody.create(MediaType.parse("image/*"), postFlyerImage);
        MultipartBody.Part postFlyerImageMultipartBody = MultipartBody.Part.createFormData(
                "flyer_image", postFlyerImage.getName(), postFlyerImageBody);


        // The post ID is sent as a separate text/plain part next to the image.
        RequestBody postFlyerPostID = RequestBody.create(MediaType.parse("text/plain"), flyerID);

        // Errors reach only the observer's log call, so a failed upload does not stop the loop in
        // onHandleIntent, and the next image is still sent.
        Retrofit.getInstance(Constants.baseURL)
                .uploadFlyerImage(accessToken, postFlyerImageMultipartBody, postFlyerPostID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .toBlocking()
        .subscribe(new Observer<LoginModel>() {
            @Override
            public void onCompleted() {
                Log.d("response", "onComplete()");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("response", "onError()" + e.getMessage());
            }

            @Override
            public void onNext(LoginModel postFlyer_response) {
                Log.d("response", "onNext()");
            }
        });
    }
}
