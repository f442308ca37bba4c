/*
 * Collects the title, description, video text and up to two images for an offer flyer, then passes
 * them to the image step fragment. onCreate reads the newInstance arguments into fields, and an
 * optional existing flyer pre-fills the text fields and the image list. selectImage gets images
 * from the camera or gallery after checking runtime permissions, and it runs again after a grant.
 * onActivityResult appends each resulting file path to imagePathList, which is handed to the
 * horizontal adapter and followed by notify calls. Tapping an image removes it; entries containing
 * "http" are first deleted on the server, and flyer changes go out through
 * OnFlyerDataChangedListener.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.CommonDialogAdapter;
import com.dalvodex.fdsg.adapter.PostOfferPhotoAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.FlyerData;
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
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostFlyerOfferFragment extends BaseFragment
    implements View.OnClickListener, View.OnFocusChangeListener {
  /**
   * Bundle keys under which newInstance stores the three strings that onCreate reads back; the
   * flyer itself uses the literal key "flyerData".
   */
  private static final String ARG_LOCATION = "arg_location";
  private static final String ARG_CATEGORY = "arg_category";
  private static final String ARG_PRICE = "arg_price";
  @BindView(R.id.tv_blueToolbarTitle) TextView tv_title;
  @BindView(R.id.iv_blueToolbarBack) ImageView iv_back;
  @BindView(R.id.et_offer_title) EditText et_title;
  @BindView(R.id.et_offer_description) EditText et_description;
  @BindView(R.id.et_offer_video) EditText et_video;
  @BindView(R.id.et_offer_addMedia) EditText et_addMedia;
  @BindView(R.id.ll_offer_addMedia) LinearLayout ll_addMedia;
  @BindView(R.id.rv_post_offer_images) RecyclerView rv_images;
  @BindView(R.id.btn_offer_save) Button btn_save;
  @BindView(R.id.btn_offer_cancel) Button btn_cancel;
  /**
   * Request codes that tell onActivityResult which picker returned; PERMISSION_CODE tags the
   * runtime permission request made by selectImage.
   */
  private final int PICK_IMAGE_CAMERA = 1;
  private final int PICK_IMAGE_GALLERY = 2;
  private final int PERMISSION_CODE = 101;
  /**
   * Holds local paths from the camera or gallery plus the flyer's existing content images.
   * postOffer and the delete click handler treat entries containing "http" as remote. The list is
   * created only when arguments are present.
   */
  private List<String> imagePathList;
  private PostOfferPhotoAdapter postOfferPhotoAdapter;
  /**
   * Limit checked when the add-media area is tapped: with 2 entries the picker does not open and
   * an error snack bar shows instead.
   */
  private final int MAX_IMAGE_SIZE = 2;
  /**
   * Camera target file, set just before the camera intent starts and read again in
   * onActivityResult, so it must keep its value between the two calls.
   */
  private File imageFile;
  private Bitmap bitmap;
  private Context mContext;
  private final String TAG = PostFlyerOfferFragment.class.getSimpleName();
  /**
   * Server calls started from this view, unsubscribed in onDestroyView so their callbacks do not
   * run against a destroyed view.
   */
  private List<Subscription> apiSubscriptions;
  private String accessToken;
  private Uri outputFileUri = null;
  private String str_location;
  private String str_category;
  private String str_price;
  /**
   * Flyer being edited, or null for a new offer; replaced when a remote delete or the image step
   * reports a change.
   */
  private FlyerData flyerData = null;
  /**
   * Receives the updated flyer after a remote image delete here or an image removal in the image
   * step; when null, neither change is reported and the image-step change does not update
   * flyerData.
   */
  private OnFlyerDataChangedListener flyerDataChangedListener;

  public PostFlyerOfferFragment() {}

  /**
   * flyerData goes into the bundle only when non-null, which is why onCreate checks containsKey
   * before reading it.
   */
  public static PostFlyerOfferFragment newInstance(
      String location, String category, String price, FlyerData flyerData) {
    PostFlyerOfferFragment fragment = new PostFlyerOfferFragment();
    Bundle args = new Bundle();
    args.putString(ARG_LOCATION, location);
    args.putString(ARG_CATEGORY, category);
    args.putString(ARG_PRICE, price);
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
    // Token sent with image delete requests; an empty string when no preference is stored.
    accessToken = Util.getStringPreference(mContext, "FDSGUserToken", "");
    if (getArguments() != null) {
      str_location = getArguments().getString(ARG_LOCATION);
      str_category = getArguments().getString(ARG_CATEGORY);
      str_price = getArguments().getString(ARG_PRICE);
      if (getArguments().containsKey("flyerData")) {
        flyerData = (FlyerData) getArguments().getSerializable("flyerData");
      }
      // Seeding the list with the flyer's existing images makes them count toward MAX_IMAGE_SIZE
      // and appear in the adapter.
      imagePathList = new ArrayList<String>();
      if (flyerData != null && flyerData.getContentImage() != null) {
        imagePathList.addAll(flyerData.getContentImage());
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mainView = inflater.inflate(R.layout.fragment_post_offer, container, false);
    // Must run after inflation and before setupRecyclerView, since rv_images and the other fields
    // are bound here.
    bindUI();
    setupRecyclerView();
    return mainView;
  }

  private void bindUI() {
    ButterKnife.bind(this, mainView);
    // Created here, so onDestroyView relies on onCreateView having run first.
    apiSubscriptions = new ArrayList<>();

    tv_title.setText(getString(R.string.text_offer));
    iv_back.setVisibility(View.VISIBLE);
    iv_back.setOnClickListener(this);
    btn_save.setOnClickListener(this);
    btn_cancel.setOnClickListener(this);
    et_title.setOnFocusChangeListener(this);
    et_addMedia.setOnClickListener(this);
    ll_addMedia.setOnClickListener(this);
    // Only the text fields are pre-filled here; existing images reach the screen through
    // imagePathList.
    if (flyerData != null) {
      et_title.setText(flyerData.getTitle());
      et_description.setText(flyerData.getDescription());
      et_video.setText(flyerData.getVideo());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_offer_cancel:
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        break;
      case R.id.btn_offer_save:
        postOffer();
        break;
      case R.id.iv_blueToolbarBack:
        getActivity().onBackPressed();
        break;
      case R.id.et_offer_addMedia:
        // Forwards the tap on the text field so both views open the same picker path and the same
        // limit check.
        ll_addMedia.callOnClick();
        break;
      case R.id.ll_offer_addMedia:
        // Example: with one image the picker opens; with two, the max-upload message shows.
        if (imagePathList.size() < MAX_IMAGE_SIZE) {
          selectImage();
        } else {
          showSnackBar(
              mainView,
              getString(R.string.text_error_maxImageUpload));
        }
        break;
    }
  }

  /**
   * Checks the title, then the description, after trimming, so whitespace-only text fails. The
   * first empty field gets its own validation message; when both pass, this fragment is replaced
   * by the image step.
   */
  private void postOffer() {
    if (et_title.getText().toString().trim().length() > 0) {
      if (et_description.getText().toString().trim().length() > 0) {
        // Only local paths fill the two image slots; an entry containing "http" becomes "".
        // Example: a remote entry first and a local path second give "" and that path; an empty
        // list gives two empty strings.
        PostFlyerImagesFragment fragment =
            PostFlyerImagesFragment.newInstance(
                str_location,
                str_category,
                str_price,
                et_title.getText().toString().trim(),
                et_description.getText().toString().trim(),
                et_video.getText().toString().trim(),
                imagePathList.size() > 0 && !imagePathList.get(0).contains("http")
                    ? imagePathList.get(0)
                    : "",
                imagePathList.size() > 1 && !imagePathList.get(1).contains("http")
                    ? imagePathList.get(1)
                    : "",
                flyerData);

        // A removal in the image step replaces flyerData and is passed on, but only when a
        // listener is set.
        fragment.setOnFlyerImageRemovedListener(
            new PostFlyerImagesFragment.OnFlyerImageRemovedListener() {
              @Override
              public void onFlyerImageRemoved(FlyerData changedFlyerData) {
                if (flyerDataChangedListener != null) {
                  flyerData = changedFlyerData;
                  flyerDataChangedListener.onFlyerDataChanged(flyerData);
                }
              }
            });
        // The back stack entry is named after this class, so pressing back returns to this
        // fragment.
        getActivity()
            .getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, 0, 0, R.anim.fragment_slide_out_left)
            .replace(R.id.fl_post_flyer_fragment_container, fragment, fragment.getClass().getName())
            .addToBackStack(getClass().getName())
            .commit();
      } else {
        showSnackBar(
            mainView,
            getString(R.string.text_validation_description));
      }
    } else {
      showSnackBar(
          mainView,
          getString(R.string.text_validation_title));
    }
  }

  /**
   * Shows a three-option dialog when both camera and storage permissions are granted; otherwise it
   * requests both, and onRequestPermissionsResult calls this method again after a grant. Any
   * exception shows a permission error instead.
   */
  private void selectImage() {
    try {
      PackageManager pm = getActivity().getPackageManager();
      int hasPerm_camera =
          pm.checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());
      int hasPerm_storage =
          pm.checkPermission(
              Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName());
      if (hasPerm_camera == PackageManager.PERMISSION_GRANTED
          && hasPerm_storage == PackageManager.PERMISSION_GRANTED) {
        // The clicked position indexes this same array, so the labels shown and the labels
        // compared always match.
        final String[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        final Dialog imageDialog = showDialog(getActivity(), R.layout.custom_common_dialog);

        TextView txt_common_dialog_title =
            imageDialog.findViewById(R.id.tv_common_dialog_title);
        txt_common_dialog_title.setText("Select Option");

        RecyclerView rv_commonRecyclerView =
            imageDialog.findViewById(R.id.rv_commonRecyclerView);
        CommonDialogAdapter commonDialogAdapter =
            new CommonDialogAdapter(getActivity(), Arrays.asList(options));

        rv_commonRecyclerView.setItemAnimator(new DefaultItemAnimator());
        rv_commonRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager =
            new LinearLayoutManager(getActivity());
        rv_commonRecyclerView.setLayoutManager(mLayoutManager);
        rv_commonRecyclerView.setAdapter(commonDialogAdapter);
        commonDialogAdapter.setOnClickListener(
            new OnClickListener() {
              @Override
              public void onClick(int position) {
                if (options[position].equals("Take Photo")) {
                  imageDialog.dismiss();
                  // When no file can be created, the dialog closes and nothing is launched.
                  imageFile = ImageUtility.createImageFile(mContext);
                  if (imageFile != null) {
                    startActivityForResult(
                        ImageUtility.getCameraIntent(mContext, imageFile),
                        PICK_IMAGE_CAMERA);
                  }
                } else if (options[position].equals("Choose From Gallery")) {
                  imageDialog.dismiss();

                  Intent intent =
                      new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                  intent.setType("image/*");
                  PackageManager packageManager = getActivity().getPackageManager();
                  List<ResolveInfo> listGallery =
                      packageManager.queryIntentActivities(intent, 0);
                  // Prefer Google Photos as the picker when it is installed
                  if (!listGallery.isEmpty()) {
                    for (ResolveInfo resolveInfo : listGallery) {
                      if (resolveInfo
                          .activityInfo
                          .packageName
                          .toLowerCase()
                          .contains("com.google.android.apps.photos")
                          || resolveInfo
                          .activityInfo
                          .name
                          .toLowerCase()
                          .contains("com.google.android.apps.photos")) {
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        break;
                      }
                    }
                  }
                  // Without a matching package the intent stays unbound and the system picks the
                  // gallery app.
                  startActivityForResult(intent, PICK_IMAGE_GALLERY);
                } else if (options[position].equals("Cancel")) {
                  imageDialog.dismiss();
                }
              }
            });
        imageDialog.show();
      } else {
        requestPermissions(
            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            PERMISSION_CODE);
      }
    } catch (Exception e) {
      showSnackBar(mainView, "Permission error");
      e.printStackTrace();
    }
  }

  /**
   * Any denied permission blocks the retry. On API 23+, a denial with no rationale to show sets
   * isPermanentlyDenied, which stays true for the rest of the loop while showRationale is
   * overwritten per permission. A denial with a rationale, or any denial below API 23, does
   * nothing, so the user can tap add-media again.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    boolean showRationale = false;
    boolean isGranted = true;
    boolean isPermanentlyDenied = false;
    for (int index = 0; index < permissions.length; index++) {
      String perm = permissions[index];
      if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
        isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          showRationale = shouldShowRequestPermissionRationale(perm);
          if (!showRationale) {
            isPermanentlyDenied = true;
          }
        }
      }
    }

    if (isGranted) {
      // An empty permissions array also lands here, since isGranted starts true and the loop never
      // clears it.
      selectImage();
    } else {
      if (isPermanentlyDenied) {
        Toast.makeText(getActivity(), "Please provide us permission", Toast.LENGTH_SHORT).show();
        // Opens this app's details page in system settings, the only place a permanently denied
        // permission can be granted.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed picks are ignored for both request codes.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == PICK_IMAGE_CAMERA) {
        // The bitmap is processed off the main thread and delivered on it, where the list and
        // adapter are updated.
        ImageUtility.getBitmapFromResult(mContext, imageFile, true)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Observer<Bitmap>() {
                  @Override
                  public void onCompleted() {
                  }

                  @Override
                  public void onError(Throwable e) {
                    e.printStackTrace();
                    showSnackBar(mainView, "Camera error");
                  }

                  @Override
                  public void onNext(Bitmap processedBitmap) {
                    try {
                      // File size in whole megabytes
                      String fileSize =
                          String.valueOf(imageFile.length() / 1024L / 1024L);
                      int size = Integer.parseInt(fileSize);
                      Log.d("fileSize", "fileSize=" + size);
                      // Integer division truncates: 3,500,000 bytes gives 3417 KiB and then 3 MiB,
                      // so the file is rewritten as JPEG at quality 50; 900,000 bytes gives 0 and
                      // the file is kept as saved.
                      if (size >= 1) {
                        FileOutputStream out = new FileOutputStream(imageFile);
                        processedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        out.close();
                      }

                      // The path is added whether or not the file was recompressed; an I/O error
                      // skips the add and shows the camera error.
                      imagePathList.add(imageFile.getAbsolutePath());
                      postOfferPhotoAdapter.notifyItemInserted(imagePathList.size() - 1);
                    } catch (FileNotFoundException e) {
                      e.printStackTrace();
                      showSnackBar(mainView, "Camera error");
                    } catch (IOException e) {
                      e.printStackTrace();
                      showSnackBar(mainView, "Camera error");
                    }
                  }
                });
      } else if (requestCode == PICK_IMAGE_GALLERY) {
        try {
          // The returned Uri is resolved to a file path before it is added. A provider may give
          // no path (newer Android versions leave the column empty); nothing is added then.
          outputFileUri = data.getData();
          Log.e("Activity", "Pick from Gallery::>>> ");

          String path = getRealPathFromURI(outputFileUri);
          // Turning a null path into an exception sends it to the shared catch, which shows the
          // generic error.
          if (path == null) throw new FileNotFoundException(String.valueOf(outputFileUri));
          imagePathList.add(path);
          postOfferPhotoAdapter.notifyItemInserted(imagePathList.size() - 1);
        } catch (Exception e) {
          e.printStackTrace();
          showSnackBar(mainView, getString(R.string.text_error_somethingWentWrong));
        }
      }
    }
  }

  /**
   * Reads the media DATA column from the first row the resolver returns for the Uri. When the
   * resolver gives no cursor, the Uri's own path part is returned instead. The cursor is closed on
   * every path that opens it.
   */
  public String getRealPathFromURI(Uri contentUri) {
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor =
        getActivity().getContentResolver().query(contentUri, proj, null, null, null);
    if (cursor == null) {
      return contentUri.getPath();
    } else {
      try {
        int column_index =
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
      } finally {
        cursor.close();
      }
    }
  }

  private void setupRecyclerView() {
    // Images scroll horizontally; a tap on an item removes that image from the list.
    rv_images.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    rv_images.setHasFixedSize(true);
    rv_images.setItemAnimator(new DefaultItemAnimator());

    postOfferPhotoAdapter = new PostOfferPhotoAdapter(getActivity(), imagePathList);
    postOfferPhotoAdapter.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(final int position) {
            // Remote images are deleted on the server first; local ones are just dropped
            if (imagePathList.get(position).contains("http")) {
              showProgressLayout(mContext, false);

              // The delete uses the flyer's post id, so remote entries are handled through
              // flyerData, the flyer that supplied them in onCreate.
              Subscription s =
                  Retrofit.getInstance(Constants.baseURL)
                      .deleteOfferImage(
                          accessToken, flyerData.getPost_id(), imagePathList.get(position))
                      .subscribeOn(Schedulers.newThread())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                          new Observer<LoginModel>() {
                            @Override
                            public void onCompleted() {
                              hideProgressLayout();
                              Log.d(TAG, "onComplete()");
                            }

                            @Override
                            public void onError(Throwable e) {
                              showSnackBar(
                                  mainView, getString(R.string.text_error_somethingWentWrong));
                              hideProgressLayout();
                              Log.d(TAG, "onError()");
                              e.printStackTrace();
                            }

                            @Override
                            public void onNext(LoginModel loginModel) {
                              Log.d(TAG, "onNext()");
                              // Status 1 is success: the entry is removed, and the flyer's image
                              // list is set to the current list before the listener hears of it.
                              // Any other status shows the server message and keeps the image.
                              if (loginModel.getStatus() == 1) {
                                // Reuses the position captured at tap time once the call returns.
                                imagePathList.remove(position);
                                postOfferPhotoAdapter.notifyItemRemoved(position);

                                if (flyerDataChangedListener != null) {
                                  flyerData.setContentImage(imagePathList);
                                  flyerDataChangedListener.onFlyerDataChanged(flyerData);
                                }
                              } else {
                                showSnackBar(mainView, loginModel.getMessage());
                              }
                            }
                          });
              // Tracked so onDestroyView can cancel the call if the view is destroyed first.
              apiSubscriptions.add(s);
            } else {
              // Local images are only dropped from the list; their files are left as they are.
              imagePathList.remove(position);
              postOfferPhotoAdapter.notifyItemRemoved(position);
            }
          }
        });
    rv_images.setAdapter(postOfferPhotoAdapter);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()) {
    }
  }

  @Override
  public void onDestroyView() {
    // Cancels delete calls still in flight; null or finished subscriptions are skipped.
    for (Subscription subscription : apiSubscriptions) {
      if (subscription != null && !subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
    super.onDestroyView();
  }

  /**
   * The listener must be set before any image removal for flyer changes to be reported, both here
   * and from the image step.
   */
  public void setOnFlyerDataChangedListener(OnFlyerDataChangedListener flyerDataChangedListener) {
    this.flyerDataChangedListener = flyerDataChangedListener;
  }

  /**
   * Receives the flyer after its image list changes here or in the image step.
   */
  public interface OnFlyerDataChangedListener {
    void onFlyerDataChanged(FlyerData flyer);
  }
}
