/*
 * Runs a distributor sign-up form: fields are prefilled from stored preferences, checked in a
 * fixed order, and sent with two ID-card photos as one multipart registration request. A username
 * is fetched from the server from the trimmed first name, either when the first-name field loses
 * focus or on submit while the username field is still empty, and in the submit case registration
 * is chained after that fetch. Photos come from the camera or a gallery picker after a permission
 * check, and imageUploadAction, set by the tapped image view before the pick, decides whether the
 * result goes to frontImgPath or backImgPath. Subscriptions for the username and registration
 * requests are kept in apiSubscriptions so onDestroy can cancel those still running, and a
 * successful registration stores the session and replaces the task with the distributor home
 * screen.
 */
package com.dalvodex.fdsg.ui.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.CommonDialogAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.FetchUsernameModel;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.ImageUtility;
import com.dalvodex.fdsg.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * One activity acts as its own click listener; onClick dispatches on view id for every view
 * registered in bindUI.
 */
public class RegisterDistributorActivity extends BaseAcivity implements View.OnClickListener {

	/**
	 * Used here only as the prefix of the log tag that records upload paths in requestImage.
	 */
	private static final String TAG = "RegisterDistributorActivity";

	@BindView(R.id.iv_toolbar_back)
	ImageView iv_toolbar_back;

	@BindView(R.id.tv_toolbar_title)
	TextView tv_toolbar_title;

	/**
	 * The "yes" choice of the pay-now toggle; tapping it sets hasPayNow and shows the pay-now
	 * field.
	 */
	@BindView(R.id.tv_register_distributor_yes)
	TextView tv_hasPayNow;

	/**
	 * The "no" choice of the pay-now toggle; tapping it clears hasPayNow, hides the pay-now field
	 * and shows the express payment dialog.
	 */
	@BindView(R.id.tv_register_distributor_no)
	TextView tv_noPayNow;

	@BindView(R.id.tv_register_distributor_privacyPolicy)
	TextView tv_privacyPolicy;

	@BindView(R.id.tv_register_distributor_termsAndConditions)
	TextView tv_termsAndConditions;

	@BindView(R.id.et_register_distributor_firstName)
	EditText et_firstName;

	@BindView(R.id.et_register_distributor_lastName)
	EditText et_lastName;

	/**
	 * Filled by fetchUsername from the server response; registration reads it, and an empty value
	 * on submit triggers a fetch first.
	 */
	@BindView(R.id.et_register_distributor_username)
	EditText et_register_username;

	@BindView(R.id.et_register_distributor_email)
	EditText et_register_email;

	@BindView(R.id.et_register_distributor_dateOfBirth)
	EditText et_register_dateOfBirth;

	@BindView(R.id.et_register_distributor_address)
	EditText et_register_address;

	@BindView(R.id.et_register_distributor_postalCode)
	EditText et_register_postalCode;

	/**
	 * Sent as account_no only while hasPayNow is true, and only then required by validation.
	 */
	@BindView(R.id.et_register_distributor_payNow)
	EditText et_register_payNow;

	@BindView(R.id.et_register_distributor_gender)
	EditText et_register_gender;

	@BindView(R.id.et_register_distributor_contactNo)
	EditText et_register_contactNo;

	@BindView(R.id.et_register_distributor_password)
	EditText et_register_password;

	@BindView(R.id.et_register_distributor_confirmPassword)
	EditText et_register_confirmPassword;

	@BindView(R.id.et_register_distributor_signature)
	EditText et_signature;

	@BindView(R.id.btn_register_distributor_createAccount)
	Button btn_createAccount;


	/**
	 * Spinner shown beside the first name while a username request is running.
	 */
	@BindView(R.id.pb_register_distributor_userName)
	ProgressBar pbUserName;

	/**
	 * Tapping this view marks the next picked image as the front of the ID card.
	 */
	@BindView(R.id.iv_register_distributor_frontImage)
	ImageView ivFrontImage;

	/**
	 * Tapping this view marks the next picked image as the back of the ID card.
	 */
	@BindView(R.id.iv_register_distributor_backImage)
	ImageView ivBackImage;

