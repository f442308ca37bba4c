/*
 * Collects a sign-up form, checks it, and posts it with an optional profile photo as one multipart
 * request. Control starts in onClick. The create-account tap checks the network, then runs
 * checkForValidation. It then either registers directly or first asks the server for a username,
 * registering from that request's onCompleted. Choosing a photo goes through a permission check,
 * an options dialog and onActivityResult, which leaves the file path in photoPath for
 * registerUserAPI to read. The device token comes from preferences or, when empty, from an
 * asynchronous Firebase request. Every network subscription is collected in apiSubscriptions and
 * ended in onDestroy.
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
import android.view.View;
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

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * FDSG sign-up: the same form as RegisterDistributorActivity without pay-now, signature and ID
 * cards, plus an optional profile photo. A successful registration logs the FDSG user in.
 */
public class RegisterActivity extends BaseAcivity implements View.OnClickListener {

	/**
	 * Used only as the prefix of the image-path log tag in requestImage.
	 */
	private static final String TAG = "RegisterActivity";

	@BindView(R.id.tv_toolbar_title)
	TextView tv_toolbar_title;

	@BindView(R.id.iv_toolbar_back)
	ImageView iv_toolbar_back;

	@BindView(R.id.iv_photo)
	ImageView iv_photo;

	@BindView(R.id.et_register_firstName)
	EditText et_firstName;

	@BindView(R.id.et_register_lastName)
	EditText et_lastName;

	@BindView(R.id.et_register_username)
	EditText et_register_username;

	@BindView(R.id.et_register_email)
	EditText et_register_email;

	@BindView(R.id.et_register_dateOfBirth)
	EditText et_register_dateOfBirth;

	@BindView(R.id.et_register_address)
	EditText et_register_address;

	@BindView(R.id.et_register_postalCode)
	EditText et_register_postalCode;

	@BindView(R.id.et_register_gender)
	EditText et_register_gender;

	@BindView(R.id.et_register_contactNo)
	EditText et_register_contactNo;

	@BindView(R.id.et_register_password)
	EditText et_register_password;

	@BindView(R.id.et_register_confirmPassword)
	EditText et_register_confirmPassword;

	@BindView(R.id.btn_register_createAccount)
	Button btn_createAccount;

	@BindView(R.id.tv_register_termsAndConditions)
	TextView tv_termsAndConditions;

	@BindView(R.id.tv_register_privacyPolicy)
	TextView tv_privacyPolicy;

	/**
	 * Visible only while a username request runs; fetchUsername shows it and both of its terminal
	 * callbacks hide it.
	 */
	@BindView(R.id.pb_register_userName)
	ProgressBar pbUserName;

	/**
	 * Set to this activity in bindUI and used wherever a Context is needed, including inside
	 * listeners and Rx callbacks.
	 */
	private Context mContext;
	/**
	 * Target file handed to the camera app. onActivityResult reads the photo back from it and may
	 * overwrite it with a smaller JPEG.
	 */
	private File imageFile;
	/**
	 * Null until the first successful username fetch, so the first focus loss with any non-empty
	 * first name always triggers a fetch.
	 */
	private String firstname = null;
	/**
	 * Path of the chosen profile photo; null while none is chosen, and then no profile_image part
	 * is sent.
	 */
	private String photoPath = null;
	/**
	 * Holds every Retrofit subscription started here so onDestroy can cancel those still running.
	 */
	private List<Subscription> apiSubscriptions;
	/**
	 * Starts as the stored preference value. setFirebaseToken may replace it later, on the main
	 * thread, from its success callback.
	 */
	private String device_token;

