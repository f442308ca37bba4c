/*
 * Shows the signed-in distributor's profile as an editable form, sends edits back to the server,
 * and offers logout and account deactivation. bindUI reads the token, user id and user name from
 * preferences, and every request uses them; a successful update replaces the stored token. Each
 * RxJava request is subscribed on a new thread and observed on the main thread so its callbacks
 * can write to the views, and each Subscription is kept in apiSubscriptions so onDestroy can
 * cancel it. The pay-now toggle sets hasPayNow, which decides whether the account number is
 * validated and sent. After logout or deactivation, shouldRedirectToFDSG chooses between
 * redirectToFdsg and the inherited logout.
 */
package com.dalvodex.fdsg.ui.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.EditDistributorDataModel;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen that handles its own clicks: every clickable view registered in bindUI goes to the single
 * onClick switch, which dispatches by view id.
 */
public class DistributorEditProfileActivity extends BaseAcivity implements View.OnClickListener {

    /**
     * Used as a prefix for the profile-response log tag; the other requests log under their own
     * fixed tags.
     */
    private static final String TAG = "DistributorEditProfileActivity";

    @BindView(R.id.et_edit_distributor_firstName) EditText et_firstName;
    @BindView(R.id.et_edit_distributor_lastName) EditText et_lastName;
    @BindView(R.id.et_edit_distributor_username) EditText et_username;
    @BindView(R.id.et_edit_distributor_email) EditText et_email;
    @BindView(R.id.et_edit_distributor_dateOfBirth) EditText et_dateOfBirth;
    @BindView(R.id.et_edit_distributor_address) EditText et_address;
    @BindView(R.id.et_edit_distributor_postalCode) EditText et_postalCode;
    @BindView(R.id.et_edit_distributor_payNow) EditText et_payNow;
    @BindView(R.id.et_edit_distributor_gender) EditText et_gender;
    @BindView(R.id.et_edit_distributor_contactNo) EditText et_contactNo;
    @BindView(R.id.et_edit_distributor_password) EditText et_password;
    @BindView(R.id.et_edit_distributor_confirmPassword) EditText et_confirmPassword;
    @BindView(R.id.et_edit_distributor_signature) EditText et_signature;

    @BindView(R.id.tv_edit_distributor_yes) TextView tv_hasPayNow;
    @BindView(R.id.tv_edit_distributor_no) TextView tv_noPayNow;
    @BindView(R.id.tv_edit_distributor_deactivate) TextView tv_deactivate;
    @BindView(R.id.tv_edit_distributor_termsAndConditions) TextView tv_termsAndConditions;
    @BindView(R.id.tv_edit_distributor_privacyPolicy) TextView tv_privacyPolicy;

    @BindView(R.id.btn_edit_distributor_edit) Button btn_editProfile;
    @BindView(R.id.btn_edit_distributor_logout) Button btn_logout;

    @BindView(R.id.iv_edit_distributor_frontImage) ImageView ivFrontImage;
    @BindView(R.id.iv_edit_distributor_backImage) ImageView ivBackImage;

    @BindView(R.id.rl_edit_distributor_expressPayment) RelativeLayout rl_expressPayment;

    @BindView(R.id.tv_blueToolbarTitle) TextView tv_toolbar_title;
    @BindView(R.id.iv_blueToolbarBack) ImageView iv_toolbar_back;

