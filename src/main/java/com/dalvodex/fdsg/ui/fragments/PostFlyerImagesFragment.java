/*
 * Runs the photo step of posting a flyer. The user can collect up to 12 images from the camera or
 * the gallery picker and remove any of them from a horizontal list. onCreate reads the arguments
 * and seeds imagePathList with the images already in flyerData. onCreateView binds the views and
 * builds an adapter over that same list, and every callback (camera result, picker, delete)
 * changes the list in place and then notifies the adapter. Save forwards the stored text
 * arguments, the paths of the images added here and flyerData to PostFlyerDetailsFragment. Pending
 * delete calls are cancelled in onDestroyView.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.asksira.bsimagepicker.BSImagePicker;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.PostPhotoAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.FlyerData;
import com.dalvodex.fdsg.model.FlyerDataImage;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.ImageUtility;
import com.dalvodex.fdsg.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as click listener for its own views and as receiver of the image picker's single and multi
 * selection results.
 */
public class PostFlyerImagesFragment extends BaseFragment implements View.OnClickListener, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener {

  @BindView(R.id.tv_blueToolbarTitle) TextView tv_title;
  @BindView(R.id.iv_blueToolbarBack) ImageView iv_back;

  @BindView(R.id.ll_post_photo_camera) LinearLayout ll_camera;
  @BindView(R.id.ll_post_photo_gallery) LinearLayout ll_gallery;
  @BindView(R.id.rv_post_photo_images) RecyclerView rv_images;

  @BindView(R.id.btn_post_photo_save) Button btn_save;
  @BindView(R.id.btn_post_photo_cancel) Button btn_cancel;

  private Context mContext;
  /**
   * Counts images, not bytes: it caps the length of imagePathList, and the gallery picker is
   * offered only the slots that remain.
   */
  private final int MAX_IMAGE_SIZE = 12;
  /**
   * Request code passed to startActivityForResult for the camera and matched in onActivityResult.
   */
  private final int PICK_IMAGE_CAMERA = 1;
  private final int PICK_IMAGE_GALLERY = 2;
  /**
   * Request code for the camera permission request; onRequestPermissionsResult uses it to replay
   * the camera click.
   */
  private final int PERMISSION_CODE = 101;

  /**
   * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
   */
  private static final String ARG_LOCATION = "arg_location";
  private static final String ARG_CATEGORY = "arg_category";
  private static final String ARG_PRICE = "arg_price";
  private static final String ARG_TITLE = "arg_title";
  private static final String ARG_DESCRIPTION = "arg_description";
  private static final String ARG_VIDEO = "arg_video";
  private static final String ARG_IMAGE1 = "arg_image1";
  private static final String ARG_IMAGE2 = "arg_image2";

  private String str_location;
  private String str_category;
  private String str_price;
  private String str_title;
  private String str_description;
  private String str_video;
  private String str_image1;
  private String str_image2;

  private String accessToken;
  private final String TAG = PostFlyerImagesFragment.class.getSimpleName();
  private Uri outputFileUri = null;
  private Bitmap bitmap;
  /**
   * Set just before the camera is launched so that the camera writes into it; onActivityResult
   * reads the same file back, so it must not change in between.
   */
  private File imageFile;
  /**
   * The one list shared with the adapter, holding server images (isFromApp false) and images added
   * here (isFromApp true).
   */
  private ArrayList<FlyerDataImage> imagePathList;
  private ArrayList<String> tmpImagePathList = null;
  private PostPhotoAdapter postPhotoAdapter;
  /**
   * Non-null only when passed to newInstance; it supplies the existing images and the post id used
   * to delete them.
   */
  private FlyerData flyerData = null;
  private OnFlyerImageRemovedListener onFlyerImageRemovedListener;
  /**
   * Created anew in bindUI each time the view is built, so it only holds calls made for the
   * current view.
   */
  private List<Subscription> apiSubscriptions;