	/**
	 * PICK_IMAGE_CAMERA and PICK_IMAGE_GALLERY tell the two results apart in onActivityResult.
	 * PERMISSION_CODE is the request code given to requestPermissions.
	 */
	private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2, PERMISSION_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before bindUI, because ButterKnife looks the views up in it.
		setContentView(R.layout.activity_register);
		bindUI();
	}

	private void bindUI() {
		ButterKnife.bind(this);
		mContext = this;
		apiSubscriptions = new ArrayList<>();
		// Reads the key that setFirebaseToken writes, so a token saved on an earlier launch is
		// reused without a new Firebase request.
		device_token = Util.getStringPreference(mContext, "deviceToen", "");
		if (device_token == null || TextUtils.isEmpty(device_token)) {
			setFirebaseToken();
		}
		tv_toolbar_title.setText(getString(R.string.text_signup));

		// Every clickable view reports to this activity's onClick, which branches on the view id.
		iv_toolbar_back.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		et_register_dateOfBirth.setOnClickListener(this);
		et_register_gender.setOnClickListener(this);
		btn_createAccount.setOnClickListener(this);
		tv_termsAndConditions.setOnClickListener(this);
		tv_privacyPolicy.setOnClickListener(this);

		// The password input type together with the transformation method shows the typed
		// characters as dots in both password fields.
		et_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_register_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

		et_register_confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_register_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// Fetch a new username whenever the first name changes and loses focus
		et_firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reacts only when the field loses focus, not on every keystroke.
				if (!hasFocus) {
					// The emptiness test uses the raw text but the comparison uses the trimmed
					// text. So after a fetch for "Anna", editing it to "Anna " and leaving the
					// field does not fetch again.
					if (!TextUtils.isEmpty(et_firstName.getText().toString()) && !et_firstName.getText().toString().trim().equals(firstname)) {
						// false: a fetch started by focus loss only fills the username field and
						// never registers.
						fetchUsername(false);
					}
				}
			}
		});
	}

	private void setFirebaseToken() {
		// Only the success case has a listener. If the request fails, device_token keeps whatever
		// value it had.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(InstanceIdResult instanceIdResult) {
				device_token = instanceIdResult.getToken();
				Log.d("deviceFcmToken", device_token);
				// Persisting the token lets later launches skip this request.
				Util.setStringPreference(mContext, "deviceToen", device_token);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any action, so it does not sit over the dialogs and pickers
		// opened below.
		hideKeyBoard();
		switch (v.getId()) {

			case R.id.iv_toolbar_back:
				onBackPressed();
				break;

			case R.id.iv_photo:
				selectImage();
				break;

			case R.id.et_register_dateOfBirth:
				openDatePickerDialog();
				break;

			case R.id.et_register_gender:
				showGenderPicker();
				break;

			case R.id.btn_register_createAccount:
				// Order: network first, then the form checks, and only then any request. An
				// offline tap only shows a snackbar.
				if (Util.isNetworkConnected(this)) {
					if (checkForValidation()) {
						// An empty username field means no fetch has filled it yet. One is fetched
						// first, and registration then runs from the fetch's onCompleted.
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

			case R.id.tv_register_termsAndConditions:
				// Both legal pages open in SearchActivity, which receives the page URL and toolbar
				// title as the extras "webURL" and "toolbarTitle".
				navigateToWebFrame(Constants.URL_FDSG_TERMS_AND_CONDITIONS, getString(R.string.text_title_termsAndConditions));
				break;

			case R.id.tv_register_privacyPolicy:
				navigateToWebFrame(Constants.URL_FDSG_PRIVACY_POLICY, getString(R.string.text_title_privacyPolicy));
				break;
		}
	}

	private void navigateToWebFrame(String url, String title) {
		Intent intent = new Intent(RegisterActivity.this, SearchActivity.class);
		intent.putExtra("webURL", url);
		intent.putExtra("toolbarTitle", title);
		startActivity(intent);
	}

	private void fetchUsername(final boolean shouldRegister) {
		// When offline this returns silently. The create-account path has already checked the
		// network and reported it, so only a focus-loss fetch can end here.
		if (Util.isNetworkConnected(RegisterActivity.this)) {
			// The first name is locked while the request runs, so the name sent and the name
			// stored in firstname stay the same.
			et_firstName.setEnabled(false);
			pbUserName.setVisibility(View.VISIBLE);
			// Tints the spinner's indeterminate drawable with the given colour, using SRC_ATOP.
			pbUserName.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);
			// The request runs on a new thread, and every callback below runs on the main thread,
			// where it can touch the views.
			Subscription subscription = Retrofit.getInstance(Constants.baseURL).fetchUsername(et_firstName.getText().toString().trim())
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<FetchUsernameModel>() {
						@Override
						public void onCompleted() {
							// RxJava calls onCompleted after onNext. With shouldRegister true,
							// registration therefore starts after any answer that arrives,
							// whatever status onNext saw.
							pbUserName.setVisibility(View.GONE);
							et_firstName.setEnabled(true);
							if (shouldRegister) {
								registerUserAPI();
							}
						}

						@Override
						public void onError(Throwable e) {
							// No registration follows an error. The user has to tap create account
							// again, which starts a new fetch because the username field is still
							// empty.
							showSnackBar(btn_createAccount, getString(R.string.text_error_somethingWentWrong));
							pbUserName.setVisibility(View.GONE);
							et_firstName.setEnabled(true);
							e.printStackTrace();
						}

						@Override
						public void onNext(FetchUsernameModel fetchUsernameModel) {
							// Only status 1 fills the username field. Any other status shows the
							// server's message and leaves firstname unchanged, so the next focus
							// loss tries again.
							if (fetchUsernameModel.getStatus() == 1) {
								// firstname records the name a username was last fetched for, so
								// the focus listener skips a refetch for the same name.
								firstname = et_firstName.getText().toString().trim();
								et_register_username.setText(fetchUsernameModel.getUsername());
							} else {
								showSnackBar(btn_createAccount, fetchUsernameModel.getMessage());
							}
						}
					});
			// Kept so onDestroy can unsubscribe it if the activity closes before the answer
			// arrives.
			apiSubscriptions.add(subscription);
		}
	}

	private void selectImage() {
		try {
			PackageManager pm = getPackageManager();
			// Camera and storage permissions are both required. If either is missing, the dialog
			// is skipped and both are requested.
			int hasPermCamera = pm.checkPermission(
					Manifest.permission.CAMERA, getPackageName());
			int permWriteExternalStorage = pm.checkPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
			if (hasPermCamera == PackageManager.PERMISSION_GRANTED && permWriteExternalStorage == PackageManager.PERMISSION_GRANTED) {
				// These exact strings are also compared in the click listener below, so changing
				// one label means changing its comparison too.
				final String[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
				final Dialog imageDialog = showDialog(RegisterActivity.this, R.layout.custom_common_dialog);
				TextView tv_title = imageDialog.findViewById(R.id.tv_common_dialog_title);
				tv_title.setText("Select Option");
				RecyclerView recyclerView = imageDialog.findViewById(R.id.rv_commonRecyclerView);
				// The dialog reuses CommonDialogAdapter, which shows one option per row and
				// reports the tapped position.
				CommonDialogAdapter commonDialogAdapter = new CommonDialogAdapter(RegisterActivity.this, Arrays.asList(options));
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(new LinearLayoutManager(RegisterActivity.this));
				recyclerView.setAdapter(commonDialogAdapter);

				commonDialogAdapter.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(int position) {
						// Options are matched by their text, not by their position.
						if (options[position].equals("Take Photo")) {
							imageDialog.dismiss();
							// onActivityResult reads the camera result back from imageFile.
							imageFile = ImageUtility.createImageFile(mContext);
							// If createImageFile returns null, nothing further happens; the dialog
							// has already closed.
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
								// The first app whose package or activity name contains the Photos
								// package is fixed as the target. With no match the intent stays
								// open to any picker.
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
				// Both permissions are requested together, even if one is already granted.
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
		// Starts as granted and becomes false as soon as any single permission comes back denied.
		boolean granted = true;
		boolean showRational = false;
		for (int i = 0; i < permissions.length; i++) {
			String perm = permissions[i];
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				// A denial with no rationale to show means the user chose not to be asked again;
				// only that case leads to the app settings screen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(perm)) {
					// Both flags are set here. The else branch below only clears granted, which
					// covers a denial the system may still ask about again.
					granted = false;
					showRational = true;
				} else {
					granted = false;
				}
			}
		}

		// When everything is granted, selectImage runs again; its check now passes and it opens
		// the options dialog.
		if (granted) {
			selectImage();
		} else if (showRational) {
			// Permission permanently denied: send the user to the app settings
			Toast.makeText(this, "Please provide us permission", Toast.LENGTH_SHORT).show();
			// Opens this app's page in system settings, the only place a permission denied for
			// good can still be granted.
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored and photoPath keeps its previous value.
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_IMAGE_CAMERA) {
				// The saved camera file is decoded into a bitmap off the main thread; onNext then
				// handles the file and the preview on the main thread.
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
									// Whole megabytes, truncated: photos of 1 MB or more are
									// recompressed into the same file at JPEG quality 50.
									long fileSizeInMB = imageFile.length() / 1024 / 1024;
									Log.d("fileSize", "fileSize=" + fileSizeInMB);
									// Example: 2,400,000 bytes gives 2400000 / 1024 / 1024 = 2, so
									// the file is rewritten; 900,000 bytes gives 0 and the file
									// stays as it is.
									if (fileSizeInMB >= 1) {
										FileOutputStream out = new FileOutputStream(imageFile);
										bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
										out.close();
									}

									// photoPath changes only after the file is ready. A decode
									// error leaves the previously chosen photo in place.
									photoPath = imageFile.getAbsolutePath();
									Glide.with(RegisterActivity.this).load(new File(photoPath)).into(iv_photo);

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
					// If data is null, getData throws a NullPointerException, which the catch
					// below turns into a snackbar.
					Uri selectedImage = data.getData();
					Log.e("Activity", "Pick from Gallery::>>> ");
					// photoPath is assigned before loading. If the path is null, new File throws,
					// and no profile_image part will be sent.
					photoPath = getRealPathFromURI(selectedImage);
					Glide.with(this).load(new File(photoPath)).into(iv_photo);
				} catch (Exception e) {
					e.printStackTrace();
					showSnackBar(btn_createAccount, getString(R.string.text_error_somethingWentWrong));
				}
			}
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		// Asks the content resolver for the file path column of the picked image. If the resolver
		// gives no cursor, the URI's own path is used.
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Reads the first row only, since a single picked image yields at most one row.
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			// The cursor is closed before returning, so the path string is the only thing kept.
			cursor.close();
			return path;
		}
	}

	/**
	 * Shows a date picker for the date of birth, limited to today.
	 */
	private void openDatePickerDialog() {
		// Today's date is both the picker's starting date and its upper limit.
		final Calendar newCalendar = Calendar.getInstance();
		// Locale.US keeps the digits ASCII. Example: year 1990, month 4, day 7 becomes
		// "05/07/1990".
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				Calendar newDate = Calendar.getInstance();
				// DatePicker months are zero-based, like Calendar, so they pass through unchanged.
				newDate.set(year, month, day);
				et_register_dateOfBirth.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		// No future date of birth can be chosen.
		pickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
		pickerDialog.show();
	}

	/**
	 * Shows a dialog to pick the gender.
	 */
	private void showGenderPicker() {

		final Dialog genderDialog = showDialog(this, R.layout.custom_dialog_gender);

		genderDialog.findViewById(R.id.fl_gender_dialog_male).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The literal "Male" or "Female" shown in the field is sent as the gender value.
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
		// Old errors are cleared first, so only the first failing field shows an error after this
		// run.
		clearError();

		// Checks run top to bottom and return at the first failure, so fields are reported one at
		// a time in form order.
		if (TextUtils.isEmpty(et_firstName.getText().toString().trim())) {
			et_firstName.setError(getString(R.string.text_validation_firstName));
			et_firstName.requestFocus();
			return false;
		} else if (et_firstName.getText().toString().length() > 10) {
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
			// The date of birth and gender fields are filled only from pickers, so they report
			// through a snackbar instead of setError.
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
		}

		return true;
	}

	/**
	 * Clear All Error On EditText
	 */
	private void clearError() {
		// The date of birth and gender fields report through snackbars, not setError, so they have
		// no error to clear here.
		et_firstName.setError(null);
		et_lastName.setError(null);
		et_register_email.setError(null);
		et_register_address.setError(null);
		et_register_postalCode.setError(null);
		et_register_contactNo.setError(null);
		et_register_password.setError(null);
		et_register_confirmPassword.setError(null);
	}

	/**
	 * registerUserAPI
	 */
	private void registerUserAPI() {
		// Hidden again in onCompleted and onError.
		showProgressLayout(RegisterActivity.this, false);

		// The refresh is asynchronous, so this request sends the token value held right now.
		if (device_token == null || TextUtils.isEmpty(device_token)) {
			setFirebaseToken();
		}

		// Without a chosen photo the part is null and Retrofit leaves it out of the body.
		MultipartBody.Part profileImage = photoPath == null ? null : requestImage(photoPath);

		// Every text part is plain text. All fields are trimmed except the password.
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
		RequestBody version = RequestBody.create(MediaType.parse("text/plain"), Constants.APP_VERSION);
		RequestBody deviceName = RequestBody.create(MediaType.parse("text/plain"), "Android");
		RequestBody deviceToken = RequestBody.create(MediaType.parse("text/plain"), device_token);

		// The map keys become the multipart part names the server reads, so their spelling matters
		// and their order does not.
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
		fields.put("version", version);
		fields.put("device_name", deviceName);
		fields.put("device_token", deviceToken);

		// Same thread plan as the username fetch: network on a new thread, callbacks on the main
		// thread.
		Subscription subscription = Retrofit.getInstance(Constants.baseURL).registerUser(profileImage, fields)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<LoginModel>() {
					@Override
					public void onCompleted() {
						// onCompleted follows onNext, so the progress layout stays up while
						// navigateToSuccessScreen starts the next screen.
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
						// Status 1 means the account was created. Any other status shows the
						// server's message and keeps the form as it is.
						if (registerModel.getStatus() == 1) {
							navigateToSuccessScreen(registerModel);
						} else {
							showSnackBar(btn_createAccount, registerModel.getMessage());
						}
					}
				});
		// Tracked so onDestroy can cancel an upload that is still running.
		apiSubscriptions.add(subscription);
	}

	/**
	 * Builds the multipart part for the profile photo.
	 *
	 * @param imgPath path of the image file
	 * @return the part named profile_image
	 */
	private MultipartBody.Part requestImage(String imgPath) {
		// The file's own name is sent as the multipart filename of the profile_image part.
		File file = new File(imgPath);
		Log.d(TAG + "_imagePath", "Path= " + imgPath);
		// OkHttp reads the file when the request body is written, so the file must still exist
		// when the upload runs.
		RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
		return MultipartBody.Part.createFormData("profile_image", file.getName(), imageBody);
	}

	/**
	 * Stores the registered FDSG user's session as LoginActivity does for an FDSG login, then
	 * opens the registration-complete screen.
	 *
	 * @param registerModel registration response
	 */
	private void navigateToSuccessScreen(LoginModel registerModel) {
		// The FDSG token, id, username and email are all taken from the registration answer.
		// getUser must not be null when status is 1.
		Util.setStringPreference(mContext, "FDSGUserToken", registerModel.getToken());
		Util.setStringPreference(mContext, "FDSGUserID", registerModel.getUser().getUserId());
		Util.setStringPreference(mContext, "FDSGUserName", registerModel.getUser().getUsername());
		Util.setStringPreference(mContext, "FDSGUserEmail", registerModel.getUser().getEmail());

		// isLogin marks a session as present, and isDistributorLogin false marks it as an FDSG
		// user, not a distributor.
		Util.setBooleanPreference(mContext, "isLogin", true);

		Util.setBooleanPreference(mContext, "isDistributorLogin", false);

		Intent intent = new Intent(mContext, RegisterCompleteActivity.class);
		// NEW_TASK with CLEAR_TASK also removes the login/register selection below this screen,
		// so Back from the home screen that follows cannot return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		// The slide transition is set right after startActivity, and finish then removes this
		// screen.
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling pending requests keeps their callbacks from touching views or starting
		// screens after the activity is destroyed.
		for (Subscription subscription : apiSubscriptions) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
		super.onDestroy();
	}
}