    /**
     * Stays null until a profile reply with status 1 arrives; onClick uses null to decide whether
     * the edit button reloads the profile or submits an update.
     */
    private EditDistributorDataModel.User distributorUserData;
    /**
     * Every request started here is added to this list, so onDestroy can unsubscribe any that are
     * still running.
     */
    private List<Subscription> apiSubscriptions;
    private Context mContext;
    /**
     * Starts true to match tv_hasPayNow being selected in bindUI; when false, checkForValidation
     * skips the pay-now field and requestProfileUpdate leaves out account_no.
     */
    private boolean hasPayNow = true;
    /**
     * Read once in bindUI; accessToken is overwritten with the new token after a successful
     * profile update.
     */
    private String  accessToken, userID, userName;
    /**
     * Set in bindUI from whether a separate user token is stored; after logout or deactivation it
     * selects redirectToFdsg over the inherited logout.
     */
    private boolean shouldRedirectToFDSG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_edit_profile);

        // bindUI must run before requestForUserProfile, because the request reads the credentials
        // it loads and the callbacks write into the views it binds.
        bindUI();
        requestForUserProfile();
    }

    //region bind, Init
    private void bindUI() {
        // Binding has to happen first; until it does, every @BindView field is null and the calls
        // below would throw.
        ButterKnife.bind(this);
        mContext = this;

        tv_toolbar_title.setText(getString(R.string.text_editProfile));
        iv_toolbar_back.setVisibility(View.VISIBLE);
        // Matches the initial hasPayNow value of true, so the toggle and the flag agree before a
        // profile loads.
        tv_hasPayNow.setSelected(true);

        // Missing preferences give empty strings, so requests are sent with empty credentials
        // rather than failing here.
        accessToken = Util.getStringPreference(mContext, "DistributorUserToken", "");
        userID      = Util.getStringPreference(mContext, "DistributorUserID", "");
        userName    = Util.getStringPreference(mContext, "DistributorUserName", "");

        apiSubscriptions = new ArrayList<>();

        iv_toolbar_back.setOnClickListener(this);
        et_dateOfBirth.setOnClickListener(this);
        et_gender.setOnClickListener(this);
        btn_editProfile.setOnClickListener(this);
        tv_hasPayNow.setOnClickListener(this);
        tv_noPayNow.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        tv_deactivate.setOnClickListener(this);
        tv_termsAndConditions.setOnClickListener(this);
        tv_privacyPolicy.setOnClickListener(this);

        // Both password fields are masked with the same input type and transformation.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        String fcToken = Util.getStringPreference(mContext, "FDSGUserToken", "");
        // TextUtils.isEmpty already treats null as empty, so any non-empty stored token turns
        // redirection on and anything else turns it off.
        if (fcToken != null && !TextUtils.isEmpty(fcToken)) {
            shouldRedirectToFDSG = true;
        } else {
            shouldRedirectToFDSG = false;
        }
    }
    //endregion

    //region Request For User Details
    private void requestForUserProfile() {
        // Without a network the indefinite snackbar's Retry action calls this method again.
        if (Util.isNetworkConnected(mContext)) {
            // The progress layout is hidden again in onCompleted or onError, whichever ends the
            // stream.
            showProgressLayout(mContext, false);

            final String RESPONSE_TAG = TAG + "_profile_response";
            // Fetches the profile with the token, user id and user name, subscribing on a new
            // thread and observing on the main thread; the Subscription is stored below so
            // onDestroy can cancel it.
            Subscription profileResponseSubscription = Retrofit.getInstance(Constants.baseURL).getDistributorProfileDetail(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/profile", accessToken, userID, userName)
                                                         .subscribeOn(Schedulers.newThread())
                                                         .observeOn(AndroidSchedulers.mainThread())
                                                         .subscribe(new Observer<EditDistributorDataModel>() {
                                                             @Override
                                                             public void onCompleted() {
                                                                 Log.d(RESPONSE_TAG, "onComplete()");
                                                                 hideProgressLayout();
                                                             }

                                                             @Override
                                                             public void onError(Throwable e) {
                                                                 Log.d(RESPONSE_TAG, "onError()");
                                                                 // On failure the button is relabelled retry;
                                                                 // distributorUserData keeps its previous value (null
                                                                 // on a first load), so the next tap on the button
                                                                 // calls this method again.
                                                                 showSnackBar(btn_editProfile, getString(R.string.text_error_somethingWentWrong));
                                                                 hideProgressLayout();
                                                                 btn_editProfile.setText(getString(R.string.text_retry));
                                                                 e.printStackTrace();
                                                             }

                                                             @Override
                                                             public void onNext(EditDistributorDataModel editDistributorDataModel) {
                                                                 Log.d(RESPONSE_TAG, "onNext()");
                                                                 // Status 1 marks success; any other status shows the
                                                                 // server's message and leaves distributorUserData
                                                                 // unchanged.
                                                                 if (editDistributorDataModel.getStatus() == 1) {
                                                                     // The button label changes to done only once data
                                                                     // has loaded; from then on a tap submits an update.
                                                                     btn_editProfile.setText(getString(R.string.text_done));
                                                                     distributorUserData = editDistributorDataModel.getUser();

                                                                     et_firstName.setText(distributorUserData.getFirstname());
                                                                     et_lastName.setText(distributorUserData.getLastname());
                                                                     et_username.setText(distributorUserData.getUsername());
                                                                     et_email.setText(distributorUserData.getEmail());
                                                                     et_dateOfBirth.setText(distributorUserData.getDob());
                                                                     et_address.setText(distributorUserData.getAddress());
                                                                     et_postalCode.setText(distributorUserData.getZipCode());
                                                                     et_payNow.setText(distributorUserData.getBanckaccountnumber());
                                                                     et_gender.setText(distributorUserData.getGender());
                                                                     et_contactNo.setText(distributorUserData.getMobileNumber());
                                                                     et_signature.setText(distributorUserData.getSignature());

                                                                     // Both ID card images are loaded by Glide from the
                                                                     // values the profile returns.
                                                                     Glide.with(mContext).load(distributorUserData.getIdCard1()).into(ivFrontImage);
                                                                     Glide.with(mContext).load(distributorUserData.getIdCard2()).into(ivBackImage);

                                                                     // A non-blank stored account number hides the yes/no
                                                                     // choice and locks the field. A blank one triggers
                                                                     // the No view's click, which runs the normal onClick
                                                                     // path: hasPayNow becomes false, the field is
                                                                     // hidden, and the express payment dialog opens.
                                                                     if (distributorUserData.getBanckaccountnumber().trim().length() > 0) {
                                                                         // has express payment
                                                                         rl_expressPayment.setVisibility(View.GONE);
                                                                         makeEditViewReadOnly(et_payNow);
                                                                     } else {
                                                                         tv_noPayNow.callOnClick();
                                                                     }

                                                                     // Once a signature is stored it is locked; a blank
                                                                     // one stays editable.
                                                                     if (distributorUserData.getSignature().trim().length() > 0) {
                                                                         makeEditViewReadOnly(et_signature);
                                                                     }

                                                                 } else {
                                                                     // The server's own message is shown for a
                                                                     // non-success status.
                                                                     showSnackBar(btn_editProfile, editDistributorDataModel.getMessage());
                                                                     btn_editProfile.setText(getString(R.string.text_retry));
                                                                 }
                                                             }
                                                         });

            apiSubscriptions.add(profileResponseSubscription);
        } else {
            showIndeterminateSnackBar(btn_editProfile, getString(R.string.text_no_internet), "Retry");
        }
    }

    /**
     * Stops the user from tapping, focusing or typing in the field without disabling it, so its
     * text is still shown, still checked by checkForValidation and still sent by
     * requestProfileUpdate.
     */
    private void makeEditViewReadOnly(EditText customEditText) {
        customEditText.setClickable(false);
        customEditText.setFocusable(false);
        customEditText.setFocusableInTouchMode(false);
        customEditText.setCursorVisible(false);
    }

    /**
     * The snackbar is anchored to the edit button and stays until its action is tapped; the action
     * starts the profile request again and then dismisses the snackbar.
     */
    public void showIndeterminateSnackBar(View view, String message, String action) {
        final Snackbar snackbar = Snackbar.make(btn_editProfile, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestForUserProfile();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }
    //endregion

    //region OnClick Event
    @Override
    public void onClick(View view) {
        // The keyboard is hidden before every click is handled, including taps that open a picker
        // or dialog.
        hideKeyBoard();
        switch (view.getId()) {
            case R.id.iv_blueToolbarBack:
                onBackPressed();
                break;

            case R.id.et_edit_distributor_dateOfBirth:
                openDatePickerDialog();
                break;

            case R.id.et_edit_distributor_gender:
                showGenderPicker();
                break;

            // Until a profile has loaded the button reads retry and loads it again.
            case R.id.btn_edit_distributor_edit:
                if (distributorUserData == null) {
                    requestForUserProfile();
                } else {
                    updateProfile();
                }
                break;

            // Yes sets the flag, swaps the selected state of the pair, and shows the field so the
            // number becomes required in validation.
            case R.id.tv_edit_distributor_yes:
                hasPayNow = true;
                tv_hasPayNow.setSelected(true);
                tv_noPayNow.setSelected(false);
                et_payNow.setVisibility(View.VISIBLE);
                break;

            // No clears the flag, hides the field, so its number is neither validated nor sent,
            // and shows the express payment notice.
            case R.id.tv_edit_distributor_no:
                hasPayNow = false;
                tv_hasPayNow.setSelected(false);
                tv_noPayNow.setSelected(true);
                et_payNow.setVisibility(View.GONE);
                showExpressPaymentAlertDialog();
                break;


            // The network is checked and a confirmation dialog is shown before the logout request
            // is sent.
            case R.id.btn_edit_distributor_logout:
                requestLogout();
                break;

            case R.id.tv_edit_distributor_termsAndConditions:
                // Terms and privacy both open the in-app web screen, each with its own toolbar
                // title.
                navigateToWebFrame("https://portal.example/contract-terms-and-acknowledge/", getString(R.string.text_title_termsAndConditions));
                break;

            case R.id.tv_edit_distributor_privacyPolicy:
                navigateToWebFrame("https://portal.example/contract-terms-and-acknowledge/", getString(R.string.text_title_privacyPolicy));
                break;

            case R.id.tv_edit_distributor_deactivate:
                requestDeactivateAccount();
                break;
        }
    }

    /**
     * SearchActivity receives the page and title under the extra keys webURL and toolbarTitle, so
     * those keys must match what it reads.
     */
    private void navigateToWebFrame(String webURL, String toolbarTitle) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("webURL", webURL);
        intent.putExtra("toolbarTitle", toolbarTitle);
        startActivity(intent);
    }

    /**
     * Builds a title-less dialog centred on screen with a 0.5 dim and a wrap-content size; because
     * it cannot be cancelled, only the close icon dismisses it.
     */
    private void showExpressPaymentAlertDialog() {
        final Dialog expressDialog = new Dialog(mContext);
        expressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        expressDialog.setContentView(R.layout.custom_dialog_express_layout);
        Window expressDialogWindow = expressDialog.getWindow();

        WindowManager.LayoutParams expressDialogParams = expressDialogWindow.getAttributes();
        expressDialogParams.gravity = Gravity.CENTER;
        expressDialogParams.dimAmount = 0.5f;
        expressDialogWindow.setAttributes(expressDialogParams);

        expressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        expressDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_alpha_blue_all_cornered);
        expressDialog.setCancelable(false);

        View dialog_ivClose = expressDialog.findViewById(R.id.iv_express_dialog_close);
        dialog_ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expressDialog.dismiss();
            }
        });

        expressDialog.show();
    }

    /**
     * The picker opens on today, and setMaxDate stops future dates. The result is formatted as
     * MM/dd/yyyy in the US locale; for example, picking 5 March 1990 passes monthOfYear 2
     * (zero-based), which Calendar stores as March and which is formatted as 03/05/1990.
     */
    private void openDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // Launch Date Picker Dialog
        final DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                et_dateOfBirth.setText(dateFormatter.format(newDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Today's time in milliseconds is the upper bound, so a birth date can be today at the
        // latest.
        dp.getDatePicker().setMaxDate(c.getTimeInMillis());
        dp.show();
    }

    /**
     * The dialog comes from the inherited showDialog; each option writes its fixed label into the
     * gender field and closes the dialog.
     */
    private void showGenderPicker() {
        final Dialog genderDialog = showDialog(mContext, R.layout.custom_dialog_gender);

        View flMale = genderDialog.findViewById(R.id.fl_gender_dialog_male);
        flMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_gender.setText("Male");
                genderDialog.dismiss();
            }
        });

        View flFemale = genderDialog.findViewById(R.id.fl_gender_dialog_female);
        flFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_gender.setText("Female");
                genderDialog.dismiss();
            }
        });

        genderDialog.show();
    }
    //endregion

    //region Update Profile
    private void updateProfile() {
        // The network is checked before validation, so with no connection no field errors are
        // shown; the progress layout appears only once validation passes.
        if (Util.isNetworkConnected(mContext)) {
            if (checkForValidation()) {
                requestProfileUpdate();
            }
        } else {
            showSnackBar(btn_editProfile, getString(R.string.text_no_internet));
        }
    }

    /**
     * Runs the checks in form order and stops at the first failure, clearing old errors first so
     * at most one field is marked. Text fields get setError and focus. Date, gender and signature
     * report through a snackbar instead; date and gender are filled from dialogs.
     */
    private boolean checkForValidation() {
        clearError();

        if (TextUtils.isEmpty(et_firstName.getText().toString().trim())) {
            et_firstName.setError(getString(R.string.text_validation_firstName));
            et_firstName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(et_lastName.getText().toString().trim())) {
            et_lastName.setError(getString(R.string.text_validation_lastName));
            et_lastName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
            et_email.setError(getString(R.string.text_validation_email));
            et_email.requestFocus();
            return false;
        }

        if (!Util.isEmailValid(et_email.getText().toString().trim())) {
            et_email.setError(getString(R.string.text_validation_invalid_email));
            et_email.requestFocus();
            return false;
        }

        // The date is not trimmed here because it is only ever set by the picker or the loaded
        // profile.
        if (TextUtils.isEmpty(et_dateOfBirth.getText().toString())) {
            showSnackBar(btn_editProfile, getString(R.string.text_validation_dateOfBirth));
            return false;
        }

        if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
            et_address.setError(getString(R.string.text_validation_address));
            et_address.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(et_postalCode.getText().toString().trim())) {
            et_postalCode.setError(getString(R.string.text_validation_postalCode));
            et_postalCode.requestFocus();
            return false;
        }

        // The account number is required only while Yes is selected.
        if (hasPayNow) {
            if (TextUtils.isEmpty(et_payNow.getText().toString().trim())) {
                et_payNow.setError(getString(R.string.text_validation_payNow));
                et_payNow.requestFocus();
                return false;
            }
        }

        if (TextUtils.isEmpty(et_gender.getText().toString())) {
            showSnackBar(btn_editProfile, getString(R.string.text_validation_gender));
            return false;
        }

        if (TextUtils.isEmpty(et_contactNo.getText().toString().trim())) {
            et_contactNo.setError(getString(R.string.text_validation_contactNo));
            et_contactNo.requestFocus();
            return false;
        }

        // Length is counted before trimming; for example, 10 characters pass and 11 fail.
        if (et_contactNo.getText().toString().length() > 10) {
            et_contactNo.setError(getString(R.string.text_validation_max_contactNo));
            et_contactNo.requestFocus();
            return false;
        }

        // The password is optional: empty skips this check, while 1 to 7 characters fail; for
        // example, "abc1234" (7 characters) is rejected and "abcd1234" (8 characters) passes.
        if (et_password.getText().toString().length() > 0 && et_password.getText().toString().length() < 8) {
            et_password.setError(getString(R.string.text_validation_invalid_password));
            et_password.requestFocus();
            return false;
        }

        // The confirmation must equal the password exactly, untrimmed, as the password is sent.
        if (et_password.getText().toString().length() > 0) {
            if (!et_confirmPassword.getText().toString().equals(et_password.getText().toString())) {
                et_confirmPassword.setError(getString(R.string.text_validation_confirmPassword));
                et_confirmPassword.requestFocus();
                return false;
            }
        }

        // A loaded signature is locked but still non-blank, so this check only fails while the
        // signature is still editable.
        if (TextUtils.isEmpty(et_signature.getText().toString().trim())) {
            showSnackBar(btn_editProfile, getString(R.string.text_validation_signature));
            et_signature.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Resets the error mark on each field that checkForValidation can mark with setError.
     */
    private void clearError() {
        et_firstName.setError(null);
        et_lastName.setError(null);
        et_email.setError(null);
        et_address.setError(null);
        et_postalCode.setError(null);
        et_contactNo.setError(null);
        et_password.setError(null);
        et_confirmPassword.setError(null);
        et_payNow.setError(null);
    }

    /**
     * Builds the form body from the current field values. user_id and username come from the
     * stored preferences, not the form, so the username field is never sent.
     */
    private void requestProfileUpdate() {
        showProgressLayout(mContext, false);

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("user_id", userID);
        requestParams.put("firstname", et_firstName.getText().toString().trim());
        requestParams.put("lastname", et_lastName.getText().toString().trim());
        requestParams.put("username", userName);
        requestParams.put("email", et_email.getText().toString().trim());
        // The password is sent untrimmed, to match the exact comparison in validation; it is an
        // empty string when the user left it blank.
        requestParams.put("password", et_password.getText().toString());
        requestParams.put("dob", et_dateOfBirth.getText().toString().trim());
        requestParams.put("address", et_address.getText().toString().trim());
        requestParams.put("zip_code", et_postalCode.getText().toString().trim());
        requestParams.put("gender", et_gender.getText().toString().trim());
        requestParams.put("mobile_number", et_contactNo.getText().toString().trim());
        // account_no is left out completely when No is selected.
        if (hasPayNow)                       requestParams.put("account_no", et_payNow.getText().toString().trim());
        requestParams.put("signature", et_signature.getText().toString().trim());

        // The reply's message is shown whatever its status; the Subscription is stored for
        // onDestroy.
        Subscription profileUpdateResponseSubscription = Retrofit.getInstance(Constants.baseURL).updateProfileDistributor(Constants.URL_API_UPDATE_DISTRIBUTOR_PROFILE, accessToken, requestParams)
                                                              .subscribeOn(Schedulers.newThread())
                                                              .observeOn(AndroidSchedulers.mainThread())
                                                              .subscribe(new Observer<LoginModel>() {
                                                                  @Override
                                                                  public void onCompleted() {
                                                                      hideProgressLayout();
                                                                      Log.d("response", "onComplete()");
                                                                  }

                                                                  @Override
                                                                  public void onError(Throwable e) {
                                                                      hideProgressLayout();
                                                                      showSnackBar(btn_editProfile, getString(R.string.text_error_somethingWentWrong));
                                                                      Log.d("response", "onError()" + e.getMessage());
                                                                      e.printStackTrace();
                                                                  }

                                                                  @Override
                                                                  public void onNext(LoginModel loginModel) {
                                                                      Log.d("response", "onNext()");
                                                                      showSnackBar(btn_editProfile, loginModel.getMessage());

                                                                      // On status 1 the new token replaces both the field
                                                                      // and the stored preference, so deactivation, which
                                                                      // uses the field, and logout, which reads the
                                                                      // preference, both get it. The signature is then
                                                                      // locked.
                                                                      if (loginModel.getStatus() == 1) {
                                                                          accessToken = loginModel.getToken();
                                                                          Util.setStringPreference(mContext, "DistributorUserToken", accessToken);
                                                                          makeEditViewReadOnly(et_signature);
                                                                          // A non-blank account number hides the yes/no choice
                                                                          // and locks the field with the same four calls
                                                                          // makeEditViewReadOnly makes.
                                                                          if (et_payNow.getText().toString().trim().length() > 0) {
                                                                              // has express payment
                                                                              rl_expressPayment.setVisibility(View.GONE);
                                                                              et_payNow.setClickable(false);
                                                                              et_payNow.setFocusable(false);
                                                                              et_payNow.setFocusableInTouchMode(false);
                                                                              et_payNow.setCursorVisible(false);
                                                                          }
                                                                      }
                                                                  }
                                                              });

        apiSubscriptions.add(profileUpdateResponseSubscription);
    }
    //endregion

    //region logout
    private void requestLogout() {
        // Connectivity is checked when the dialog opens, not when Yes is tapped.
        if (Util.isNetworkConnected(mContext)) {
            final Dialog alertDialog = showDialog(mContext, R.layout.custom_alert_dialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);

            TextView tvTitle = alertDialog.findViewById(R.id.tv_alert_title);
            tvTitle.setText(getString(R.string.text_logout));
            TextView tvText = alertDialog.findViewById(R.id.tv_alert_text);
            tvText.setText(getString(R.string.text_areYouSure));

            // Yes starts the request, and the confirmation dialog stays open until a reply arrives
            // in onNext.
            alertDialog.findViewById(R.id.btn_alert_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressLayout(mContext, false);

                    // The token is read from preferences at tap time; this matches accessToken,
                    // because a successful update writes both.
                    Subscription logoutSubscription = Retrofit.getInstance(Constants.baseURL).logoutDistributor(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/logout", Util.getStringPreference(mContext, "DistributorUserToken", ""), userID, userName)
                                                          .subscribeOn(Schedulers.newThread())
                                                          .observeOn(AndroidSchedulers.mainThread())
                                                          .subscribe(new Observer<LoginModel>() {
                                                              @Override
                                                              public void onCompleted() {
                                                                  hideProgressLayout();
                                                                  Log.d("logout_response", "onComplete()");
                                                              }

                                                              @Override
                                                              public void onError(Throwable e) {
                                                                  hideProgressLayout();
                                                                  showSnackBar(btn_editProfile, getString(R.string.text_error_somethingWentWrong));
                                                                  Log.d("logout_response", "onError()" + e.getMessage());
                                                                  e.printStackTrace();
                                                              }

                                                              @Override
                                                              public void onNext(LoginModel logoutModel) {
                                                                  Log.d("logout_response", "onNext()");
                                                                  // onNext does not check the status: any reply is
                                                                  // shown as a toast and the distributor session is
                                                                  // then ended.
                                                                  Toast.makeText(mContext, logoutModel.getMessage(), Toast.LENGTH_SHORT).show();
                                                                  alertDialog.dismiss();
                                                                  if (shouldRedirectToFDSG) {
                                                                      redirectToFdsg();
                                                                  } else {
                                                                      // The inherited logout is given the application
                                                                      // context.
                                                                      logout(getApplicationContext());
                                                                  }
                                                              }
                                                          });

                    apiSubscriptions.add(logoutSubscription);
                }
            });

            alertDialog.findViewById(R.id.btn_alert_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } else {
            showSnackBar(btn_editProfile, getString(R.string.text_no_internet));
        }

    }

    /**
     * Clears the four stored distributor values, marks the user logged in but not as a
     * distributor, and opens HomeActivity in a new task with the old task cleared, so this screen
     * and its back stack are gone.
     */
    private void redirectToFdsg() {
        Util.setStringPreference(mContext, "DistributorUserToken", "");
        Util.setStringPreference(mContext, "DistributorUserID", "");
        Util.setStringPreference(mContext, "DistributorUserName", "");
        Util.setStringPreference(mContext, "DistributorUserEmail", "");
        Util.setBooleanPreference(mContext, "isLogin", true);
        Util.setBooleanPreference(mContext, "isDistributorLogin", false);

        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    //endregion

    //region req deactivate profile
    private void requestDeactivateAccount() {
        // Follows the same confirm-then-request pattern as requestLogout, but uses the accessToken
        // field rather than reading the preference.
        if (Util.isNetworkConnected(mContext)) {
            final Dialog alertDialog = showDialog(mContext, R.layout.custom_alert_dialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);

            TextView tvTitle = alertDialog.findViewById(R.id.tv_alert_title);
            tvTitle.setText(getString(R.string.text_deactivateAccount));
            TextView tvText = alertDialog.findViewById(R.id.tv_alert_text);
            tvText.setText(getString(R.string.text_areYouSure));

            alertDialog.findViewById(R.id.btn_alert_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressLayout(mContext, false);

                    // The request is stored like the others so onDestroy can cancel it if the
                    // screen closes first.
                    Subscription deactivateResponse = Retrofit.getInstance(Constants.baseURL).deactivateDistributor(Constants.URL_API_DISTRIBUTOR_DEACTIVATE_ACCOUNT, accessToken, userID, userName)
                                                          .subscribeOn(Schedulers.newThread())
                                                          .observeOn(AndroidSchedulers.mainThread())
                                                          .subscribe(new Observer<LoginModel>() {
                                                              @Override
                                                              public void onCompleted() {
                                                                  hideProgressLayout();
                                                                  Log.d("deactivate_response", "onComplete()");
                                                              }

                                                              @Override
                                                              public void onError(Throwable e) {
                                                                  hideProgressLayout();
                                                                  showSnackBar(btn_editProfile, getString(R.string.text_error_somethingWentWrong));
                                                                  Log.d("deactivate_response", "onError()" + e.getMessage());
                                                                  e.printStackTrace();
                                                              }

                                                              @Override
                                                              public void onNext(LoginModel deactivateModel) {
                                                                  Log.d("deactivate_response", "onNext()");
                                                                  Toast.makeText(mContext, deactivateModel.getMessage(), Toast.LENGTH_SHORT).show();
                                                                  alertDialog.dismiss();
                                                                  // Like logout, any reply ends the distributor
                                                                  // session by either redirecting or logging out.
                                                                  if (shouldRedirectToFDSG) {
                                                                      redirectToFdsg();
                                                                  } else {
                                                                      logout(getApplicationContext());
                                                                  }
                                                              }
                                                          });

                    apiSubscriptions.add(deactivateResponse);
                }
            });

            alertDialog.findViewById(R.id.btn_alert_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } else {
            showSnackBar(btn_editProfile, getString(R.string.text_no_internet));
        }
    }
    //endregion

    //region Destroy
    @Override
    protected void onDestroy() {
        // Cancels each stored request that is still active, so no callback writes into the views
        // of a destroyed activity; the null and isUnsubscribed checks skip requests that are
        // missing or already finished.
        for (Subscription subscription : apiSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        // The superclass is called after the subscriptions are released.
        super.onDestroy();
    }
    //endregion
}
