/*
 * Shows the photos taken on the device for one job and uploads them to a server. Photos live in
 * two per-user, per-job directories: pending ones wait to be sent and complete ones have been
 * accepted. onCreate reads the intent extras, binds the views, checks camera and storage
 * permission, then resolves both directory paths and loads each file list into its grid adapter. A
 * camera capture flows from captureImage through onActivityResult to StorePhotoAsyncTask, which
 * writes a JPEG into the pending directory and then triggers a reload. sendJobPhotos uploads the
 * pending files one request at a time, moves each accepted file into the complete directory,
 * reloads both lists and then returns to the home screen.
 */
package com.dalvodex.fdsg.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.asksira.bsimagepicker.BSImagePicker;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.CommonDialogAdapter;
import com.dalvodex.fdsg.adapter.JobPhotoAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.ImageUtility;
import com.dalvodex.fdsg.utils.JobImageUtility;
import com.dalvodex.fdsg.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Handles clicks on the toolbar back arrow, the add button and the send button in one onClick. It
 * also receives BSImagePicker selection callbacks, whose bodies at the end of the class are empty.
 */
public class JobPhotosActivity extends BaseAcivity
        implements View.OnClickListener
        , BSImagePicker.OnSingleImageSelectedListener
        , BSImagePicker.OnMultiImageSelectedListener {

    /**
     * Intent extra keys read by populateBundle; each value is read as a String and stays null when
     * its key is absent.
     */
    public static final String INTENT_EXTRA_JOBID = "jobIdExtra";
    public static final String INTENT_EXTRA_JOBTYPE = "jobTypeExtra";
    public static final String INTENT_EXTRA_CAMPAIGNID = "campaignIdExtra";
    public static final String INTENT_EXTRA_CAMPAIGN_NAME = "campaignNameExtra";
    private static final String TAG = "JobPhotosActivity";
    /**
     * Bundle key for the camera output path, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_IMAGE_FILE = "imageFile";
    private Context mContext;
    private String accessToken;
    /**
     * Set when captureImage had to ask for permissions, so that onRequestPermissionsResult opens
     * the camera once both are granted.
     */
    private boolean shouldOpenCamera = false;
    private String jobID;
    private String jobType;
    private String campaignID;
    private String campaignName;
    private String userName;
    /**
     * Absolute paths of the files in the pending directory. mJobPhotoAdapter was built over this
     * same list object, so it is cleared and refilled in place and never reassigned.
     */
    private List<String> mImageList;
    /**
     * Absolute paths of the files in the complete directory, shared in the same way with
     * mJobSentPhotoAdapter.
     */
    private List<String> mCompleteImageList;
    private JobPhotoAdapter mJobPhotoAdapter;
    private JobPhotoAdapter mJobSentPhotoAdapter;
    /**
     * Set only once camera and storage permission are both granted, in onCreate or
     * onRequestPermissionsResult; the two directory loaders build their File from these paths.
     */
    private String pendingImageDirPath;
    private String completeImageDirPath;
    private String userID;
    /**
     * Target file for the camera intent, created in captureImage and read in onActivityResult
     * after the camera returns.
     */
    private File imageFile;
    private Dialog progressDialog;
    /**
     * One-based position shown in the upload progress dialog; sendJobPhotos resets it to 1 and
     * each upload result adds one.
     */
    private int currentImage = 1;
    private TextView tv_currentImage;
    private TextView tv_totalImages;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private final int PICK_IMAGE_CAMERA = 1;
    private final int PERMISSION_CODE = 101;
    /**
     * Written by requestImage from an image file name and read when the upload request body is
     * built.
     */
    private String timeStamp;
    private LinearLayout ll_imageUploadLayout;
    /**
     * Once the pending count reaches this value the add button shows an alert before capturing.
     * For example, 79 pending files open the camera directly, while 80 show the alert.
     */
    private final int ADD_IMAGE_ALERT_LIMIT = 80;
    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_toolbar_back;
    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_toolbar_title;
    @BindView(R.id.fbtn_job_photos_addImage)
    FloatingActionButton fbtn_addImage;
    @BindView(R.id.rv_job_photos)
    RecyclerView rv_job_photos;
    @BindView(R.id.btn_job_photos_send)
    Button btn_send;
    @BindView(R.id.tv_job_photos_newAdded)
    TextView tv_newAdded;
    @BindView(R.id.tv_job_photos_sent)
    TextView tv_sentPhotos;
    @BindView(R.id.rv_job_photos_sent)
    RecyclerView rv_job_photos_sent;
    @BindView(R.id.ll_job_photos_sent)
    LinearLayout ll_sentPhotos;
    @BindView(R.id.iv_job_photos_right_tick)
    ImageView iv_right_tick;


    /**
     * Order matters here. populateBundle sets mContext, which bindUI needs for preferences and
     * adapters. bindUI creates the lists that the directory loaders fill. The RecyclerViews are
     * set up last, once the adapters exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_photos);
        // The camera app may outlive this activity; its result then reaches the new one, which
        // takes the capture file from the saved state.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_IMAGE_FILE) != null) {
            imageFile = new File(savedInstanceState.getString(STATE_IMAGE_FILE));
        }
        // Reads jobID and the other extras; the permission and loading block below runs only when
        // a job id was supplied.
        populateBundle();
        bindUI();
        if (jobID != null) {
            // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted before the directories are
            // read. Otherwise the request is made here and the paths are resolved later in
            // onRequestPermissionsResult.
            int rc = this.getPackageManager().checkPermission(Manifest.permission
                    .CAMERA, this.getPackageName());
            int permissionCheck = this.getPackageManager().checkPermission(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, this.getPackageName());
            if (rc == PackageManager.PERMISSION_GRANTED
                    && permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Both paths are derived from the stored distributor user name and the job id.
                pendingImageDirPath = JobImageUtility.getPendingImagesPath(mContext
                        , Util.getStringPreference(mContext
                                , "DistributorUserName", "")
                        , jobID);
                completeImageDirPath = JobImageUtility.getCompleteImagesPath(mContext
                        , Util.getStringPreference(mContext
                                , "DistributorUserName", "")
                        , jobID);
                // Pending images load first and complete images second, so the second call sets
                // the final toolbar title and button text from both lists.
                getAllPendingImagesFromDir();
                getAllCompleteImagesFromDir();

            } else {
                ActivityCompat.requestPermissions(this , new String[]{Manifest.permission.CAMERA
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , PERMISSION_CODE);
            }
        }
        setupImagesRecyclerView();
        setupSentImagesRecyclerView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the absolute camera target path, so a recreated activity can still find the file
        // the camera wrote.
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString(STATE_IMAGE_FILE, imageFile.getAbsolutePath());
        }
    }

    /**
     * Sets mContext before anything else. Each extra is copied only when its key is present, so a
     * missing key leaves the field null rather than failing.
     */
    private void populateBundle() {
        mContext = this;
        if (getIntent() != null
                && getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey(INTENT_EXTRA_JOBID)) {
                jobID = getIntent().getExtras().getString(INTENT_EXTRA_JOBID);
            }

            if (getIntent().getExtras().containsKey(INTENT_EXTRA_JOBTYPE)) {
                jobType = getIntent().getExtras().getString(INTENT_EXTRA_JOBTYPE);
            }
            if (getIntent().getExtras().containsKey(INTENT_EXTRA_CAMPAIGNID)) {
                campaignID = getIntent().getExtras().getString(INTENT_EXTRA_CAMPAIGNID);
            }
            if (getIntent().getExtras().containsKey(INTENT_EXTRA_CAMPAIGN_NAME)) {
                campaignName = getIntent().getExtras().getString(INTENT_EXTRA_CAMPAIGN_NAME);
            }
        }
    }

    private void bindUI() {
        // Binds the @BindView fields; no view field may be touched before this call.
        ButterKnife.bind(this);

        // The token, user id and user name come from stored preferences; an absent entry yields an
        // empty string.
        accessToken = Util.getStringPreference(mContext
                , "DistributorUserToken"
                , "");
        userID = Util.getStringPreference(mContext
                , "DistributorUserID"
                , "");
        userName = Util.getStringPreference(mContext
                , "DistributorUserName"
                , "");


        mImageList = new ArrayList<>();
        mCompleteImageList = new ArrayList<>();
        // Each adapter keeps a reference to its list, so refilling a list and calling
        // notifyDataSetChanged updates the grid.
        mJobPhotoAdapter = new JobPhotoAdapter(mContext, mImageList, true);
        mJobSentPhotoAdapter = new JobPhotoAdapter(mContext, mCompleteImageList, false);

        iv_toolbar_back.setVisibility(View.VISIBLE);
        iv_toolbar_back.setOnClickListener(this);
        fbtn_addImage.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Tapping an item in the pending grid passes its position, which indexes mImageList.
        mJobPhotoAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The list is reloaded from disk only when the file was actually deleted; a failed
                // delete leaves the grid unchanged.
                if (deleteImage(mImageList.get(position))) {
                    getAllPendingImagesFromDir();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_blueToolbarBack:
                onBackPressed();
                break;

            case R.id.fbtn_job_photos_addImage:
                // At ADD_IMAGE_ALERT_LIMIT or more pending images the alert appears instead of the
                // camera.
                if (mImageList.size() >= ADD_IMAGE_ALERT_LIMIT) {
                    showImageLimitAlert();
                } else {
                    captureImage();
                }
                break;

            case R.id.btn_job_photos_send:
                // The network check comes first, so with no connection the no-internet message
                // appears even when there are no photos to send.
                if (Util.isNetworkConnected(mContext)) {
                    if (mImageList.size() > 0) {
                        sendJobPhotos();
                    } else {
                        showSnackBar(btn_send
                                , getString(R.string.text_error_noPhoto));
                    }
                } else {
                    showSnackBar(btn_send
                            , getString(R.string.text_no_internet));
                }
                break;
        }
    }

    /**
     * Builds a three-option dialog whose choices are matched by their text. Both picker options
     * dismiss the dialog and open BSImagePicker through the app's file provider authority; the
     * gallery option turns on multi-select.
     */
    private void selectImage() {
        final Dialog imageDialog = showDialog(mContext
                , R.layout.custom_common_dialog);
        TextView tv_dialogTitle =
                imageDialog.findViewById(R.id.tv_common_dialog_title);
        tv_dialogTitle.setText("Select Option");
        RecyclerView rv_recyclerView =
                imageDialog
                        .findViewById(R.id.rv_commonRecyclerView);

        final String[] options;
        options = new String[]{"Take Photo"
                , "Choose From Gallery"
                , "Cancel"};

        CommonDialogAdapter adapter =
                new CommonDialogAdapter(mContext, Arrays.asList(options));

        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        rv_recyclerView.setHasFixedSize(true);
        rv_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rv_recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped position indexes the same options array that the adapter was built
                // from, so position and text always match.
                if (options[position].equals("Take Photo")) {

                    imageDialog.dismiss();
                    new BSImagePicker.Builder("com.dalvodex.fdsg.fileprovider")
                            .build()
                            .show(getSupportFragmentManager(), "picker");

                } else if (options[position].equals("Choose From Gallery")) {

                    imageDialog.dismiss();
                    new BSImagePicker.Builder("com.dalvodex.fdsg.fileprovider")
                            .isMultiSelect() //Set this if you want to use multi selection mode.
                            .build()
                            .show(getSupportFragmentManager(), "picker");

                } else if (options[position].equals("Cancel")) {
                    imageDialog.dismiss();
                }
            }
        });

        imageDialog.show();
    }

    private void setupImagesRecyclerView() {
        // Both grids use three columns.
        rv_job_photos.setLayoutManager(new GridLayoutManager(this, 3));
        rv_job_photos.setItemAnimator(new DefaultItemAnimator());
        rv_job_photos.setHasFixedSize(true);
        rv_job_photos.setAdapter(mJobPhotoAdapter);
    }

    private void setupSentImagesRecyclerView() {
        rv_job_photos_sent.setLayoutManager(new GridLayoutManager(this, 3));
        rv_job_photos_sent.setItemAnimator(new DefaultItemAnimator());
        rv_job_photos_sent.setHasFixedSize(true);
        rv_job_photos_sent.setAdapter(mJobSentPhotoAdapter);
    }

    /**
     * Rebuilds the pending list from the directory contents in the order listFiles returns them,
     * then refreshes the grid, the "new" count label, the toolbar total and the send button text.
     */
    @SuppressWarnings("ConstantConditions")
    private void getAllPendingImagesFromDir() {
        mImageList.clear();
        int totalImage = 0;

        File imageDirPending = new File(pendingImageDirPath);

        for (File image : imageDirPending.listFiles()) {
            mImageList.add(image.getAbsolutePath());
            Log.d("----Image---- ", image.getAbsolutePath());
            Log.d("----ImageSize---- ", String.valueOf(image.length()));
        }
        mJobPhotoAdapter.notifyDataSetChanged();
        tv_newAdded.setText(getString(R.string.text_newPhoto) + " (" + mImageList.size() + ")");

        // The toolbar counts pending and complete images together, adding "s" only above one. For
        // example, 3 pending and 2 complete give "5 Photos", while 1 gives "1 Photo" and 0 gives
        // "0 Photo".
        totalImage = mImageList.size() + mCompleteImageList.size();
        tv_toolbar_title.setText(totalImage + " Photo");
        if (totalImage > 1) tv_toolbar_title.append("s");

        changeButtonText();
    }

    @SuppressWarnings("ConstantConditions")
    private void getAllCompleteImagesFromDir() {
        mCompleteImageList.clear();
        int totalImage = 0;

        File imageDirComplete = new File(completeImageDirPath);

        for (File image : imageDirComplete.listFiles()) {
            mCompleteImageList.add(image.getAbsolutePath());
            Log.d("----Image---- ", image.getAbsolutePath());
            Log.d("----ImageSize---- ", String.valueOf(image.length()));
        }
        mJobSentPhotoAdapter.notifyDataSetChanged();
        tv_sentPhotos.setText(getString(R.string.text_sentPhotos)
                + " (" + mCompleteImageList.size() + ")");
        if (mCompleteImageList.size() > 0) {
            tv_newAdded.setVisibility(View.VISIBLE);
            ll_sentPhotos.setVisibility(View.VISIBLE);
        }

        totalImage = mImageList.size() + mCompleteImageList.size();
        tv_toolbar_title.setText(totalImage + " Photo");
        if (totalImage > 1) tv_toolbar_title.append("s");

        changeButtonText();
    }

    /**
     * Changes the button text only when the sent grid has items: "send pending" if pending items
     * also exist, otherwise "sent". With nothing sent, the button keeps whatever text it already
     * had.
     */
    private void changeButtonText() {
        if (mJobSentPhotoAdapter.getItemCount() > 0) {
            if (mJobPhotoAdapter.getItemCount() > 0) {
                btn_send.setText(getString(R.string.text_sendPending));
            } else {
                btn_send.setText(getString(R.string.text_sent));
            }
        }
    }

    /**
     * Warns that the limit has been reached but does not block capture. "Send now" fires the send
     * button's click, which runs through the same network and empty-list checks. "Cancel"
     * dismisses the alert and still opens the camera.
     */
    private void showImageLimitAlert() {
        final Dialog alertDialog = showDialog(mContext
                , R.layout.custom_alert_dialog);
        alertDialog.getWindow()
                .setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);
        TextView tv_alertTitle =
                alertDialog.findViewById(R.id.tv_alert_title);
        tv_alertTitle.setText(getString(R.string.alert));
        TextView tv_alertContent =
                alertDialog.findViewById(R.id.tv_alert_text);
        // The string resource is formatted with the limit value, so the message always matches
        // ADD_IMAGE_ALERT_LIMIT.
        tv_alertContent.setText(getString(R.string.addImageLimitAlertMessage
                , ADD_IMAGE_ALERT_LIMIT));
        Button btn_alertNo = alertDialog.findViewById(R.id.btn_alert_no);
        Button btn_alertYes = alertDialog.findViewById(R.id.btn_alert_yes);
        btn_alertNo.setText(getString(R.string.cancel));
        btn_alertYes.setText(getString(R.string.sendNow));
        btn_alertYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                btn_send.callOnClick();
            }
        });
        btn_alertNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                captureImage();
            }
        });
        alertDialog.show();
    }

    /**
     * Checks both permissions again on each capture. With both granted it creates the output file
     * and starts the camera; if file creation returns null, nothing happens. Otherwise it
     * remembers the pending capture and asks for the permissions.
     */
    private void captureImage() {
        try {
            int rc = this.getPackageManager().checkPermission(Manifest.permission.CAMERA, this.getPackageName());
            int permissionCheck = this.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this.getPackageName());
            if (rc == PackageManager.PERMISSION_GRANTED && permissionCheck == PackageManager.PERMISSION_GRANTED) {
                imageFile = ImageUtility.createImageFile(mContext);
                if (imageFile != null) {
                    startActivityForResult(ImageUtility.getCameraIntent(mContext, imageFile), PICK_IMAGE_CAMERA);
                }
            } else {
                shouldOpenCamera = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
            }

        } catch (Exception e) {
            showSnackBar(btn_send, "Permission error");
            e.printStackTrace();
        }
    }

    /**
     * Scans every requested permission. A denial clears allAccept. On API 23 and above, a denial
     * for which no rationale should be shown means the user chose not to be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean allAccept = true;
        boolean doNotShowAgain = false;
        for (int position = 0; position < permissions.length; position++) {
            String permission = permissions[position];
            if (grantResults[position] == PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permission)) {
                    doNotShowAgain = true;
                }
                allAccept = false;
            }
        }
        // With everything granted, this repeats the path resolution and loading that onCreate
        // skipped, then resumes a capture that captureImage had deferred.
        if (allAccept) {
            pendingImageDirPath = JobImageUtility.getPendingImagesPath(mContext
                    , Util.getStringPreference(mContext
                            , "DistributorUserName", "")
                    , jobID);
            completeImageDirPath = JobImageUtility.getCompleteImagesPath(mContext
                    , Util.getStringPreference(mContext
                            , "DistributorUserName", "")
                    , jobID);
            getAllPendingImagesFromDir();
            getAllCompleteImagesFromDir();
            if (shouldOpenCamera) {
                captureImage();
            }
        } else if (doNotShowAgain) {
            // Permissions permanently denied: send the user to the app settings
            Toast.makeText(this, "Please provide us permission", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI for this app opens its own details page in system settings.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled; a cancelled capture leaves the pending list
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE_CAMERA:
                    // The bitmap is produced on a new thread and delivered on the main thread,
                    // where onNext hands it to the storing task.
                    Observable<Bitmap> observable = ImageUtility
                            .getBitmapFromResult(mContext
                                    , imageFile
                                    , true);
                    observable.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    try {
                                        Uri imageUri = Uri.fromFile(imageFile);
                                        StorePhotoAsyncTask storePhotoAsyncTask =
                                                new StorePhotoAsyncTask(mContext, jobID, pendingImageDirPath);
                                        storePhotoAsyncTask.execute(bitmap, imageUri);
                                        // Setting the listener after execute still works, because
                                        // onPostExecute runs on the main thread, which is busy
                                        // with this onNext until it returns.
                                        storePhotoAsyncTask.setAsyncResponseListener(new StorePhotoAsyncTask.AsyncResponse() {
                                            @Override
                                            public void processFinish() {
                                                // After the JPEG is stored, the pending grid is
                                                // reloaded and the camera's original file is renamed
                                                // into the gallery directory.
                                                getAllPendingImagesFromDir();
                                                moveImageToGallery(imageFile.getAbsolutePath());
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showSnackBar(btn_send, "Camera error");
                                    }
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Static nested task, so it reaches the UI only through the context and the listener it is
     * given. It expects params[0] to be a Bitmap and params[1] to be a Uri.
     */
    private static class StorePhotoAsyncTask extends AsyncTask<Object, Void, Void> {


        /**
         * Called on the main thread from onPostExecute after the write attempt, whether or not it
         * succeeded.
         */
        public interface AsyncResponse {
            void processFinish();
        }

        private Context mContext;
        private String mImageDirPath;
        private Dialog progressDialog;
        private String jobID;
        private AsyncResponse asyncResponse;

        StorePhotoAsyncTask(Context mContext, String jobID, String mImageDirPath) {
            this.mContext = mContext;
            this.mImageDirPath = mImageDirPath;
            this.jobID = jobID;
        }

        /**
         * Shows a full-screen, non-cancellable progress dialog with a tinted spinner and a dimmed
         * background for as long as the file is being written.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(mContext);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.layout_progress);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            wlp.dimAmount=0.5f;
            window.setAttributes(wlp);
            progressDialog.getWindow()
                    .setLayout(LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.MATCH_PARENT);
            progressDialog.getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCancelable(false);
            ProgressBar progressBar =
                    progressDialog.findViewById(R.id.pb_dialog_progressBar);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);
            progressDialog.show();
        }

        /**
         * Names the file with whole seconds since the epoch plus ".JPG". For example, 1234567 ms
         * gives "1234.JPG". Later, requestImage reads the part before the dot back as the
         * timestamp.
         */
        @Override
        protected Void doInBackground(Object... params) {
            try {
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000) + ".JPG";
                File imageFile = new File(mImageDirPath, timeStamp);
                if (imageFile == null) {
                    Log.d("create image_pending", "Error creating media file, check storage permissions: ");
                    return null;
                }
                // write the bitmap to the pending directory as JPEG
                Bitmap bitmap = (Bitmap) params[0];
                Uri imageUri = (Uri) params[1];
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // JPEG at quality 40, written into the pending directory where the loaders will
                // find it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                fileOutputStream.close();

            } catch (FileNotFoundException e) {
                Log.d("create image_pending", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("create image_pending", "Error accessing file: " + e.getMessage());
            }
            return null;

        }

        /**
         * Runs on the main thread: it dismisses the dialog first, then notifies the listener.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (asyncResponse != null) {
                asyncResponse.processFinish();
            }
        }

        public void setAsyncResponseListener(AsyncResponse asyncResponse) {
            this.asyncResponse = asyncResponse;
        }
    }

    /**
     * Returns true only when the path is non-null, the file exists and File.delete succeeds; any
     * other case returns false, so the caller skips the reload.
     */
    private boolean deleteImage(String imagePath) {
        if (imagePath != null) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                if (imageFile.delete()) {
                    System.out.println("file Deleted :" + imageFile.getPath());
                    return true;
                } else {
                    System.out.println("file not Deleted :" + imageFile.getPath());
                }
            }
        }
        return false;
    }

    /**
     * Renames the file, keeping its name, into the complete directory, which is resolved again
     * from the stored user name and the job id. It returns the result of File.renameTo, so false
     * means the file stayed where it was.
     */
    private boolean moveImageToComplete(String imagePath) {
        File from = new File(imagePath);

        File to = new File(JobImageUtility.getCompleteImagesPath(mContext
                , Util.getStringPreference(mContext
                        , "DistributorUserName", "")
                , jobID), from.getName());
        return from.renameTo(to);
    }

    /**
     * Renames a file into the gallery directory under the same name; the caller in
     * onActivityResult does not use the returned flag.
     */
    private boolean moveImageToGallery(String imagePath) {
        File from = new File(imagePath);
        File to = new File(JobImageUtility.getGalleryPath(), from.getName());
        return from.renameTo(to);
    }

    /**
     * Renames between two full paths and returns File.renameTo's result.
     */
    private boolean moveImage(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        return from.renameTo(to);
    }

    /**
     * Saves the current button text so that onError can restore it. It then shows a
     * non-cancellable progress dialog with a "current / total" counter, where total is the pending
     * count when sending starts.
     */
    private void sendJobPhotos() {

        final CharSequence sendText = btn_send.getText();
        btn_send.setText(getString(R.string.text_sending));
        currentImage = 1;
        progressDialog = showDialog(mContext
                , R.layout.layout_progress);
        progressDialog.getWindow()
                .setLayout(LinearLayout.LayoutParams.MATCH_PARENT
                        , LinearLayout.LayoutParams.MATCH_PARENT);
        progressDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        ProgressBar progressBar =
                progressDialog.findViewById(R.id.pb_dialog_progressBar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);
        tv_currentImage =
                progressDialog.findViewById(R.id.tv_progress_currentImage);
        tv_totalImages =
                progressDialog.findViewById(R.id.tv_progress_totalImage);
        ll_imageUploadLayout =
                progressDialog.findViewById(R.id.ll_imageUploadLayout);
        tv_currentImage.setText(String.valueOf(currentImage));
        tv_totalImages.setText(String.valueOf(mImageList.size()));
        progressDialog.show();

        ll_imageUploadLayout.setVisibility(View.VISIBLE);

        // Two streams are built over the same mImageList: one emits paths and the other emits
        // upload responses. zip pairs the nth path with the nth response, which works only because
        // both follow the list order.
        Observable<String> imagePathSource = Observable.from(mImageList);
        // requestImage returns Observable.just, which emits at once, so flatMap keeps the paths in
        // list order.
        Observable<LoginModel> uploadSource = Observable.from(mImageList)
                .flatMap(new Func1<String, Observable<MultipartBody.Part>>() {
                    @Override
                    public Observable<MultipartBody.Part> call(String imagePath) {
                        return requestImage(imagePath);
                    }
                })
                // concatMap keeps the answers in the order of the paths, which the zip below
                // pairs them with.
                .concatMap(new Func1<MultipartBody.Part, Observable<LoginModel>>() {
                    // The bodies are built here on the upload thread, ahead of onNext on the main
                    // thread, so the first image is marked here and not read from currentImage.
                    private boolean firstImage = true;

                    @Override
                    public Observable<LoginModel> call(MultipartBody.Part image) {
                        // Every request carries the job id, job type, campaign id, user id and the
                        // timeStamp field as text/plain parts.
                        RequestBody requestJobId = RequestBody.create(
                                MediaType.parse("text/plain"),
                                jobID);
                        RequestBody requestJobType = RequestBody.create(
                                MediaType.parse("text/plain"),
                                jobType);
                        RequestBody requestCampaignId = RequestBody.create(
                                MediaType.parse("text/plain"),
                                campaignID);
                        RequestBody requestUserID = RequestBody.create(
                                MediaType.parse("text/plain"),
                                userID);
                        RequestBody requestTimeStamp = RequestBody.create(
                                MediaType.parse("text/plain"),
                                timeStamp);
                        RequestBody requestShowJobDetail;
                        if (firstImage) { // only the first image carries the job detail flag
                            firstImage = false;
                            requestShowJobDetail = RequestBody.create(
                                    MediaType.parse("text/plain"),
                                    "true");
                        } else {
                            requestShowJobDetail = RequestBody.create(
                                    MediaType.parse("text/plain"),
                                    "false");
                        }

                        // Total is the pending count at the time each request is built.
                        RequestBody requestTotalImages = RequestBody.create(
                                MediaType.parse("text/plain"),
                                String.valueOf(mImageList.size()));

                        // Each image is posted to the job photos endpoint with the stored access
                        // token. The response is read as a LoginModel, whose status the zip below
                        // checks.
                        return Retrofit.getInstance(Constants.baseURL_MYWORKINFO)
                                .uploadJobImage(Constants.baseURL_MYWORKINFO
                                                + "wp-json/myapi/v1/job_photos"
                                        , accessToken
                                        , image
                                        , requestJobId
                                        , requestJobType
                                        , requestUserID
                                        , requestCampaignId
                                        , requestShowJobDetail
                                        , requestTotalImages
                                        , requestTimeStamp);
                    }
                });

        // pair each uploaded result with its image path and move that image to the sent folder
        Observable.zip(imagePathSource, uploadSource
                , new Func2<String, LoginModel, LoginModel>() {
                    @Override
                    public LoginModel call(String imagePath
                            , LoginModel loginModel) {
                        // This runs once for each zipped pair, before onNext. It renames the
                        // pending file into the complete folder when the server accepted it, so a
                        // later directory reload shows it as sent; a rejected one stays pending.
                        if (loginModel.getStatus() == 1) {
                            moveImageToComplete(imagePath);
                        }
                        return loginModel;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onComplete()");
                        progressDialog.dismiss();
                        getAllPendingImagesFromDir();
                        getAllCompleteImagesFromDir();
                        btn_send.setText(getString(R.string.text_sent));
                        iv_right_tick.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // isDestroyed exists only from API 17, so older devices navigate
                                // without checking whether the activity is still alive.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!isDestroyed()) {
                                        navigateToJobsActivity();
                                    }
                                } else {
                                    navigateToJobsActivity();
                                }
                            }
                        }, 1000);


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError()" + e.getMessage());
                        // Reloading from disk after a failure leaves the images already moved in
                        // the sent list. Only the ones not yet moved stay pending for the next
                        // send. The button gets its text back, which the reload changes to
                        // "Send Pending" once something was sent.
                        progressDialog.dismiss();
                        btn_send.setText(sendText);
                        showSnackBar(btn_send, getString(R.string.text_error_somethingWentWrong));
                        getAllPendingImagesFromDir();
                        getAllCompleteImagesFromDir();
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        Log.d(TAG, "onNext()");
                        // Advances the dialog counter once for each server response, accepted or
                        // not.
                        currentImage++;
                        tv_currentImage.setText(String.valueOf(currentImage));

                    }
                });
    }

    /**
     * Builds the multipart file part for one pending image and records its timestamp.
     */
    private Observable<MultipartBody.Part> requestImage(String imagePath) {
        File imageFile = new File(imagePath);
        Log.d(TAG + "_imagePath", "Path= " + imagePath);
        // Integer division twice gives whole megabytes for the log. For example, 3,500,000 bytes
        // become 3417 KB and then 3 MB.
        long imageSize = imageFile.length() / 1024;
        imageSize = imageSize / 1024;
        Log.d(TAG + "_imageSize", "Size= " + Integer.parseInt(String.valueOf(imageSize)));
        Log.d(TAG + "_imageName", "Name= " + imageFile.getName());
        imageFile.getName().split("\\.");
        // the file name without extension is the capture timestamp
        timeStamp = imageFile.getName().split("\\.")[0];

        return Observable.just(MultipartBody.Part
                .createFormData("job_images", campaignName
                        + "-" + userName + ".JPG"
                , RequestBody.create(MediaType
                        .parse("image/*"), imageFile)));
    }

    /**
     * CLEAR_TASK together with NEW_TASK finishes the current task, so Back from the home screen
     * does not return here.
     */
    private void navigateToJobsActivity() {
        Intent intent = new Intent(mContext, DistributorHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right
                , R.anim.slide_out_left);
    }

    /**
     * Picker callback for one chosen image; the body is empty, so only camera captures reach the
     * pending directory.
     */
    @Override
    public void onSingleImageSelected(Uri uri) {

    }

    /**
     * Picker callback for several chosen images; the body is empty, so the chosen images are not
     * added to any list.
     */
    @Override
    public void onMultiImageSelected(List<Uri> uriList) {

    }
}
