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
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.CommonDialogAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.FDSGUserProfileModel;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.ui.activities.UserProfileActivity;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the signed-in user's own profile. Description, profile and cover images are edited in
 * place and only sent when edit mode is left; the other fields are edited in UserProfileActivity,
 * and the profile is reloaded when that returns OK.
 */
public class FDSGUserProfileFragment extends BaseFragment implements View.OnClickListener
{
	/* Class Logger Tag */
	private static final String TAG = FDSGUserProfileFragment.class.getSimpleName();

	/* Floating TextView to show Title */
	@BindView(R.id.tv_blueToolbarTitle)
	TextView tv_title;

	/* ImageView Button to add a profile picture (or edit if already set) */
	@BindView(R.id.iv_profile_addProfileImage)
	ImageView iv_addProfileImage;

	/* ImageView Button to add a cover picture (or edit if already set) */
	@BindView(R.id.iv_profile_addCoverImage)
	ImageView iv_addCoverImage;

	/* ImageView to show Profile Picture */
	@BindView(R.id.iv_profile_profileImage)
	ImageView iv_profileImage;

	/* ImageView to show Cover Picture */
	@BindView(R.id.iv_profile_coverImage)
	ImageView iv_coverImage;

	/* TextView to show Holder Name */
	@BindView(R.id.tv_profile_ownerName)
	TextView tv_profileHolderName;

	/* TextView to show Owner Name */
	@BindView(R.id.tv_profile_ownerFullName)
	TextView tv_profileOwnerFullName;

	/* EditText to edit Description */
	@BindView(R.id.et_profile_ownerDescription)
	EditText et_profileOwnerDescription;

	/* TextView to show Description */
	@BindView(R.id.tv_profile_ownerDescription)
	TextView tv_profileOwnerDescription;

	/* Button to edit/save Description details */
	@BindView(R.id.tv_profile_editTopSection)
	TextView tv_editTopSection;

	/* Button to navigate to Edit Profile Setup */
	@BindView(R.id.btn_profile_editMyProfile)
	Button btn_editMyProfile;

	/* Global Context Object */
	private Context mContext;

	/* Boolean to store editable state of Top Section */
	private boolean isTopSectionEditable = false;

	/* Store access token */
	private String accessToken;

	/* Store Fdsg User ID */
	private String userID;

	/* Store Fdsg User Name */
	private String userName;

	/* List of Retrofit (and camera decoding) Observables */
	private List<Subscription> apiSubscriptions;

	/* File object for Image Selection Purpose*/
	private File imageFile;

	/* Store selected profile/cover image path */
	private String profileImagePath = null, coverImagePath = null;

	/* Integer constant for profile picture upload request */
	private final int ACTION_UPLOAD_PROFILE = 1001;

	/* Integer constant for cover picture picture upload request */
	private final int ACTION_UPLOAD_COVER = 1002;

	/* Integer action selector to perform action based on Image Upload Action (upload) request */
	private int imageUploadAction;

	/* Integer Constant for picking image from Camera */
	private final int PICK_IMAGE_CAMERA = 1;

	/* Integer constant for picking image from Gallery */
	private final int PICK_IMAGE_GALLERY = 2;

	/* Integer Constant for asking Image from Camera/Gallery Permission */
	private final int PERMISSION_CODE = 101;

	/* For storing Image Uri Path */
	private Uri outputFileUri = null;

	/*initialize variable for fetching user detail from model*/
	private FDSGUserProfileModel fdsgUserProfileModel = null;

	/* Integer constant to detect the request for Edit Profile Activity Result */
	private final int REQUEST_EDIT_PROFILE = 10001;


	public FDSGUserProfileFragment()
	{
		//Required Empty Constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getArguments();
	}

	/**
	 * bindUI must run before requestForUserProfileData, because the request reads accessToken,
	 * userID and userName and its callbacks and the offline snackbar use the bound views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/* Inflate the layout for this fragment */
		mainView = inflater.inflate(R.layout.fragment_fdsg_profile, container, false);