  /**
   * Packs every value into the fragment arguments so they survive recreation; flyerData is stored
   * only when non-null, and onCreate tells the two cases apart with containsKey.
   */
  public static PostFlyerImagesFragment newInstance(String location, String category, String price, String title,
                                                    String description, String video, String image1, String image2,
                                                    FlyerData flyerData) {

    PostFlyerImagesFragment fragment = new PostFlyerImagesFragment();
    Bundle args = new Bundle();
    args.putString(ARG_LOCATION, location);
    args.putString(ARG_CATEGORY, category);
    args.putString(ARG_PRICE, price);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_DESCRIPTION, description);
    args.putString(ARG_VIDEO, video);
    args.putString(ARG_IMAGE1, image1);
    args.putString(ARG_IMAGE2, image2);
    if (flyerData != null) {
      args.putSerializable("flyerData", flyerData);
    }
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = getActivity();
    // The stored token is sent as the credential of the delete call; the given default is used
    // when none is stored.
    accessToken = Util.getStringPreference(mContext, "FDSGUserToken", "");
    if (getArguments() != null) {
      str_location = getArguments().getString(ARG_LOCATION);
      str_category = getArguments().getString(ARG_CATEGORY);
      str_price = getArguments().getString(ARG_PRICE);
      str_title = getArguments().getString(ARG_TITLE);
      str_description = getArguments().getString(ARG_DESCRIPTION);
      str_video = getArguments().getString(ARG_VIDEO);
      str_image1 = getArguments().getString(ARG_IMAGE1);
      str_image2 = getArguments().getString(ARG_IMAGE2);
      if (getArguments().containsKey("flyerData")) {
        flyerData = (FlyerData) getArguments().getSerializable("flyerData");
      }
      // The list exists only when arguments are present, while onClick and setupRecyclerView use
      // it without a check, so instances must come from newInstance.
      imagePathList = new ArrayList<>();
      if (flyerData != null && flyerData.getImages() != null) {
        // addAll puts the image references into a new list, so removals here leave flyerData's own
        // list alone until setImages replaces it.
        imagePathList.addAll(flyerData.getImages());
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated first because bindUI binds from mainView, and bindUI must precede
    // setupRecyclerView, which uses rv_images.
    mainView = inflater.inflate(R.layout.fragment_post_images, container, false);
    bindUI();
    setupRecyclerView();
    return mainView;
  }

  private void bindUI() {
    // Fills the @BindView fields from mainView; every view access below depends on it.
    ButterKnife.bind(this, mainView);

    apiSubscriptions = new ArrayList<>();

    tv_title.setText(getString(R.string.text_postFlyer));
    iv_back.setVisibility(View.VISIBLE);
    iv_back.setOnClickListener(this);

    ll_camera.setOnClickListener(this);
    ll_gallery.setOnClickListener(this);

    btn_cancel.setOnClickListener(this);
    btn_save.setOnClickListener(this);
  }

  @Override public void onClick(View v) {

    switch (v.getId()) {

      case R.id.iv_blueToolbarBack:
        getActivity().onBackPressed();
        break;

      case R.id.ll_post_photo_camera:

        // The camera adds exactly one image, so any count below 12 allows it; at 12 the user gets
        // the limit message instead.
        if (imagePathList.size() < MAX_IMAGE_SIZE) {
          try {
            int hasCameraPermission =
              getActivity().getPackageManager().checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());

            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
              // The target file is created before the intent because the camera writes into it; if
              // creation gives null, nothing is launched and no message appears.
              imageFile = ImageUtility.createImageFile(mContext);
              if (imageFile != null) {
                Intent intent = ImageUtility.getCameraIntent(mContext, imageFile);
                startActivityForResult(intent, PICK_IMAGE_CAMERA);
              }
            } else {
              // Request permission
              requestPermissions(new String[] { Manifest.permission.CAMERA }, PERMISSION_CODE);
            }
          } catch (Exception e) {
            // A failure while checking permission, creating the file or launching the camera ends
            // here with a snackbar.
            showSnackBar(mainView, "Camera access error");
            e.printStackTrace();
          }
        } else {
          showSnackBar(mainView, getString(R.string.text_error_maxImageUpload));
        }
        break;

      case R.id.ll_post_photo_gallery:

        if (imagePathList.size() < MAX_IMAGE_SIZE) {
          // The multi-select limit is the number of free slots, e.g. 7 images already listed allow
          // at most 5 more; the choice arrives in onMultiImageSelected or onSingleImageSelected.
          new BSImagePicker.Builder("com.dalvodex.fdsg.fileprovider")
            .setMaximumMultiSelectCount(MAX_IMAGE_SIZE - imagePathList.size())
            .isMultiSelect()
            .build()
            .show(getChildFragmentManager(), "Picker");
        } else {
          showSnackBar(mainView, getString(R.string.text_error_maxImageUpload));
        }
        break;

      case R.id.btn_post_photo_save:
        // Only images added in this screen are passed on as file paths; server images stay inside
        // flyerData. For example, 2 server images and 3 new ones give 3 paths.
        tmpImagePathList = new ArrayList<>();
        for (FlyerDataImage flyerDataImage: imagePathList) {
          if (flyerDataImage.isFromApp())
            tmpImagePathList.add(flyerDataImage.getUrl());
        }
        PostFlyerDetailsFragment postFlyerDetailsFragment = PostFlyerDetailsFragment.newInstance(str_location, str_category, str_price,
          str_title, str_description, str_video, str_image1, str_image2, tmpImagePathList, flyerData);

        // The next fragment replaces this one on the back stack, so Back returns here. It slides
        // in from the right on entry and slides out left when popped.
        getActivity().getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right,0,0, R.anim.fragment_slide_out_left)
          .replace(R.id.fl_post_flyer_fragment_container, postFlyerDetailsFragment, postFlyerDetailsFragment.getClass().getName())
          .addToBackStack(this.getClass().getName())
          .commit();
        break;