	private Context mContext;
	private Uri outputFileUri = null;
	/**
	 * Target file the camera writes into; created just before the camera launch and read again in
	 * onActivityResult, so it must survive between the two calls.
	 */
	private File imageFile;
	/**
	 * Trimmed first name that last produced a username; the focus listener compares against it to
	 * avoid refetching for an unchanged name.
	 */
	private String firstname = null;
	/**
	 * Starts true to match tv_hasPayNow being selected in bindUI; it decides both the pay-now
	 * check and whether account_no is sent.
	 */
	private boolean hasPayNow = true;
	/**
	 * Local file paths of the chosen images; both must be non-empty before validation passes, and
	 * requestImage turns them into upload parts.
	 */
	private String frontImgPath = null;
	private String backImgPath = null;
	/**
	 * Created in bindUI before any request can start, so fetchUsername and registerUserAPI can
	 * always add to it and onDestroy can walk it.
	 */
	private List<Subscription> apiSubscriptions;
	/**
	 * Read from preferences at start; when empty, setFirebaseToken fills it asynchronously and
	 * stores it for later launches.
	 */
	private String device_token;

	/**
	 * Request codes: 1 and 2 are passed to startActivityForResult and matched in onActivityResult,
	 * 101 tags the runtime permission request.
	 */
	private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2, PERMISSION_CODE = 101;
	/**
	 * Which side of the ID card the current pick is for; requestImage also maps FRONT to the
	 * id_card1 part and anything else to id_card2.
	 */
	private final int ACTION_UPLOAD_FRONT = 1001, ACTION_UPLOAD_BACK = 1002;
	/**
	 * Set in onClick right before selectImage and read when the result arrives; any value other
	 * than ACTION_UPLOAD_FRONT is treated as the back image.
	 */
	private int imageUploadAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_distributor);
		bindUI();

	}

	private void bindUI() {
		ButterKnife.bind(this);
		mContext = this;
		apiSubscriptions = new ArrayList<>();
		// An empty or missing stored token starts an asynchronous fetch; the form keeps working
		// while it runs, and device_token stays empty until it succeeds.
		device_token = Util.getStringPreference(mContext, "deviceToen", "");
		if(device_token == null || TextUtils.isEmpty(device_token)){
			setFirebaseToken();
		}
		tv_toolbar_title.setText(getString(R.string.text_signup));
		// Prefills profile fields from stored preferences with an empty default, so keys that were
		// never saved leave the fields blank.
		et_firstName.setText(Util.getStringPreference(this, "FDSGUserFirstName", ""));
		et_lastName.setText(Util.getStringPreference(this, "FDSGUserLastName", ""));
		et_register_email.setText(Util.getStringPreference(this, "FDSGUserEmail", ""));
		et_register_dateOfBirth.setText(Util.getStringPreference(this, "FDSGUserDateOfBirth", ""));
		et_register_address.setText(Util.getStringPreference(this, "FDSGUserAddress", ""));
		et_register_postalCode.setText(Util.getStringPreference(this, "FDSGUserPostalCode", ""));
		et_register_gender.setText(Util.getStringPreference(this, "FDSGUserGender", ""));
		et_register_contactNo.setText(Util.getStringPreference(this, "FDSGUserContactNumber", ""));

		// Marks "yes" as selected to match the initial hasPayNow value of true.
		tv_hasPayNow.setSelected(true);

		iv_toolbar_back.setOnClickListener(this);
		et_register_dateOfBirth.setOnClickListener(this);
		et_register_gender.setOnClickListener(this);
		btn_createAccount.setOnClickListener(this);
		tv_termsAndConditions.setOnClickListener(this);
		tv_privacyPolicy.setOnClickListener(this);
		tv_hasPayNow.setOnClickListener(this);
		tv_noPayNow.setOnClickListener(this);
		ivFrontImage.setOnClickListener(this);
		ivBackImage.setOnClickListener(this);

		// Both password fields get text-password input and a masking transformation so typed
		// characters are hidden.
		et_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_register_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

		et_register_confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_register_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// Fetch a new username whenever the first name changes and loses focus
		et_firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fetches only on losing focus, with a non-empty name that differs from the last
				// fetched one; e.g. firstname "Ann" and text "Ann " trims to "Ann" and is skipped,
				// while "Anna" triggers a fetch without registering.
				if (!hasFocus) {
					if (!TextUtils.isEmpty(et_firstName.getText().toString()) && !et_firstName.getText().toString().trim().equals(firstname)) {
						fetchUsername(false);
					}
				}
			}
		});
	}

	/**
	 * Asks Firebase for the instance token; only a success listener is attached, so on failure
	 * device_token is left as it was.
	 */
	private void setFirebaseToken(){
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(InstanceIdResult instanceIdResult) {
				device_token = instanceIdResult.getToken();
				Log.d("deviceFcmToken", device_token);
				// Stored under the same key bindUI reads, so later launches find the token and
				// skip this fetch.
				Util.setStringPreference(mContext, "deviceToen", device_token);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any action, so pickers and dialogs open over the full
		// form.
		hideKeyBoard();
		switch (v.getId()) {

			case R.id.iv_toolbar_back:
				onBackPressed();

				break;
			case R.id.et_register_distributor_dateOfBirth:
				openDatePickerDialog();
				break;

			case R.id.et_register_distributor_gender:
				showGenderPicker();
				break;
			// Submit path: network check, then validation, then either a username fetch that
			// chains into registration or registration straight away when a username is already
			// present.
			case R.id.btn_register_distributor_createAccount:
				if (Util.isNetworkConnected(this)) {
					if (checkForValidation()) {
						if (TextUtils.isEmpty(et_register_username.getText().toString())) {
							fetchUsername(true);
						} else {
							registerUserAPI();
						}
					}
				} else {
					showSnackBar(btn_createAccount, getString(R.string.text_no_internet));
				}
				break;
			case R.id.tv_register_distributor_termsAndConditions:
				// Both legal links open inside SearchActivity through navigateToWebFrame, which
				// passes the address and toolbar title as extras.
				navigateToWebFrame("https://portal.example/contract-terms-and-acknowledge/", getString(R.string.text_title_termsAndConditions));
				break;

			case R.id.tv_register_distributor_privacyPolicy:
				navigateToWebFrame("https://www.vendor.example/guide/privacy-policy/", getString(R.string.text_title_privacyPolicy));

				break;

			case R.id.tv_register_distributor_yes:
				// Selecting "yes" makes the pay-now field visible and, through hasPayNow, required
				// by validation and sent as account_no.
				hasPayNow = true;
				tv_hasPayNow.setSelected(true);
				tv_noPayNow.setSelected(false);
				et_register_payNow.setVisibility(View.VISIBLE);
				break;

			case R.id.tv_register_distributor_no:
				// Selecting "no" hides the pay-now field; any text left in it is neither checked
				// nor sent, since both depend on hasPayNow.
				hasPayNow = false;
				tv_hasPayNow.setSelected(false);
				tv_noPayNow.setSelected(true);
				et_register_payNow.setVisibility(View.GONE);
				showExpressPaymentAlertDialog();

				break;
			case R.id.iv_register_distributor_frontImage:
				// The target side is recorded before selectImage, because the image result arrives
				// later in onActivityResult and reads imageUploadAction then.
				imageUploadAction = ACTION_UPLOAD_FRONT;
				selectImage();

				break;

			case R.id.iv_register_distributor_backImage:
				imageUploadAction = ACTION_UPLOAD_BACK;
				selectImage();

				break;

		}
	}

	/**
	 * Shows a centred, titleless dialog that cannot be cancelled by back press or outside touch,
	 * so the close icon is the only way to dismiss it.
	 */
	private void showExpressPaymentAlertDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_express_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		// Dims the screen behind the dialog to half opacity.
		wlp.dimAmount = 0.5f;
		window.setAttributes(wlp);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_alpha_blue_all_cornered);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.iv_express_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens SearchActivity with the address under "webURL" and the toolbar title under
	 * "toolbarTitle".
	 */
	private void navigateToWebFrame(String url, String title) {
		Intent intent = new Intent(RegisterDistributorActivity.this, SearchActivity.class);
		intent.putExtra("webURL", url);
		intent.putExtra("toolbarTitle", title);
		startActivity(intent);
	}

	/**
	 * Does nothing when offline. While the request runs, the first-name field is disabled so the
	 * name recorded in firstname on success is the same one that was sent.
	 */
	private void fetchUsername(final boolean shouldRegister) {
		if (Util.isNetworkConnected(RegisterDistributorActivity.this)) {
			et_firstName.setEnabled(false);
			pbUserName.setVisibility(View.VISIBLE);
			pbUserName.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);
			// The request runs on a new thread and its callbacks run on the main thread, so they
			// can touch views directly.
			Subscription subscription = Retrofit.getInstance(Constants.baseURL).fetchDistributorUsername(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/username", et_firstName.getText().toString().trim())
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<FetchUsernameModel>() {
						@Override
						public void onCompleted() {
							// Both onCompleted and onError hide the spinner and re-enable the
							// first name, so the field is unlocked whether the call ends normally
							// or fails.
							pbUserName.setVisibility(View.GONE);
							et_firstName.setEnabled(true);
						}

						@Override
						public void onError(Throwable e) {
							showSnackBar(btn_createAccount, getString(R.string.text_error_somethingWentWrong));
							pbUserName.setVisibility(View.GONE);
							et_firstName.setEnabled(true);
							e.printStackTrace();
						}

						@Override
						public void onNext(FetchUsernameModel fetchUsernameModel) {
							// Status 1 means a username came back; any other status shows the
							// server message and never registers, even when shouldRegister is
							// true.
							if (fetchUsernameModel.getStatus() == 1) {
								firstname = et_firstName.getText().toString().trim();
								et_register_username.setText(fetchUsernameModel.getUsername());
								// Registration is chained only to a fetch that gave a username.
								if (shouldRegister) {
									registerUserAPI();
								}
							} else {
								showSnackBar(btn_createAccount, fetchUsernameModel.getMessage());
							}

						}
					});
			// Kept so onDestroy can cancel the request if the activity goes away before it ends.
			apiSubscriptions.add(subscription);
		}
	}

	/**
	 * Needs both camera and external-storage write permission. When both are granted it shows a
	 * three-option dialog; otherwise it requests them, and onRequestPermissionsResult calls this
	 * method again when all are granted.
	 */
	private void selectImage() {
		try {
			PackageManager pm = getPackageManager();
			int hasPermCamera = pm.checkPermission(
					Manifest.permission.CAMERA, getPackageName());
			int permWriteExternalStorage = pm.checkPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
			if (hasPermCamera == PackageManager.PERMISSION_GRANTED && permWriteExternalStorage == PackageManager.PERMISSION_GRANTED) {
				final String[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
				final Dialog imageDialog = showDialog(RegisterDistributorActivity.this, R.layout.custom_common_dialog);
				TextView tv_title = imageDialog.findViewById(R.id.tv_common_dialog_title);
				tv_title.setText("Select Option");
				RecyclerView recyclerView = imageDialog.findViewById(R.id.rv_commonRecyclerView);
				CommonDialogAdapter commonDialogAdapter = new CommonDialogAdapter(RegisterDistributorActivity.this, Arrays.asList(options));
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(new LinearLayoutManager(RegisterDistributorActivity.this));
				recyclerView.setAdapter(commonDialogAdapter);

				commonDialogAdapter.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(int position) {
						// Choices are matched by their label text, so the strings here must stay
						// identical to those in options.
						if (options[position].equals("Take Photo")) {
							imageDialog.dismiss();
							// If the file cannot be created, the dialog still closes but no camera
							// is started.
							imageFile = ImageUtility.createImageFile(mContext);
							if (imageFile != null) {
								Intent intent = ImageUtility.getCameraIntent(mContext, imageFile);
								startActivityForResult(intent, PICK_IMAGE_CAMERA);
							}
						} else if (options[position].equals("Choose From Gallery")) {
							imageDialog.dismiss();
							Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							photoPickerIntent.setType("image/*");
							// Prefer Google Photos as the picker when it is installed
							List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(photoPickerIntent, 0);
							if (!resInfoList.isEmpty()) {
								for (ResolveInfo resolveInfo : resInfoList) {
									if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.photos")
											|| resolveInfo.activityInfo.name.toLowerCase().contains("com.google.android.apps.photos")) {
										photoPickerIntent.setPackage(resolveInfo.activityInfo.packageName);
										break;
									}
								}
							}
							startActivityForResult(photoPickerIntent, PICK_IMAGE_GALLERY);
						} else if (options[position].equals("Cancel")) {
							imageDialog.dismiss();
						}
					}
				});
				imageDialog.show();

			} else {
				String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_CODE);
			}
		} catch (Exception e) {
			showSnackBar(btn_createAccount, "Permission error");
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// granted stays true only if no result is denied; showRational marks a denial for which
		// the platform no longer offers a rationale, which is the case after "don't ask again"
		// from Android M on.
		boolean granted = true;
		boolean showRational = false;
		for (int i = 0; i < permissions.length; i++) {
			String perm = permissions[i];
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(perm)) {
					granted = false;
					showRational = true;
				} else {
					granted = false;
				}
			}
		}

		// E.g. camera denied with "don't ask again" opens the app settings page, while a plain
		// denial does nothing. Empty result arrays leave granted true, and selectImage then
		// rechecks the permissions itself.
		if (granted) {
			selectImage();
		} else if (showRational) {
			// Permission permanently denied: send the user to the app settings
			Toast.makeText(this, "Please provide us permission", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
		}
	}

	/**
	 * Results other than RESULT_OK are ignored, so a cancelled pick keeps any image chosen before.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_IMAGE_CAMERA) {
				// Decodes the captured photo off the main thread; the file written by the camera
				// stays the one referred to by imageFile.
				ImageUtility.getBitmapFromResult(mContext, imageFile, true)
						.subscribeOn(Schedulers.newThread())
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
									// Size in whole megabytes by integer division: 1,572,864 bytes
									// gives 1536 KB and 1 MB, so the photo is recompressed, while
									// 900,000 bytes gives 878 KB and 0 MB, so it is kept as taken.
									long fileSizeInBytes = imageFile.length();
									long fileSizeInKB = fileSizeInBytes / 1024;
									long fileSizeInMB = fileSizeInKB / 1024;
									String fileSize = String.valueOf(fileSizeInMB);
									int intFileSize = Integer.parseInt(fileSize);
									Log.d("fileSize", "fileSize=" + intFileSize);
									// Recompress photos of 1 MB or more
									if (intFileSize >= 1) {
										// Overwrites the same file as JPEG at quality 50, so the
										// path stored below names the smaller file.
										FileOutputStream out = new FileOutputStream(imageFile);
										bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
										out.close();

									}

									// The side is read when the result arrives, so it uses
									// whichever image view was last tapped.
									if (imageUploadAction == ACTION_UPLOAD_FRONT) {
										frontImgPath = imageFile.getAbsolutePath();
										Glide.with(RegisterDistributorActivity.this).load(new File(frontImgPath)).into(ivFrontImage);
									} else {
										backImgPath = imageFile.getAbsolutePath();
										Glide.with(RegisterDistributorActivity.this).load(new File(backImgPath)).into(ivBackImage);
									}

								} catch (FileNotFoundException e) {
									e.printStackTrace();
									showSnackBar(btn_createAccount, "Camera error");
								} catch (IOException e) {
									e.printStackTrace();
									showSnackBar(btn_createAccount, "Camera error");
								}
							}
						});

			} else if (requestCode == PICK_IMAGE_GALLERY) {
				try {
					// The picked content Uri is turned into a file path for upload; a failure
					// here, such as a null path making new File throw, falls into the catch and
					// shows the generic error.
					Uri selectedImage = data.getData();
					Log.e("Activity", "Pick from Gallery::>>> ");

					if (imageUploadAction == ACTION_UPLOAD_FRONT) {
						frontImgPath = getRealPathFromURI(selectedImage);
						Glide.with(this).load(new File(frontImgPath)).into(ivFrontImage);
					} else {
						backImgPath = getRealPathFromURI(selectedImage);
						Glide.with(this).load(new File(backImgPath)).into(ivBackImage);


					}

				} catch (Exception e) {
					e.printStackTrace();
					showSnackBar(btn_createAccount, getString(R.string.text_error_somethingWentWrong));
				}
			}
		}
	}

	/**
	 * Looks up the MediaStore DATA column for the Uri and returns the value from the first row;
	 * when the resolver returns no cursor, the Uri's own path part is returned instead.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}
	}

	/**
	 * Shows a date picker for the date of birth, limited to today.
	 */

	private void openDatePickerDialog() {
		// The same instant gives both the initial date and the latest date allowed, so no future
		// birth date can be picked.
		final Calendar newCalendar = Calendar.getInstance();
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				Calendar newDate = Calendar.getInstance();
				// The month from the picker is zero-based, as Calendar expects; e.g. 5 March 1990
				// comes in as month 2 and is shown as "03/05/1990". Locale.US keeps the digits in
				// ASCII.
				newDate.set(year, month, day);
				et_register_dateOfBirth.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		pickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
		pickerDialog.show();
	}


	/**
	 * Shows a dialog to pick the gender.
	 */
	private void showGenderPicker() {

		// showDialog comes from the base activity; the two options write the literal "Male" or
		// "Female", which is sent as the gender field.
		final Dialog genderDialog = showDialog(this, R.layout.custom_dialog_gender);

		genderDialog.findViewById(R.id.fl_gender_dialog_male).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_register_gender.setText("Male");
				genderDialog.dismiss();
			}
		});
		genderDialog.findViewById(R.id.fl_gender_dialog_female).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_register_gender.setText("Female");
				genderDialog.dismiss();
			}
		});
		genderDialog.show();

	}

	/**
	 * Validations
	 */

	private boolean checkForValidation() {
		// Errors are cleared first, then checks run in a fixed order and stop at the first
		// failure, so one message shows at a time. Limits: first name at most 10 trimmed
		// characters, contact number at most 10 characters as typed, password at least 8
		// characters.
		clearError();

		if (TextUtils.isEmpty(et_firstName.getText().toString().trim())) {
			et_firstName.setError(getString(R.string.text_validation_firstName));
			et_firstName.requestFocus();
			return false;
		} else if (et_firstName.getText().toString().trim().length() > 10) {
			et_firstName.setError(getString(R.string.text_validation_max_firstName));
			et_firstName.requestFocus();
			return false;

		} else if (TextUtils.isEmpty(et_lastName.getText().toString().trim())) {
			et_lastName.setError(getString(R.string.text_validation_lastName));
			et_lastName.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(et_register_email.getText().toString().trim())) {
			et_register_email.setError(getString(R.string.text_validation_email));
			et_register_email.requestFocus();
			return false;
		} else if (!Util.isEmailValid(et_register_email.getText().toString().trim())) {
			et_register_email.setError(getString(R.string.text_validation_invalid_email));
			et_register_email.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(et_register_dateOfBirth.getText().toString())) {
			showSnackBar(btn_createAccount, getString(R.string.text_validation_dateOfBirth));
			return false;
		} else if (TextUtils.isEmpty(et_register_address.getText().toString().trim())) {
			et_register_address.setError(getString(R.string.text_validation_address));
			et_register_address.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(et_register_postalCode.getText().toString().trim())) {
			et_register_postalCode.setError(getString(R.string.text_validation_postalCode));
			et_register_postalCode.requestFocus();
			return false;
		} else if (hasPayNow && TextUtils.isEmpty(et_register_payNow.getText().toString().trim())) {
			et_register_payNow.setError(getString(R.string.text_validation_payNow));
			et_register_payNow.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(et_register_gender.getText().toString())) {
			showSnackBar(btn_createAccount, getString(R.string.text_validation_gender));
			return false;
		} else if (TextUtils.isEmpty(et_register_contactNo.getText().toString().trim())) {
			et_register_contactNo.setError(getString(R.string.text_validation_contactNo));
			et_register_contactNo.requestFocus();
			return false;
		} else if (et_register_contactNo.getText().toString().length() > 10) {
			et_register_contactNo.setError(getString(R.string.text_validation_max_contactNo));
			et_register_contactNo.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(et_register_password.getText().toString())) {
			et_register_password.setError(getString(R.string.text_validation_password));
			et_register_password.requestFocus();
			return false;
		} else if (et_register_password.getText().toString().length() < 8) {
			et_register_password.setError(getString(R.string.text_validation_invalid_password));
			et_register_password.requestFocus();
			return false;
		} else if (!et_register_confirmPassword.getText().toString().equals(et_register_password.getText().toString())) {
			et_register_confirmPassword.setError(getString(R.string.text_validation_confirmPassword));
			et_register_confirmPassword.requestFocus();
			return false;
		} else if (frontImgPath == null || TextUtils.isEmpty(frontImgPath)) {
			showSnackBar(btn_createAccount, getString(R.string.text_validation_frontImage));
			return false;
		} else if (backImgPath == null || TextUtils.isEmpty(backImgPath)) {
			showSnackBar(btn_createAccount, getString(R.string.text_validation_backImage));
			return false;
		} else if (TextUtils.isEmpty(et_signature.getText().toString().trim())) {
			showSnackBar(btn_createAccount, getString(R.string.text_validation_signature));
			et_signature.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Clear All Error On EditText
	 */

	private void clearError() {
		et_firstName.setError(null);
		et_lastName.setError(null);
		et_register_email.setError(null);
		et_register_address.setError(null);
		et_register_postalCode.setError(null);
		et_register_contactNo.setError(null);
		et_register_password.setError(null);
		et_register_confirmPassword.setError(null);
		et_register_payNow.setError(null);
		et_signature.setError(null);
	}

	/**
	 * registerUserAPI
	 */

	private void registerUserAPI() {
		// Shows the progress layout, then builds both image parts: the arguments to
		// Observable.just are computed before zip, so requestImage runs on the calling thread.
		// Since both sources emit at once, the zip function runs synchronously when subscribe() is
		// called and starts the real request.
		showProgressLayout(RegisterDistributorActivity.this, false);
		Observable.zip(Observable.just(requestImage(ACTION_UPLOAD_FRONT, frontImgPath)), Observable.just(requestImage(ACTION_UPLOAD_BACK, backImgPath)), new Func2<MultipartBody.Part, MultipartBody.Part, Void>() {
			@Override
			public Void call(MultipartBody.Part front_image, MultipartBody.Part back_image) {
				String versionName = Constants.APP_VERSION;

				// The fetch started here is asynchronous, so the request built below uses
				// device_token as it is at this moment.
				if(device_token == null || TextUtils.isEmpty(device_token)){
					setFirebaseToken();
				}

				RequestBody firstName = RequestBody.create(MediaType.parse("text/plain"), et_firstName.getText().toString().trim());
				RequestBody lastName = RequestBody.create(MediaType.parse("text/plain"), et_lastName.getText().toString().trim());
				RequestBody username = RequestBody.create(MediaType.parse("text/plain"), et_register_username.getText().toString().trim());
				RequestBody email = RequestBody.create(MediaType.parse("text/plain"), et_register_email.getText().toString().trim());
				RequestBody password = RequestBody.create(MediaType.parse("text/plain"), et_register_password.getText().toString());
				RequestBody dateOfBirth = RequestBody.create(MediaType.parse("text/plain"), et_register_dateOfBirth.getText().toString().trim());
				RequestBody address = RequestBody.create(MediaType.parse("text/plain"), et_register_address.getText().toString().trim());
				RequestBody postal_code = RequestBody.create(MediaType.parse("text/plain"), et_register_postalCode.getText().toString().trim());
				RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), et_register_gender.getText().toString().trim());
				RequestBody contactNo = RequestBody.create(MediaType.parse("text/plain"), et_register_contactNo.getText().toString().trim());
				RequestBody payNow = RequestBody.create(MediaType.parse("text/plain"), et_register_payNow.getText().toString().trim());
				RequestBody signature = RequestBody.create(MediaType.parse("text/plain"), et_signature.getText().toString().trim());
				RequestBody version = RequestBody.create(MediaType.parse("text/plain"), versionName);
				RequestBody deviceName = RequestBody.create(MediaType.parse("text/plain"),"Android");
				RequestBody deviceToken = RequestBody.create(MediaType.parse("text/plain"),device_token);

				// Keys are the server form field names; each value is a plain-text part.
				Map<String, RequestBody> fields = new HashMap<>();

				fields.put("firstname", firstName);
				fields.put("lastname", lastName);
				fields.put("username", username);
				fields.put("email", email);
				fields.put("password", password);
				fields.put("dob", dateOfBirth);
				fields.put("address", address);
				fields.put("zip_code", postal_code);
				fields.put("gender", gender);
				fields.put("mobile_number", contactNo);
				fields.put("signature", signature);
				// account_no is added only when pay-now is chosen, matching the validation rule
				// for that field.
				if (hasPayNow) {
					fields.put("account_no", payNow);
				}
				fields.put("version", version);
				fields.put("device_name", deviceName);
				fields.put("device_token", deviceToken);

				// Posts both ID-card parts and the field map; the response is read as a
				// LoginModel, where status 1 means the account was created.
				Subscription subscription = Retrofit.getInstance(Constants.baseURL).registerDistributor(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/registration",
						front_image, back_image, fields)
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<LoginModel>() {
							@Override
							public void onCompleted() {
								// onCompleted and onError both hide the progress layout, so the
								// form becomes usable again after success or failure.
								hideProgressLayout();
								Log.d("response", "onComplete()");
							}

							@Override
							public void onError(Throwable e) {
								showSnackBar(btn_createAccount, getString(R.string.text_error_somethingWentWrong));
								hideProgressLayout();
								Log.d("response", "onError()" + e.getMessage());
								e.printStackTrace();
							}

							@Override
							public void onNext(LoginModel registerModel) {
								Log.d("response", "onNext()");
								// On any status other than 1 the user stays on the form and sees
								// the server message.
								if (registerModel.getStatus() == 1) {
									navigateToSuccessScreen(registerModel);
								} else {
									showSnackBar(btn_createAccount, registerModel.getMessage());
								}
							}
						});
				apiSubscriptions.add(subscription);
				return null;
			}
		}).subscribe();
	}

	/**
	 * Builds the multipart part for an ID card image.
	 *
	 * @param imgAction ACTION_UPLOAD_FRONT for the front side, anything else for the back side
	 * @param imgPath   path of the image file
	 * @return the part named id_card1 or id_card2
	 */

	private MultipartBody.Part requestImage(int imgAction, String imgPath) {
		File file = new File(imgPath);
		Log.d(TAG + "_imagePath", "Path= " + imgPath);
		RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
		MultipartBody.Part imagePart;
		if (imgAction == ACTION_UPLOAD_FRONT) {
			imagePart = MultipartBody.Part.createFormData("id_card1", file.getName(), imageBody);
		} else {
			imagePart = MultipartBody.Part.createFormData("id_card2", file.getName(), imageBody);
		}
		return imagePart;
	}


	/**
	 * Stores the registered distributor's session and opens the distributor home screen.
	 *
	 * @param registerModel registration response
	 */

	private void navigateToSuccessScreen(LoginModel registerModel) {
		// Stores the returned token and user details, then sets isLogin false and
		// isDistributorLogin true.
		Util.setStringPreference(mContext, "DistributorUserToken", registerModel.getToken());
		Util.setStringPreference(mContext, "DistributorUserID", registerModel.getUser().getUserId());
		Util.setStringPreference(mContext, "DistributorUserName", registerModel.getUser().getUsername());
		Util.setStringPreference(mContext, "DistributorUserEmail", registerModel.getUser().getEmail());
		Util.setBooleanPreference(mContext, "isLogin", false);
		Util.setBooleanPreference(mContext, "isDistributorLogin", true);
		Intent intent = new Intent(mContext, DistributorHomeActivity.class);
		// Clearing the task means back from the home screen cannot return to this form.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


	}

	@Override
	protected void onDestroy() {
		// Cancels every stored subscription that is still active, so no callback touches the views
		// of a destroyed activity.
		for (Subscription subscription : apiSubscriptions) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
		super.onDestroy();
	}
}