		/* Ini the UI elements and other work */
		bindUI();

		/* Request User Profile data from server */
		requestForUserProfileData();

		/*return the Inflated View of this fragment*/
		return mainView;
	}

	/**
	 * This Method is used for binding the UI elements and other works
	 */
	private void bindUI()
	{
		/* First bind @ButterKnife for UI reference of the view element by @BindView */
		ButterKnife.bind(this, mainView);

		/* Initialize with Activity Context Object */
		mContext = getActivity();

		/* Initialized List of Retrofit Observables */
		apiSubscriptions = new ArrayList<>();

		/* Retrieve Access Token */
		accessToken = Util.getStringPreference(getActivity(), "FDSGUserToken", "");

		/* Retrieve User ID */
		userID = Util.getStringPreference(getActivity(), "FDSGUserID", "");

		/* Retrieve User Name */
		userName = Util.getStringPreference(getActivity(), "FDSGUserName", "");

		/* Floating Title of the activity from bound TextView */
		tv_title.setText(getString(R.string.text_myProfile));

		/*set user name*/
		tv_profileHolderName.setText(userName);

		/* set on click listener to TextView */
		tv_editTopSection.setOnClickListener(this);

		/* set on click listener on Image View to add a profile picture */
		iv_addProfileImage.setOnClickListener(this);

		/* set on click listener on Image View to add a cover picture */
		iv_addCoverImage.setOnClickListener(this);

		/* set on click listener on Button to navigate to Edit Profile Page */
		btn_editMyProfile.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_profile_addProfileImage:

				/*Proc. request for Profile Picture upload*/
				imageUploadAction = ACTION_UPLOAD_PROFILE;

				/*Start from Selecting Image*/
				selectImage();
				break;

			case R.id.iv_profile_addCoverImage:

				/*Proc. request for Cover Picture upload*/
				imageUploadAction = ACTION_UPLOAD_COVER;

				/*Start from Selecting Image*/
				selectImage();
				break;

			case R.id.tv_profile_editTopSection:

				/*Call for edit top section*/
				editTopSection();
				break;

			case R.id.btn_profile_editMyProfile:

				/*Navigate to Edit Profile Setup*/
				navigateToEditProfile();
				break;

		}
	}

	/**
	 * This method is used for navigating to Edit Profile Page
	 */
	private void navigateToEditProfile()
	{
		// The model is set only after a profile response with status 1. Until then the button acts
		// as a retry, and only when its text equals the retry string.
		if (fdsgUserProfileModel != null)
		{
			/*Intent to FDSG User Profile Activity*/
			Intent fdsgEditProfileIntent = new Intent(getActivity(), UserProfileActivity.class);

			fdsgEditProfileIntent.putExtra("firstname",
					fdsgUserProfileModel.getUser().getFirstname());

			fdsgEditProfileIntent.putExtra("lastname",
					fdsgUserProfileModel.getUser().getLastname());

			fdsgEditProfileIntent.putExtra("email",
					fdsgUserProfileModel.getUser().getEmail());

			fdsgEditProfileIntent.putExtra("dateofbirth",
					fdsgUserProfileModel.getUser().getDob());

			fdsgEditProfileIntent.putExtra("address",
					fdsgUserProfileModel.getUser().getAddress());

			fdsgEditProfileIntent.putExtra("gender",
					fdsgUserProfileModel.getUser().getGender());

			fdsgEditProfileIntent.putExtra("postalcode",
					fdsgUserProfileModel.getUser().getZipCode());

			fdsgEditProfileIntent.putExtra("contactno",
					fdsgUserProfileModel.getUser().getMobileNumber());

			// The result comes back to onActivityResult under REQUEST_EDIT_PROFILE, which reloads
			// the token and the profile only on RESULT_OK.
			startActivityForResult(fdsgEditProfileIntent , REQUEST_EDIT_PROFILE);

			/* Animate custom activity transition */
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if (btn_editMyProfile.getText().equals(getString(R.string.text_retry)))
		{
			/*Request again for User Profile Data*/
			requestForUserProfileData();
		}
	}

	/**
	 * This Method is used for making layout according to top (description) section
	 */
	private void editTopSection()
	{
		// True means the section is currently in edit mode and this press is the "Done" press that
		// saves. The flag is flipped at the end of the method for both branches.
		if (isTopSectionEditable)
		{
			/*set text to TextView*/
			tv_editTopSection.setText(getString(R.string.text_edit));

			/*Hide Image View*/
			iv_addCoverImage.setVisibility(View.GONE);

			/*Hide Image View*/
			iv_addProfileImage.setVisibility(View.GONE);

			/*send the description to server if it was changed*/
			if(! TextUtils.isEmpty(et_profileOwnerDescription.getText().toString())
					&& ! tv_profileOwnerDescription.getText()
					.equals(et_profileOwnerDescription.getText().toString().trim()))
			{
				// requestUpdateDescription reads the edit field itself at call time, so it must
				// run while the field still holds the user's text.
				requestUpdateDescription();

				/*set user entered description to TextView*/
				tv_profileOwnerDescription.setText(et_profileOwnerDescription.getText().toString().trim());
			}

			/*show TextView*/
			tv_profileOwnerDescription.setVisibility(View.VISIBLE);

			/*hide Edit Text View*/
			et_profileOwnerDescription.setVisibility(View.GONE);

			/*show Edit Profile Button*/
			btn_editMyProfile.setVisibility(View.VISIBLE);

			// Image uploads happen only on the "Done" press, using the path chosen in
			// onActivityResult while edit mode was on.
			if(profileImagePath != null)
			{
				requestUploadProfilePhoto();
				profileImagePath = null;
			}

			if(coverImagePath != null)
			{
				requestUploadCoverPhoto();
				coverImagePath = null;
			}

		}
		else
		{
			/*set text to TextView*/
			tv_editTopSection.setText(getString(R.string.text_done));

			/*Show Image View*/
			iv_addCoverImage.setVisibility(View.VISIBLE);

			/*Show Image View*/
			iv_addProfileImage.setVisibility(View.VISIBLE);

			/*Hide TextView*/
			tv_profileOwnerDescription.setVisibility(View.GONE);

			/*show Edit Text View*/
			et_profileOwnerDescription.setVisibility(View.VISIBLE);

			/* Request for focus on Edit text */
			et_profileOwnerDescription.requestFocus();

			/*hide Edit Profile Button*/
			btn_editMyProfile.setVisibility(View.GONE);
		}

		/*set Readable/Editable Entry*/
		isTopSectionEditable = !isTopSectionEditable;
	}

	/**
	 * This method is being used for updating description on server
	 */
	private void requestUpdateDescription()
	{
		/*check network availability*/
		if (Util.isNetworkConnected(getActivity()))
		{
			/* Tag used for logging the response */
			String RESPONSE_TAG = TAG + "_description_response";

			/* Store the Observable Instance */
			Subscription tempSubscription = Retrofit.getInstance(Constants.baseURL)

					/*Call Update Description Api*/
					.updateFDSGUserDescription(accessToken, userID,
							et_profileOwnerDescription.getText().toString().trim())

					.subscribeOn(Schedulers.newThread())

					.observeOn(AndroidSchedulers.mainThread())

					.subscribe(new Observer<LoginModel>()
					{
						@Override
						public void onCompleted()
						{
							Log.d(RESPONSE_TAG, "onComplete()");
						}

						@Override
						public void onError(Throwable e)
						{
							Log.d(RESPONSE_TAG, "onError()");

							// Guarded by isAdded because getString throws when the fragment is not
							// attached to an activity.
							if (isAdded())
							{
								showSnackBar(btn_editMyProfile,
										getString(R.string.text_error_somethingWentWrong));
							}

							e.printStackTrace();
						}

						@Override
						public void onNext(LoginModel loginModel)
						{
							Log.d(RESPONSE_TAG, "onNext()");

							// Status 1 means success. Any other value shows the server's message
							// in a snackbar.
							if (loginModel.getStatus() == 1)
							{
								// Concatenating with an empty string turns a null message into the
								// text "null" instead of passing null to the Toast.
								Toast.makeText(getActivity(), loginModel.getMessage() + "", Toast.LENGTH_SHORT).show();
							}
							else
							{
								showSnackBar(btn_editMyProfile,
										loginModel.getMessage());
							}

						}
					});

			/* Add the instance to the list of API subscriptions */
			apiSubscriptions.add(tempSubscription);
		}
		else
		{
			showInternetToast(getActivity());
		}
	}

	/**
	 * This Method is used for requesting data from server
	 * i.e. request for user profile detail
	 */
	private void requestForUserProfileData()
	{
		/*check network availability*/
		if (Util.isNetworkConnected(getActivity()))
		{
			// The progress layout is hidden again in onCompleted or onError, and only while the
			// fragment is still added.
			showProgressLayout(getActivity(), false);

			/* Tag used for logging the response */
			String RESPONSE_TAG = TAG + "_profile_response";

			/* Store the Observable Instance */
			Subscription tempSubscription = Retrofit.getInstance(Constants.baseURL)

					/*Call Get User Profile Detail Api*/
					.getFDSGUserProfileDetail(accessToken, userID, userName)

					.subscribeOn(Schedulers.newThread())

					.observeOn(AndroidSchedulers.mainThread())

					.subscribe(new Observer<FDSGUserProfileModel>()
					{
						@Override
						public void onCompleted()
						{
							Log.d(RESPONSE_TAG, "onComplete()");

							// Callbacks can arrive after the fragment is detached. getString and
							// view updates need an attached fragment, so they are guarded by
							// isAdded.
							if (isAdded())
							{
								hideProgressLayout();
							}
						}

						@Override
						public void onError(Throwable e)
						{
							Log.d(RESPONSE_TAG, "onError()");

							if (isAdded())
							{
								showSnackBar(btn_editMyProfile,
										getString(R.string.text_error_somethingWentWrong));

								hideProgressLayout();

								/*Set Text to Button*/
								btn_editMyProfile.setText(getString(R.string.text_retry));
							}

							e.printStackTrace();
						}

						@Override
						public void onNext(FDSGUserProfileModel fdsgUserProfileModel)
						{
							Log.d(RESPONSE_TAG, "onNext()");

							if (fdsgUserProfileModel.getStatus() == 1)
							{
								/*Set Text to Button*/
								btn_editMyProfile.setText(getString(R.string.text_editMyProfile));

								// Storing the model here is what enables navigation to the edit
								// screen.
								FDSGUserProfileFragment.this.fdsgUserProfileModel = fdsgUserProfileModel;

								/*set user full name*/
								tv_profileOwnerFullName.setText(fdsgUserProfileModel.getUser().getFirstname()
										+ " " + fdsgUserProfileModel.getUser().getLastname());

								/*set profile owner description*/
								tv_profileOwnerDescription.setText(fdsgUserProfileModel.getUser().getDescription());

								/*set editable description*/
								et_profileOwnerDescription.setText(fdsgUserProfileModel.getUser().getDescription());

								// An empty or blank description shows the placeholder string in
								// the TextView only. The edit field keeps the raw server value.
								if(tv_profileOwnerDescription.getText().toString().trim().length() <= 0)
								{
									/*Set Text to TextView*/
									tv_profileOwnerDescription.setText(getString(R.string.text_description));
								}

								RequestOptions coverImageOptions = new RequestOptions();

								// Disk and memory caching are turned off, so every load fetches
								// the image again instead of showing an older cached copy.
								coverImageOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

								coverImageOptions.skipMemoryCache(true);

								/*set profile owner cover picture*/
								Glide.with(getActivity())
										.load(fdsgUserProfileModel.getUser().getProfileCover().getLarge())
										.apply(coverImageOptions)
										.into(iv_coverImage);

								RequestOptions profileImageOptions = new RequestOptions();

								// The timeout is in milliseconds: 60000 means 60 seconds.
								profileImageOptions.timeout(60000);

								profileImageOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

								profileImageOptions.skipMemoryCache(true);

								// The same drawable is shown while loading and when loading fails.
								profileImageOptions.placeholder(R.drawable.ic_profile_edit_image_bg);

								profileImageOptions.error(R.drawable.ic_profile_edit_image_bg);

								/*set profile owner profile picture*/
								Glide.with(getActivity())
										.load(fdsgUserProfileModel.getUser().getProfileImage())

										.apply(profileImageOptions)

										.into(iv_profileImage);

							}
							else
							{
								showSnackBar(btn_editMyProfile,
										fdsgUserProfileModel.getMessage());

								/*Set Text to Button*/
								btn_editMyProfile.setText(getString(R.string.text_retry));
							}

						}
					});

			/* Add the instance to the list of API subscriptions */
			apiSubscriptions.add(tempSubscription);
		}
		else
		{
			// Without a network the snackbar stays until its action is pressed, and that action
			// repeats this request.
			showIndeterminateSnackBar(btn_editMyProfile, getString(R.string.text_no_internet), "Retry");
		}
	}

	/**
	 * This is used for image selection in gallery and camera
	 */
	private void selectImage()
	{
		try
		{
			PackageManager pm = (getActivity()).getPackageManager();

			int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());

			int hasExternalPerm = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					getActivity().getPackageName());

			// Both camera and storage permissions are needed to open the dialog. If either is
			// missing, both are requested together.
			if (hasPerm == PackageManager.PERMISSION_GRANTED && hasExternalPerm == PackageManager.PERMISSION_GRANTED)
			{
				/*Create a option array containing option to select*/
				final String[] options = {"Take Photo", "Choose From Gallery", "Cancel"};

				/*Show dialog*/
				final Dialog imageDialog = showDialog(getActivity(), R.layout.custom_common_dialog);

				/*set dialog title*/
				((TextView) imageDialog.findViewById(R.id.tv_common_dialog_title)).setText("Select Option");

				/*retrieve RrecyclerView resource*/
				RecyclerView recyclerView = imageDialog.findViewById(R.id.rv_commonRecyclerView);

						/*adapter object of Common Dialog Adapter*/
				CommonDialogAdapter commonDialogAdapter = new CommonDialogAdapter(getActivity(), Arrays.asList(options));

				/*set default recyclerview animator*/
				recyclerView.setItemAnimator(new DefaultItemAnimator());

				recyclerView.setHasFixedSize(true);

				recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

				recyclerView.setAdapter(commonDialogAdapter);

						/* handle Item click */
				commonDialogAdapter.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(int position)
					{
						/*handle click on TextView "Take Photo"*/
						if (options[position].equals("Take Photo"))
						{
							/*Hide Dialog*/
							imageDialog.dismiss();

							/*Create a file for the camera image*/
							imageFile = ImageUtility.createImageFile(mContext);

							/*check file is exist or not*/
							if (imageFile != null)
							{
										/*Start intent to open camera*/
								startActivityForResult(ImageUtility.getCameraIntent(mContext, imageFile), PICK_IMAGE_CAMERA);
							}

						}

						/*handle click on TextView "Choose From Gallery"*/
						else if (options[position].equals("Choose From Gallery"))
						{

							/*Hide Dialog*/
							imageDialog.dismiss();

							/*Create an intent to Open Gallery*/
							Intent intent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							intent.setType("image/*");

							// The list only decides which package to prefer. The intent is started
							// whether or not the list is empty.
							final List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);

							if (!list.isEmpty())
							{
								for (ResolveInfo resolveInfo : list)
								{
									// Prefers the Google Photos app when it is installed, matching
									// its package or activity name case-insensitively. Only the
									// first match is used.
									if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.photos")
											|| resolveInfo.activityInfo.name.toLowerCase().contains("com.google.android.apps.photos"))
									{
										// Restricts the pick intent to that one app. With no match
										// the intent stays open to any handler found by the
										// system.
										intent.setPackage(resolveInfo.activityInfo.packageName);
										break;
									}
								}
							}

							/*Start intent to open gallery*/
							startActivityForResult(intent, PICK_IMAGE_GALLERY);
						}

						/*handle click on TextView "Cancel"*/
						else if (options[position].equals("Cancel"))
						{
							/*Hide Dialog*/
							imageDialog.dismiss();
						}
					}
				});

				/*Open Dialog*/
				imageDialog.show();

			}
			else
			{
				/*Create an array of Permissions*/
				String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

				/*Request for Permissions*/
				requestPermissions(permissions, PERMISSION_CODE);
			}
		}
		catch (Exception e)
		{
			showSnackBar(btn_editMyProfile, "Permission error");

			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		/* To indicate Permission Status, either Accepted or Denied */
		boolean isPermissionGranted = true;
		// Becomes true when at least one denied permission can no longer be asked for by the
		// system dialog, so the only way left is the app settings screen.
		boolean shouldShowRequestPermission = false;

		/* Loop and check for granted permissions */
		for (int index = 0; index < permissions.length; index++)
		{
			String permission = permissions[index];

			// A single denied entry marks the whole request as denied, so the dialog reopens only
			// when every requested permission was granted.
			if ((grantResults[index] == PackageManager.PERMISSION_DENIED))
			{
				isPermissionGranted = false;

				/* Denied permanently, so it can only be granted from the app settings */
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permission))
				{
					shouldShowRequestPermission = true;
				}
			}
		}

		/* If all permissions granted */
		if (isPermissionGranted)
		{
			/*Open Image Selection Dialog*/
			selectImage();

		}
		else if (shouldShowRequestPermission)
		{
			/* Show Message for ask again */
			Toast.makeText(getActivity(), "Please provide us permission", Toast.LENGTH_SHORT).show();

			/* Go to app setting */
			Intent intent = new Intent();

			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

			// Builds a package URI for this app, so the settings screen opens on this app's
			// details page.
			Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);

			intent.setData(uri);

			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled. A cancelled camera or gallery pick leaves any earlier chosen
		// paths as they were.
		if (resultCode == Activity.RESULT_OK)
		{
			/*Result from Camera*/
			if (requestCode == PICK_IMAGE_CAMERA)
			{
				// imageFile is the file created when "Take Photo" was chosen. It is decoded off
				// the main thread and handled on it; onDestroyView cancels a decoding still running.
				Subscription tempSubscription = ImageUtility.getBitmapFromResult(mContext, imageFile, true)
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<Bitmap>()
						{
							@Override
							public void onCompleted()
							{

							}

							@Override
							public void onError(Throwable e)
							{
								e.printStackTrace();

								showSnackBar(btn_editMyProfile, "Camera error");
							}

							@Override
							public void onNext(Bitmap bitmap)
							{
								try
								{
									// Whole megabytes, truncated by integer division. For example,
									// 1,572,864 bytes / 1024 / 1024 = 1, so the file is
									// recompressed; 900 KB gives 0 and is kept as captured.
									final String fileSize = String.valueOf(imageFile.length() / 1024 / 1024);

									Log.d("fileSize", "fileSize=" + fileSize);

									// Only files of at least 1,048,576 bytes are rewritten.
									// Smaller camera files are used unchanged.
									if (Integer.parseInt(fileSize) >= 1)
									{
										FileOutputStream out = new FileOutputStream(imageFile);

										// Overwrites the camera file in place at JPEG quality 50,
										// so the path stored below points at the recompressed
										// image.
										bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

										out.close();
									}

									/*check for profile image for update*/
									if (imageUploadAction == ACTION_UPLOAD_PROFILE)
									{
										profileImagePath = imageFile.getAbsolutePath();

										/*set selected image to profile pic*/
										Glide.with(getActivity())
												.load(new File(profileImagePath))
												.into(iv_profileImage);
									}
									else
									{

										coverImagePath = imageFile.getAbsolutePath();

										/*set selected image to cover pic*/
										Glide.with(getActivity())
												.load(new File(coverImagePath))
												.into(iv_coverImage);
									}

								}
								catch (FileNotFoundException e)
								{
									e.printStackTrace();

									showSnackBar(btn_editMyProfile, "Camera error");
								}
								catch (IOException e)
								{
									e.printStackTrace();

									showSnackBar(btn_editMyProfile, "Camera error");
								}
							}
						});

				/* Add the instance to the list of subscriptions */
				apiSubscriptions.add(tempSubscription);
			}

			/*Result from Gallery*/
			else if (requestCode == PICK_IMAGE_GALLERY)
			{
				// Any failure here, including a path lookup that throws, is logged and reported and
				// leaves the current image unchanged.
				try
				{
					Uri selectedImage = data.getData();

					Log.e("Activity", "Pick from Gallery::>>> ");

					// imageUploadAction was set in onClick before selectImage. Any value other
					// than ACTION_UPLOAD_PROFILE is treated as a cover image.
					if (imageUploadAction == ACTION_UPLOAD_PROFILE)
					{
						profileImagePath = getRealPathFromURI(selectedImage);

						/*set selected image to profile pic*/
						Glide.with(getActivity())
								.load(new File(profileImagePath))
								.into(iv_profileImage);
					}
					else
					{

						coverImagePath = getRealPathFromURI(selectedImage);

						/*set selected image to cover pic*/
						Glide.with(getActivity())
								.load(new File(coverImagePath))
								.into(iv_coverImage);

					}

				}
				catch (Exception e)
				{
					e.printStackTrace();

					showSnackBar(btn_editMyProfile, getString(R.string.text_error_somethingWentWrong));
				}
			}

			else if (requestCode == REQUEST_EDIT_PROFILE)
			{
				/*reload the access token*/
				accessToken = Util.getStringPreference(getActivity(),
						"FDSGUserToken", "");

				/*request the updated user profile from server*/
				requestForUserProfileData();
			}
		}
	}

	public String getRealPathFromURI(Uri contentUri)
	{
		String[] proj = {android.provider.MediaStore.Images.Media.DATA};
		Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);

		// With no cursor from the resolver, the path part of the URI itself is used as the file
		// path.
		if (cursor == null)
		{
			return contentUri.getPath();
		}

		try
		{
			// Throws IllegalArgumentException when the provider has no DATA column. The gallery
			// caller catches it as a general Exception.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			// Reads only the first row, which is the picked item.
			return cursor.getString(column_index);
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * This method is used for showing Indeterminate SnackBar
	 *
	 * @param repeatItem View passed by the caller (not used)
	 * @param message    SnackBar Message
	 * @param btnName    SnackBar Button Name
	 */
	public void showIndeterminateSnackBar(final View repeatItem, String message, String btnName)
	{
		final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message,
				Snackbar.LENGTH_INDEFINITE);

		snackbar.setAction(btnName, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// If the network is still down, this shows a new indefinite snackbar through the
				// else branch.
				requestForUserProfileData();
				snackbar.dismiss();
			}
		});

		snackbar.show();
	}

	/**
	 * This Method is used for uploading profile photo to the server
	 */
	private void requestUploadProfilePhoto()
	{
		/* File object to be uploaded */
		File file = new File(profileImagePath);

		Log.d(TAG + "_profileImagePath", "Path= " + profileImagePath);

		/* Create a request body with file and media type */
		RequestBody fileToUpload = RequestBody.create(MediaType.parse("image/*"), file);

		/* create part with name of sent element */
		MultipartBody.Part imageToUpload = MultipartBody.Part.createFormData("profile_image",
				file.getName(), fileToUpload);

		/* create a request body with user ID */
		RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), userID);

		/* Retrofit call */
		Retrofit.getInstance(Constants.baseURL)

				/* Call Upload Profile Image Api */
				.uploadUserProfileImage(accessToken, imageToUpload, userId)

				.subscribeOn(Schedulers.newThread())

				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new Observer<LoginModel>()
				{
					@Override
					public void onCompleted()
					{
						Log.d("response", "onComplete()");
					}

					@Override
					public void onError(Throwable e)
					{
						Log.d("response", "onError()" + e.getMessage());

						// The upload is not cancelled when the screen goes, so its answer can
						// arrive after the fragment is detached; it is then not shown.
						if (isAdded())
						{
							showSnackBar(btn_editMyProfile,
									getString(R.string.text_error_somethingWentWrong));
						}
					}

					@Override
					public void onNext(LoginModel loginModel)
					{
						Log.d("response", "onNext()");
						if (!isAdded())
						{
							return;
						}
						if (loginModel.getStatus() == 1)
						{
							Toast.makeText(getActivity(), loginModel.getMessage() + "", Toast.LENGTH_SHORT).show();

						}
						else
						{
							showSnackBar(btn_editMyProfile, loginModel.getMessage());
						}

					}
				});
	}

	/**
	 * This Method is used for uploading cover photo to the server
	 */
	private void requestUploadCoverPhoto()
	{
		/* File object to be uploaded */
		File file = new File(coverImagePath);

		Log.d(TAG + "_coverImagePath", "Path= " + coverImagePath);

		/* Create a request body with file and media type */
		RequestBody fileToUpload = RequestBody.create(MediaType.parse("image/*"), file);

		/* create part with name of sent element */
		MultipartBody.Part imageToUpload = MultipartBody.Part.createFormData("profile_cover",
				file.getName(), fileToUpload);

		/* create a request body with user ID */
		RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), userID);

		/* Retrofit call */
		Retrofit.getInstance(Constants.baseURL)

				/* Call Upload Cover Image Api */
				.uploadUserCoverImage(accessToken, imageToUpload, userId)

				.subscribeOn(Schedulers.newThread())

				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new Observer<LoginModel>()
				{
					@Override
					public void onCompleted()
					{
						Log.d("response", "onComplete()");
					}

					@Override
					public void onError(Throwable e)
					{
						Log.d("response", "onError()" + e.getMessage());

						// The upload is not cancelled when the screen goes, so its answer can
						// arrive after the fragment is detached; it is then not shown.
						if (isAdded())
						{
							showSnackBar(btn_editMyProfile,
									getString(R.string.text_error_somethingWentWrong));
						}
					}

					@Override
					public void onNext(LoginModel loginModel)
					{
						Log.d("response", "onNext()");
						if (!isAdded())
						{
							return;
						}
						if (loginModel.getStatus() == 1)
						{
							Toast.makeText(getActivity(), loginModel.getMessage() + "", Toast.LENGTH_SHORT).show();

						}
						else
						{
							showSnackBar(btn_editMyProfile, loginModel.getMessage());
						}

					}
				});
	}

	@Override
	public void onDestroyView()
	{
		/* iterate all APIs subscriptions and unsubscribe all the API calls */
		for (Subscription subscription : apiSubscriptions)
		{
			// Each subscription is unsubscribed once. Calls that have already finished are
			// skipped.
			if (subscription != null)
			{
				if (!subscription.isUnsubscribed())
				{
					/* Unsubscribe the unattended API calls */
					subscription.unsubscribe();
				}
			}
		}

		// Unsubscribing before the view is destroyed stops pending callbacks from writing into
		// views that are no longer bound.
		super.onDestroyView();
	}
}
