/*
 * Uploads the image files of one flyer post in the background and reports progress through local
 * broadcasts. A caller uses startPostFlyerImagesAction, which puts the post ID and file paths into
 * the start intent. onStartCommand reads them along with the stored access token. It then runs an
 * Rx chain that turns each path into a multipart part with requestImage, and then into an upload
 * call. Each response, and the end of the chain, sends a "broadcast_upload_images" intent carrying
 * a shared counter; the end also stops this start.
 */
package com.dalvodex.fdsg.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyService extends Service {
    private static final String TAG = MyService.class.getSimpleName();
    private static final String POST_FLYER_ID = "PostFlyerID";
    private static final String POST_FLYER_IMAGES_PATH = "PostFlyerImagesPath";
    private String accessToken;
    private String postID;
    private ArrayList<String> postImagesList;
    /**
     * Progress counter sent with each broadcast; it starts at 1 and is raised before every send.
     * With two images, onNext sends 2 and 3 and onCompleted sends 4. It belongs to the service, so
     * it keeps counting across starts.
     */
    private int currentImage = 1;

    public MyService() {
    }

    /**
     * The list travels as a string ArrayList extra. Each call adds one more start request, which
     * onStartCommand handles with its own chain.
     */
    public static void startPostFlyerImagesAction(Context context, String postFlyerID,
                                                  ArrayList<String> postFlyerImagesList) {
        Intent intent = new Intent(context, MyService.class);
        intent.putExtra(POST_FLYER_ID, postFlyerID);
        intent.putStringArrayListExtra(POST_FLYER_IMAGES_PATH, postFlyerImagesList);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is used only through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        accessToken = Util.getStringPreference(this,
                "FDSGUserToken", "");
        postID = intent.getStringExtra(POST_FLYER_ID);
        postImagesList = intent.getStringArrayListExtra(POST_FLYER_IMAGES_PATH);
        // Kept for this batch, as a later start replaces the field while these uploads run.
        final String batchPostID = postID;
        // subscribeOn moves the emission of paths, the file reading and compression in
        // requestImage, and the subscription to each upload onto a new thread, away from the main
        // thread that calls onStartCommand. observeOn delivers the observer callbacks on an io
        // thread.
        Observable.from(postImagesList)
                .flatMap(new Func1<String, Observable<MultipartBody.Part>>() {
                    @Override
                    public Observable<MultipartBody.Part> call(String flyerImagePath) {
                        return requestImage(flyerImagePath);
                    }
                })
                .flatMap(new Func1<MultipartBody.Part, Observable<LoginModel>>() {
                    @Override
                    public Observable<LoginModel> call(MultipartBody.Part multipartBodyPart) {
                        // Built for each image from batchPostID, so every upload in this batch
                        // names the same post.
                        RequestBody postFlyerPostID = RequestBody.create(MediaType.parse("text/plain"), batchPostID);
                        return Retrofit.getInstance(Constants.baseURL)
                                .uploadFlyerImage(accessToken, multipartBodyPart, postFlyerPostID);

                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onComplete()");
                        Intent intent = new Intent();
                        intent.setAction("broadcast_upload_images");
                        intent.putExtra("currentImage", ++currentImage);
                        intent.putExtra("uploadComplete", true);
                        LocalBroadcastManager.getInstance(MyService.this).sendBroadcast(intent);
                        // This runs when every upload has finished, and from onError when one
                        // fails, so the waiting screen is always released. The service stops
                        // only if no later start is still uploading.
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError()" + e.getMessage());
                        onCompleted();
                    }

                    @Override
                    public void onNext(LoginModel postFlyer_response) {
                        Log.d(TAG, "onNext()");
                        Intent intent = new Intent();
                        intent.setAction("broadcast_upload_images");
                        intent.putExtra("currentImage", ++currentImage);
                        intent.putExtra("uploadComplete", false);
                        LocalBroadcastManager.getInstance(MyService.this).sendBroadcast(intent);
                    }
                });


        // If the process is killed before stopSelf, Android restarts the service and redelivers
        // this same intent, so the whole list is processed again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Builds the part for one file at once and wraps it in a single-item Observable for flatMap.
     */
    private Observable<MultipartBody.Part> requestImage(String flyerImagePath) {

        File postFlyerImage = new File(flyerImagePath);
        Log.d(TAG + "_imagePath", "Path= " + flyerImagePath);
        // Size in whole MiB, rounded down: a 1,500,000-byte file gives 1464 KiB and then 1, so it
        // is re-encoded; a 900,000-byte file gives 0 and is sent unchanged. A missing file has
        // length 0.
        int imageSize = Integer.parseInt(String.valueOf((postFlyerImage.length() / 1024) / 1024));
        Log.d(TAG + "_imageSize", "Size= " + imageSize);

        RequestBody postFlyerImageBody = null;
        ByteArrayOutputStream bos = null;
        // Files of 1 MiB or more are decoded and re-encoded as JPEG at quality 50. Any exception
        // thrown here is only logged, and the file is then sent as is.
        if (imageSize >= 1) {
            try {
                // decodeFile returns null for a file it cannot decode; compress then throws and
                // the catch falls back to the raw file.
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
        // The form field is flyer_image and the file name comes from the path, even after
        // re-encoding.
        MultipartBody.Part postFlyerImageMultipartBody = MultipartBody.Part.createFormData(
                "flyer_image", postFlyerImage.getName(), postFlyerImageBody);
        return Observable.just(postFlyerImageMultipartBody);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "*** Service Destroyed ***");
        super.onDestroy();
    }
}
