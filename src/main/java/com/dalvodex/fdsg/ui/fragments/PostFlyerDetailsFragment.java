/*
 * Collects contact details and an expiry date for a flyer whose other fields arrive as fragment
 * arguments, then sends them as one multipart create or edit request with up to two inline images.
 * newInstance packs the arguments, onCreate reads them and registers a local broadcast receiver,
 * onCreateView binds the views, and clicks then drive placeDeal. When the server reports success
 * and extra images were chosen, they are handed to MyService, and the activity finishes only when
 * a broadcast reports the upload complete. The progress dialog, the saved response and the
 * shouldPreview flag are shared between the network callback and that receiver.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.FlyerData;
import com.dalvodex.fdsg.model.PostFlyerModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.service.MyService;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Views are bound by ButterKnife in bindUI. Everything else lives in plain fields so the request
 * callback and the broadcast receiver can reach the same dialog and response.
 */
public class PostFlyerDetailsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;
    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_back;
    @BindView(R.id.et_post_details_address1)
    EditText et_address1;
    @BindView(R.id.et_post_details_address2)
    EditText et_address2;
    @BindView(R.id.et_post_details_email)
    EditText et_email;
    @BindView(R.id.et_post_details_postalCode)
    EditText et_postalCode;
    @BindView(R.id.et_post_details_phone)
    EditText et_phone;
    @BindView(R.id.et_post_details_website)
    EditText et_website;
    @BindView(R.id.et_post_details_expiryDate)
    EditText et_expiryDate;
    @BindView(R.id.tv_post_details_hintSaveAsDraft)
    TextView tv_hintSaveAsDraft;
    @BindView(R.id.btn_post_details_saveAsDraft)
    Button btn_saveAsDraft;
    @BindView(R.id.btn_post_details_placeListing)
    Button btn_placeListing;
    @BindView(R.id.tv_post_details_preview)
    TextView tv_preview;
    @BindView(R.id.btn_post_details_cancel)
    Button btn_cancel;

    private static final String TAG = PostFlyerDetailsFragment.class.getSimpleName();
    private static final String ARG_LOCATION = "arg_location";
    private static final String ARG_CATEGORY = "arg_category";
    private static final String ARG_PRICE = "arg_price";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_DESCRIPTION = "arg_description";
    private static final String ARG_VIDEO = "arg_video";
    private static final String ARG_IMAGE1 = "arg_image1";
    private static final String ARG_IMAGE2 = "arg_image2";
    private static final String ARG_IMAGES = "arg_images";
    /**
     * Sent as the "status" form field. The draft value also makes the screen open a preview once
     * saving finishes.
     */
    private static final String ACTION_SAVE_AS_DRAFT = "draft";
    private static final String ACTION_PUBLISH = "pending";
    /**
     * Action of the local broadcasts this fragment listens for. The upload sender must use this
     * action and the two extra keys below.
     */
    public static final String BROADCAST_FILTER = "broadcast_upload_images";
    public static final String RECEIVER_KEY_CURRENT_IMAGE = "currentImage";
    public static final String RECEIVER_KEY_UPLOAD_COMPLETE = "uploadComplete";

    /**
     * Created anew on each placeDeal call. It is dismissed on a request error, on a non-success
     * status, on the no-images path, or by the receiver when the upload completes.
     */
    private Dialog progressDialog;
    /**
     * These views live inside the progress dialog, so they are only set after placeDeal has built
     * it. The receiver writes the running image number into tv_currentImage.
     */
    private TextView tv_currentImage, tv_totalImages;
    private LinearLayout ll_imageUploadLayout;

    /**
     * Read from preferences in onCreate, defaulting to an empty string.
     */
    private String accessToken, userID;
    private String str_location, str_category, str_price, str_title, str_description, str_video, str_image1, str_image2;
    /**
     * Extra images uploaded by MyService after the flyer exists. Null or empty means there is no
     * second upload phase.
     */
    private ArrayList<String> imagePathList;
    /**
     * Collected so onDestroyView can cancel requests still in flight.
     */
    private List<Subscription> apiSubscriptions;
    /**
     * One-based number of the image being uploaded, shown as "current of total".
     */
    private int currentImage = 1;
    private boolean isUploadComplete = false;
    /**
     * Kept from the successful response so the post URL is still available when the preview opens
     * later from the receiver.
     */
    private PostFlyerModel globalPostFlyerModel;
    /**
     * Set only when a draft with extra images is saved, telling the receiver to open the preview
     * after the upload.
     */
    private boolean shouldPreview = false;
    /**
     * Non-null means an existing flyer is being edited. Its fields are prefilled, editFlyer is
     * called with its post_id, and the preview link stays visible.
     */
    private FlyerData flyerData = null;

    public PostFlyerDetailsFragment() {
        // Required default public constructor
    }

    /**
     * Puts every value into the arguments bundle so it survives fragment recreation. flyerData is
     * added only when present, and onCreate detects this with containsKey.
     */
    public static PostFlyerDetailsFragment newInstance(String location, String category, String price, String title, String description, String video, String image1, String image2, ArrayList<String> images, FlyerData flyerData) {
        PostFlyerDetailsFragment fragment = new PostFlyerDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_CATEGORY, category);
        args.putString(ARG_PRICE, price);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putString(ARG_VIDEO, video);
        args.putString(ARG_IMAGE1, image1);
        args.putString(ARG_IMAGE2, image2);
        args.putStringArrayList(ARG_IMAGES, images);
        if (flyerData != null)
            args.putSerializable("flyerData", flyerData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            str_location = getArguments().getString(ARG_LOCATION);
            str_category = getArguments().getString(ARG_CATEGORY);
            str_price = getArguments().getString(ARG_PRICE);
            str_title = getArguments().getString(ARG_TITLE);
            str_description = getArguments().getString(ARG_DESCRIPTION);
            str_video = getArguments().getString(ARG_VIDEO);
            str_image1 = getArguments().getString(ARG_IMAGE1);
            str_image2 = getArguments().getString(ARG_IMAGE2);
            imagePathList = getArguments().getStringArrayList(ARG_IMAGES);
            if (getArguments().containsKey("flyerData"))
                flyerData = (FlyerData) getArguments().getSerializable("flyerData");
            // Both values fall back to an empty string when the preference is unset, and userID is
            // then sent as-is.
            accessToken = Util.getStringPreference(getActivity(), "FDSGUserToken", "");
            userID = Util.getStringPreference(getActivity(), "FDSGUserID", "");
            apiSubscriptions = new ArrayList<>();

            Log.d("postFlyerDetails", "Location= " + str_location);
            Log.d("postFlyerDetails", "Category= " + str_category);
            Log.d("postFlyerDetails", "Price= " + str_price);
            Log.d("postFlyerDetails", "Title= " + str_title);
            Log.d("postFlyerDetails", "Description= " + str_description);
            Log.d("postFlyerDetails", "Video= " + str_video);
            Log.d("postFlyerDetails", "Image1= " + str_image1);
            Log.d("postFlyerDetails", "Image2= " + str_image2);
            Log.d("postFlyerDetails", "Images= " + (imagePathList != null ? imagePathList.size() : ""));
        }
        // Registered for the fragment's whole life (until onDestroy), so the upload's end is seen
        // even while the screen is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter(BROADCAST_FILTER));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView is kept because every snackbar in this class anchors to it.
        mainView = inflater.inflate(R.layout.fragment_post_details, container, false);
        bindUI();
        return mainView;
    }

    private void bindUI() {
        ButterKnife.bind(this, mainView);
        tv_title.setText(getString(R.string.text_details));
        iv_back.setVisibility(View.VISIBLE);

        // Edit mode: fills the form from the stored flyer. A flyer whose status is "publish" loses
        // the draft button and hint, so it cannot be saved back as a draft from here.
        if (flyerData != null) {
            et_address1.setText(flyerData.getAddress1());
            et_address2.setText(flyerData.getAddress2());
            et_email.setText(flyerData.getEmail());
            et_postalCode.setText(flyerData.getZipcode());
            et_phone.setText(flyerData.getPhone());
            et_website.setText(flyerData.getWebsite());
            et_expiryDate.setText(flyerData.getExpiry_date());

            if (flyerData.getFlyer_status().equalsIgnoreCase("publish")) {
                btn_saveAsDraft.setVisibility(View.GONE);
                tv_hintSaveAsDraft.setVisibility(View.GONE);
            }

        } else {
            // A new flyer has no post URL yet, so the preview link is hidden.
            tv_preview.setVisibility(View.GONE);
        }

        iv_back.setOnClickListener(this);
        et_expiryDate.setOnClickListener(this);
        btn_saveAsDraft.setOnClickListener(this);
        btn_placeListing.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_blueToolbarBack:
                getActivity().onBackPressed();
                break;

            case R.id.et_post_details_expiryDate:
                openDatePickerDialog();
                break;

            case R.id.btn_post_details_saveAsDraft:
                // Connectivity is checked before any dialog appears, so an offline click only
                // shows a snackbar.
                if (Util.isNetworkConnected(getActivity()))
                    placeDeal(ACTION_SAVE_AS_DRAFT);
                else
                    showSnackBar(mainView, getString(R.string.text_no_internet));
                break;

            case R.id.btn_post_details_placeListing:
                if (Util.isNetworkConnected(getActivity()))
                    placeDeal(ACTION_PUBLISH);
                else
                    showSnackBar(mainView, getString(R.string.text_no_internet));
                break;

            // Reachable only in edit mode, because bindUI hides this view when flyerData is null.
            case R.id.tv_post_details_preview:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("webURL", flyerData.getPost_url());
                intent.putExtra("toolbarTitle", getString(R.string.text_preview));
                startActivity(intent);
                break;

            case R.id.btn_post_details_cancel:
                // Cancel also reports RESULT_OK to the calling activity.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }
    }

    private void openDatePickerDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // US-locale month/day/year. monthOfYear is zero-based, as Calendar expects, so picker
        // month 0 with day 5 is written as 01/05 followed by the year.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                et_expiryDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The current moment is the lower bound, so no day before today can be chosen.
        fromDatePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        fromDatePickerDialog.show();
    }

    private void placeDeal(final String action) {
        // The expiry date is the only field validated here. All other form fields are sent
        // trimmed, even when empty.
        if (et_expiryDate.getText().toString() == null || TextUtils.isEmpty(et_expiryDate.getText().toString())) {
            showSnackBar(mainView, getString(R.string.text_validation_expiryDate));
        } else {
            //show progress dialog
            progressDialog = showDialog(getActivity(), R.layout.layout_progress);
            // A full-screen, transparent, non-cancelable dialog keeps the user from leaving or
            // clicking again while the request runs.
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCancelable(false);

            ProgressBar progressBar = progressDialog.findViewById(R.id.pb_dialog_progressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);

            tv_currentImage = progressDialog.findViewById(R.id.tv_progress_currentImage);
            tv_totalImages = progressDialog.findViewById(R.id.tv_progress_totalImage);
            ll_imageUploadLayout = progressDialog.findViewById(R.id.ll_imageUploadLayout);
            // The counter text is filled whenever an image list exists. Its layout stays hidden
            // until onNext starts the image upload.
            if (imagePathList != null) {
                tv_currentImage.setText(String.valueOf(currentImage));
                tv_totalImages.setText(String.valueOf(imagePathList.size()));
            }

            // The dialog is shown before the image parts are built. getOfferImage1 and
            // getOfferImage2 run while the zip below is being assembled, because Observable.just
            // takes already computed values, so the file reading and compression run on the
            // calling thread.
            progressDialog.show();

            //prepare  params
            Observable.zip(
                    Observable.just(getOfferImage1()),
                    Observable.just(getOfferImage2()),
                    new Func2<MultipartBody.Part, MultipartBody.Part, Void>() {
                        // Runs once on a new thread, because of the outer subscribeOn, with both
                        // parts combined. Either part is null when its image path is null or
                        // empty.
                        @Override
                        public Void call(MultipartBody.Part part1, MultipartBody.Part part2) {
                            // Every form field is a text/plain part. Only location is replaced by
                            // an empty string when null; the other arguments are passed as
                            // received.
                            RequestBody r_userID = RequestBody.create(MediaType.parse("text/plain"), userID);
                            RequestBody r_location = RequestBody.create(MediaType.parse("text/plain"), str_location != null ? str_location : "");
                            RequestBody r_category = RequestBody.create(MediaType.parse("text/plain"), str_category);
                            RequestBody r_price = RequestBody.create(MediaType.parse("text/plain"), str_price);
                            RequestBody r_title = RequestBody.create(MediaType.parse("text/plain"), str_title);
                            RequestBody r_description = RequestBody.create(MediaType.parse("text/plain"), str_description);
                            RequestBody r_video = RequestBody.create(MediaType.parse("text/plain"), str_video);
                            RequestBody r_address1 = RequestBody.create(MediaType.parse("text/plain"), et_address1.getText().toString().trim());
                            RequestBody r_address2 = RequestBody.create(MediaType.parse("text/plain"), et_address2.getText().toString().trim());
                            RequestBody r_email = RequestBody.create(MediaType.parse("text/plain"), et_email.getText().toString().trim());
                            RequestBody r_phone = RequestBody.create(MediaType.parse("text/plain"), et_phone.getText().toString().trim());
                            RequestBody r_zipcode = RequestBody.create(MediaType.parse("text/plain"), et_postalCode.getText().toString().trim());
                            RequestBody r_website = RequestBody.create(MediaType.parse("text/plain"), et_website.getText().toString().trim());
                            RequestBody r_expiryDate = RequestBody.create(MediaType.parse("text/plain"), et_expiryDate.getText().toString().trim());
                            RequestBody r_action = RequestBody.create(MediaType.parse("text/plain"), action);

                            // Map keys are the server's form field names. "status" carries the
                            // draft or publish action.
                            Map<String, RequestBody> map = new HashMap<>();
                            map.put("user_id", r_userID);
                            map.put("post_title", r_title);
                            map.put("description", r_description);
                            map.put("embed_video", r_video);
                            map.put("category_id", r_category);
                            map.put("location_id", r_location);
                            map.put("address1", r_address1);
                            map.put("address2", r_address2);
                            map.put("zipcode", r_zipcode);
                            map.put("phone", r_phone);
                            map.put("email", r_email);
                            map.put("website", r_website);
                            map.put("price", r_price);
                            map.put("expiry_date", r_expiryDate);
                            map.put("status", r_action);

                            // post_id is sent only for edits, so the server updates that flyer
                            // instead of creating one.
                            if (flyerData != null) {
                                RequestBody r_postID = RequestBody.create(MediaType.parse("text/plain"), flyerData.getPost_id());
                                map.put("post_id", r_postID);
                            }

                            Observable<PostFlyerModel> postFlyerModelObservable = null;
                            if (flyerData == null)
                                postFlyerModelObservable = Retrofit.getInstance(Constants.baseURL).postFlyer(accessToken, part1, part2, map);
                            else
                                postFlyerModelObservable = Retrofit.getInstance(Constants.baseURL).editFlyer(accessToken, part1, part2, map);

                            // The request gets its own new thread and delivers results on the main
                            // thread, so the callbacks below may touch views. Only this
                            // subscription is stored for cancelling.
                            Subscription postFlyerSubscription = postFlyerModelObservable.subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<PostFlyerModel>() {
                                        @Override
                                        public void onCompleted() {
                                            Log.d(TAG, "onComplete()");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Any transport or parsing failure closes the dialog
                                            // and leaves the form open, so the user can try again.
                                            progressDialog.dismiss();
                                            showSnackBar(mainView, getString(R.string.text_error_somethingWentWrong));
                                            Log.d(TAG, "onError()" + e.getMessage());
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onNext(PostFlyerModel postFlyerModel) {
                                            Log.d(TAG, "onNext()");
                                            // A status of 1 counts as success. Any other value
                                            // shows the server's message and keeps the screen
                                            // open.
                                            if (postFlyerModel.getStatus() == 1) {
                                                globalPostFlyerModel = postFlyerModel;
                                                // The OK result is set immediately, so the caller
                                                // sees success even if the activity finishes later
                                                // from the receiver.
                                                getActivity().setResult(Activity.RESULT_OK);
                                                Toast.makeText(getActivity(), "" + postFlyerModel.getMessage(), Toast.LENGTH_SHORT).show();

                                                //check if any images are selected
                                                if (imagePathList != null && imagePathList.size() > 0) {
                                                    // The preview has to wait until the upload ends, so
                                                    // it is deferred through the flag the receiver
                                                    // checks.
                                                    if (action == ACTION_SAVE_AS_DRAFT)
                                                        shouldPreview = true;

                                                    ll_imageUploadLayout.setVisibility(View.VISIBLE);
                                                    //hit service to upload images
                                                    MyService.startPostFlyerImagesAction(getActivity().getApplicationContext(), postFlyerModel.getPostId(), imagePathList);
                                                } else {
                                                    // Without extra images the flow ends here. A draft
                                                    // opens its preview first, then this activity
                                                    // finishes.
                                                    progressDialog.dismiss();
                                                    if (action == ACTION_SAVE_AS_DRAFT)
                                                        navigateToPreview(globalPostFlyerModel);
                                                    getActivity().finish();
                                                }
                                            } else {
                                                progressDialog.dismiss();
                                                showSnackBar(mainView, postFlyerModel.getMessage());
                                            }
                                        }
                                    });
                            apiSubscriptions.add(postFlyerSubscription);
                            // The zip's output is never used, so the function only fires the
                            // request and returns nothing.
                            return null;
                        }
                    }
            ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * Builds the "image" part from str_image1, or returns null when the path is null or empty. A
     * file of one whole MiB or more is re-encoded in memory as JPEG at quality 50; a smaller file
     * is sent as-is.
     */
    private MultipartBody.Part getOfferImage1() {

        RequestBody requestFile = null;
        MultipartBody.Part part_image = null;
        if (str_image1 != null && !TextUtils.isEmpty(str_image1)) {

            ByteArrayOutputStream bos = null;
            File file = new File(str_image1);
            Log.d("imagePath1", "filePath=" + str_image1);

            // Integer division rounds down to whole MiB. For example, 1,572,864 bytes becomes 1536
            // KiB, then 1 MiB, so it is compressed; 900,000 bytes becomes 878 KiB, then 0, so the
            // raw file is sent.
            long length = file.length() / 1024 / 1024;
            int fileSize = Integer.parseInt(String.valueOf(length));
            Log.d("fileSize1", "fileSize=" + fileSize);

            if (fileSize >= 1) {
                try {

                    // decodeFile returns null for data it cannot decode. compress then throws, the
                    // catch resets bos, and the raw file is sent instead.
                    Bitmap bitmap = BitmapFactory.decodeFile(str_image1);
                    bos = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

                } catch (Exception e) {
                    e.printStackTrace();
                    bos = null;
                }
            }

            if (bos != null)
                requestFile = RequestBody.create(MediaType.parse("image/*"), bos.toByteArray());
            else
                requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            part_image = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        }
        return part_image;
    }

    /**
     * Same size check, compression and fallback as getOfferImage1, but for str_image2 and the form
     * field "image1".
     */
    private MultipartBody.Part getOfferImage2() {
        RequestBody requestFile = null;
        MultipartBody.Part part_image = null;

        if (str_image2 != null && !TextUtils.isEmpty(str_image2)) {
            ByteArrayOutputStream bos = null;
            File file = new File(str_image2);
            Log.d("imagePath2", "filePath=" + str_image2);

            long length = file.length() / 1024 / 1024;
            int fileSize = Integer.parseInt(String.valueOf(length));
            Log.d("fileSize2", "fileSize=" + fileSize);

            if (fileSize >= 1) {
                try {

                    Bitmap bitmap = BitmapFactory.decodeFile(str_image2);
                    bos = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

                } catch (Exception e) {
                    e.printStackTrace();
                    bos = null;
                }
            }

            if (bos != null)
                requestFile = RequestBody.create(MediaType.parse("image/*"), bos.toByteArray());
            else
                requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            part_image = MultipartBody.Part.createFormData("image1", file.getName(), requestFile);
        }
        return part_image;
    }

    /**
     * Opens SearchActivity on the flyer's post URL with the preview title, using the same extras
     * as the preview link in onClick.
     */
    private void navigateToPreview(PostFlyerModel postFlyerModel) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("webURL", postFlyerModel.getPostUrl());
        intent.putExtra("toolbarTitle", getString(R.string.text_preview));
        startActivity(intent);
    }

    /**
     * Each broadcast carries the current image number (default 1) and a completion flag (default
     * false). The number is shown only while it does not exceed the list size, so with 3 images
     * the values 1 to 3 appear and 4 is ignored. Completion closes the dialog, opens the deferred
     * preview if one is due, and finishes the activity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            currentImage = intent.getIntExtra(RECEIVER_KEY_CURRENT_IMAGE, 1);
            if (currentImage <= imagePathList.size())
                tv_currentImage.setText(String.valueOf(currentImage));
            isUploadComplete = intent.getBooleanExtra(RECEIVER_KEY_UPLOAD_COMPLETE, false);

            if (isUploadComplete) {
                progressDialog.dismiss();
                if (shouldPreview)
                    navigateToPreview(globalPostFlyerModel);
                getActivity().finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so broadcasts keep arriving through pause and
        // stop until the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so their callbacks do not touch views after the view is gone.
        // The image service is not stopped here, and its broadcasts still reach the receiver until
        // onDestroy.
        for (Subscription subscription : apiSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed())
                subscription.unsubscribe();
        }

        super.onDestroyView();
    }
}