      case R.id.btn_post_photo_cancel:
        // Cancel abandons the whole flow by finishing the host activity with RESULT_CANCELED.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        break;

      default:
        break;
    }
  }

  /**
   * A denial counts as permanent on API 23 and up when no rationale should be shown, which is the
   * case after the user chose not to be asked again. If every result is granted, the click that
   * asked for the permission is replayed. An empty permissions array also leaves allGranted true.
   * A permanent denial opens this app's settings page, and any other denial does nothing.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    boolean allGranted = true;
    boolean somePermanentlyDenied = false;
    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];
      if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
        allGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permission)) {
          somePermanentlyDenied = true;
        }
      }
    }
    if (allGranted) {
      if (requestCode == PERMISSION_CODE) {
        // callOnClick runs onClick again, which now passes the permission check and launches the
        // camera.
        ll_camera.callOnClick();
      } else if (requestCode == PICK_IMAGE_GALLERY) {
        ll_gallery.callOnClick();
      }
    } else if (somePermanentlyDenied) {
      Toast.makeText(getActivity(), "Please provide us permission", Toast.LENGTH_SHORT).show();
      Intent intent = new Intent();
      intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package URI points the settings screen at this app's own details page.
      intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
      startActivity(intent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Camera
    if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_CAMERA) {
      // The bitmap is decoded on a new thread and delivered on the main thread, where the list and
      // the adapter may be changed.
      ImageUtility.getBitmapFromResult(mContext, imageFile, true).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
        @Override public void onCompleted() { }
        @Override public void onError(Throwable e) {
          e.printStackTrace();
          showSnackBar(mainView, "Camera error");
        }
        @Override public void onNext(Bitmap bitmap) {
          try {
            // Integer division gives whole megabytes: 2,500,000 bytes is 2441 KB and then 2 MB,
            // while anything under 1,048,576 bytes gives 0 and the file is left as it is.
            int file_size = Integer.parseInt(String.valueOf(imageFile.length() / 1024 / 1024));
            Log.d("fileSize", "fileSize=" + file_size);
            if (file_size >= 1) {
              // Files of 1 MB or more are overwritten with the decoded bitmap, re-encoded as JPEG
              // at quality 50.
              FileOutputStream fos = new FileOutputStream(imageFile);
              bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
              fos.close();
            }
            FlyerDataImage flyerDataImage = new FlyerDataImage();
            flyerDataImage.setFromApp(true);
            // The absolute path is what Save later forwards as the upload path of this image.
            flyerDataImage.setUrl(imageFile.getAbsolutePath());
            imagePathList.add(flyerDataImage);
            // Only the new last position is notified, so the adapter animates just that item.
            postPhotoAdapter.notifyItemInserted(imagePathList.size() - 1);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
            showSnackBar(mainView, "Camera error");
          } catch (IOException e) {
            e.printStackTrace();
            showSnackBar(mainView, "Camera error");
          }
        }
      });
    }
  }

  @Override
  public void onSingleImageSelected(Uri uri) {
    FlyerDataImage flyerDataImage = new FlyerDataImage();
    flyerDataImage.setFromApp(true);
    // The picker returns a content URI, which is resolved to a file path because later steps
    // expect paths.
    flyerDataImage.setUrl(getRealPathFromURI(uri));
    imagePathList.add(flyerDataImage);
    postPhotoAdapter.notifyItemInserted(imagePathList.size()-1);
  }

  @Override public void onMultiImageSelected(List<Uri> uriList) {
    for (Uri uri: uriList) {
      FlyerDataImage flyerDataImage = new FlyerDataImage();
      flyerDataImage.setFromApp(true);
      flyerDataImage.setUrl(getRealPathFromURI(uri));
      imagePathList.add(flyerDataImage);
    }
    // Several items may be appended at once, so the whole set is refreshed.
    postPhotoAdapter.notifyDataSetChanged();
  }

  /**
   * Reads the MediaStore DATA column for the URI. A null cursor falls back to the URI's own path.
   * The finally block closes the cursor even when getColumnIndexOrThrow throws because the column
   * is absent.
   */
  public String getRealPathFromURI(Uri contentUri) {

    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);

    // no cursor: fall back to the uri's own path
    if (cursor == null) {
      return contentUri.getPath();
    } else {
      try {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
      } finally {
        cursor.close();
      }
    }
  }

  private void setupRecyclerView() {

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
    rv_images.setLayoutManager(linearLayoutManager);
    // The list's size does not depend on its contents, so item changes need no full re-layout.
    rv_images.setHasFixedSize(true);
    rv_images.setItemAnimator(new DefaultItemAnimator());

    // The adapter gets the same list instance, so every change made here must be followed by a
    // notify call.
    postPhotoAdapter = new PostPhotoAdapter(getActivity(), imagePathList);
    postPhotoAdapter.setOnClickListener(new OnClickListener() {

      // A click removes the item at position. A server image, which can only have come from
      // flyerData, so flyerData is non-null, is removed only after deleteFlyerImage returns status
      // 1. An image added here is removed at once.
      @Override public void onClick(final int position) {
        if (!imagePathList.get(position).isFromApp()) {
          // The progress layout stays up until onCompleted or onError hides it.
          showProgressLayout(mContext, false);
          Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                  .deleteFlyerImage(accessToken, flyerData.getPost_id(), imagePathList.get(position).getId())
                  .subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<LoginModel>() {
            @Override public void onCompleted() {
              hideProgressLayout();
              Log.d(TAG, "onComplete()");
            }
            @Override public void onError(Throwable e) {
              showSnackBar(mainView, getString(R.string.text_error_somethingWentWrong));
              hideProgressLayout();
              Log.d(TAG, "onError()");
              e.printStackTrace();
            }
            @Override public void onNext(LoginModel loginModel) {
              Log.d(TAG, "onNext()");
              if (loginModel.getStatus() == 1) {
                imagePathList.remove(position);
                postPhotoAdapter.notifyItemRemoved(position);
                if (onFlyerImageRemovedListener != null) {
                  // flyerData's images are replaced by the live list only when a listener is
                  // registered, and the listener then receives the updated flyerData.
                  flyerData.setImages(imagePathList);
                  onFlyerImageRemovedListener.onFlyerImageRemoved(flyerData);
                }
              } else {
                // Any status other than 1 keeps the image and shows the server's message.
                showSnackBar(mainView, loginModel.getMessage());
              }
            }
          });
          // The subscription is kept so that onDestroyView can cancel a call still in progress.
          apiSubscriptions.add(subscription);
        } else {
          imagePathList.remove(position);
          postPhotoAdapter.notifyItemRemoved(position);
        }
      }
    });

    rv_images.setAdapter(postPhotoAdapter);
  }

  @Override
  public void onDestroyView() {
    // Unsubscribing stops delivery of results, so late callbacks do not touch views that no longer
    // exist.
    for (Subscription subscription: apiSubscriptions) {
      if (subscription != null && !subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
    super.onDestroyView();
  }

  /**
   * May be left unset; the delete flow checks for null before notifying.
   */
  public void setOnFlyerImageRemovedListener(OnFlyerImageRemovedListener onFlyerImageRemovedListener) {
    this.onFlyerImageRemovedListener = onFlyerImageRemovedListener;
  }

  /**
   * Called after the server confirms a deletion, with flyerData's image list already replaced by
   * the remaining images.
   */
  public interface OnFlyerImageRemovedListener {
    void onFlyerImageRemoved(FlyerData flyerData);
  }
}
