/*
 * Shows an edit-profile form whose fields are filled from launch-intent extras, while the session
 * values (token, user id, user name) come from string preferences read once in bindUI. One click
 * handler sends taps to a date picker, a two-option gender dialog, web-page launches, or one of
 * three network actions: profile update, logout and account deactivation. Each network action
 * builds an Rx call through the Retrofit wrapper, subscribes on a new thread, observes on the main
 * thread, and adds its Subscription to apiSubscriptions, which onDestroy cancels. A successful
 * update writes the new token and the edited values back to preferences and sets RESULT_OK for the
 * caller.
 */
package com.dalvodex.fdsg.ui.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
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

public class UserProfileActivity extends BaseAcivity implements View.OnClickListener{

    /**
     * Extra keys a caller puts on the launch intent. populateValuesFromBundle reads each one with
     * getString, so an absent key yields null for its field.
     */
    public static final String INTENT_EXTRA_FIRSTNAME = "firstname";
    public static final String INTENT_EXTRA_LASTNAME = "lastname";
    public static final String INTENT_EXTRA_EMAIL = "email";
    public static final String INTENT_EXTRA_DATEOFBIRTH = "dateofbirth";
    public static final String INTENT_EXTRA_ADDRESS = "address";
    public static final String INTENT_EXTRA_POSTALCODE = "postalcode";
    public static final String INTENT_EXTRA_GENDER = "gender";
    public static final String INTENT_EXTRA_CONTACTNO = "contactno";

    /**
     * The annotated views are null until ButterKnife.bind runs in bindUI, so no method may touch
     * them before that call.
     */
    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;

    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_back;

    @BindView(R.id.et_profile_firstName)
    EditText et_firstName;

    @BindView(R.id.et_profile_lastName)
    EditText et_lastName;

    @BindView(R.id.et_profile_email)
    EditText et_email;

    @BindView(R.id.et_profile_dateOfBirth)
    EditText et_dateOfBirth;

    @BindView(R.id.et_profile_address)
    EditText et_address;

    @BindView(R.id.et_profile_gender)
    EditText et_gender;

    @BindView(R.id.et_profile_postalCode)
    EditText et_postalCode;

    @BindView(R.id.et_profile_contactNo)
    EditText et_contactNo;

    @BindView(R.id.tv_profile_termsAndConditions)
    TextView tv_termsAndConditions;

    @BindView(R.id.tv_profile_privacyPolicy)
    TextView tv_privacyPolicy;

    @BindView(R.id.tv_profile_faq)
    TextView tv_faq;

    @BindView(R.id.et_profile_password)
    EditText et_password;

    @BindView(R.id.et_profile_confirmPassword)
    EditText et_confirmPassword;

    @BindView(R.id.tv_profile_deactivate)
    TextView tv_deactivate;

    @BindView(R.id.btn_profile_logout)
    Button btn_logout;

    /**
     * Despite its name, this is the form's done button. It also serves as the anchor view for
     * every snack bar on this screen.
     */
    @BindView(R.id.btn_profile_done)
    Button btn_editProfile;

    /**
     * Holds every Subscription this screen starts so onDestroy can cancel the ones still running.
     * It is created in bindUI, so it exists before any click can add to it.
     */
    private List<Subscription> apiSubscriptions;
    /**
     * Session values read from preferences in bindUI and passed to each API call. accessToken is
     * replaced after a successful profile update, so later calls from this screen send the new
     * token.
     */
    private String accessToken,userID,userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before binding, and binding must happen before
        // the fields are filled, because populateValuesFromBundle writes into the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        bindUI();
        populateValuesFromBundle();
    }

    private void bindUI(){
        ButterKnife.bind(this);

        // Each read falls back to an empty string when the key is missing, and the API calls then
        // send that empty value.
        accessToken = Util.getStringPreference(this, "FDSGUserToken", "");
        userID = Util.getStringPreference(this, "FDSGUserID", "");
        userName = Util.getStringPreference(this, "FDSGUserName", "");

        apiSubscriptions = new ArrayList<>();

        tv_title.setText(getString(R.string.text_editProfile));
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        // This activity is the one listener for all of these views. onClick tells them apart by
        // view id, so each id registered here needs a case there.
        et_dateOfBirth.setOnClickListener(this);
        et_gender.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_editProfile.setOnClickListener(this);
        tv_deactivate.setOnClickListener(this);
        tv_termsAndConditions.setOnClickListener(this);
        tv_privacyPolicy.setOnClickListener(this);
        tv_faq.setOnClickListener(this);

        // Both password fields get a password input type and a masking transformation, so the
        // typed characters are hidden.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Fills the form from the launch intent's extras. When there are no extras, every field keeps
     * its layout default.
     */
    private void populateValuesFromBundle() {
        if(getIntent()!=null){
            Bundle bundleExtras = getIntent().getExtras();
            if(bundleExtras!=null){
                et_firstName.setText(bundleExtras.getString(INTENT_EXTRA_FIRSTNAME));
                et_lastName.setText(bundleExtras.getString(INTENT_EXTRA_LASTNAME));
                et_email.setText(bundleExtras.getString(INTENT_EXTRA_EMAIL));
                et_address.setText(bundleExtras.getString(INTENT_EXTRA_ADDRESS));
                et_postalCode.setText(bundleExtras.getString(INTENT_EXTRA_POSTALCODE));
                et_contactNo.setText(bundleExtras.getString(INTENT_EXTRA_CONTACTNO));
                et_dateOfBirth.setText(bundleExtras.getString(INTENT_EXTRA_DATEOFBIRTH));
                et_gender.setText(bundleExtras.getString(INTENT_EXTRA_GENDER));

                // A non-blank email locks the field: not clickable, not focusable, no cursor. Only
                // a blank email stays editable. The success path of the profile update applies the
                // same lock after a save.
                if(et_email.getText().toString().trim().length()>0){
                    et_email.setClickable(false);
                    et_email.setFocusable(false);
                    et_email.setFocusableInTouchMode(false);
                    et_email.setCursorVisible(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every tap, before dispatch. Ids with no case here do nothing.
        hideKeyBoard();
        switch (view.getId()){
            case R.id.iv_blueToolbarBack :
                onBackPressed();
                break;
            case R.id.et_profile_dateOfBirth :
                openDatePickerDialog();
                break;
            case R.id.et_profile_gender :
                showGenderPicker();
                break;
            case R.id.btn_profile_done :
                updateProfile();
                break;
            case R.id.btn_profile_logout :
                requestLogout();
                break;
            case R.id.tv_profile_deactivate :
                requestDeactivateAccount();
                break;
            case R.id.tv_profile_termsAndConditions :
                // The three info entries each open SearchActivity through redirectToWebFrame, with
                // a fixed page address and a localized toolbar title.
                redirectToWebFrame("https://www.appsite.example/guide/terms-and-conditions/",getString(R.string.text_title_termsAndConditions));
                break;
            case R.id.tv_profile_privacyPolicy :
                redirectToWebFrame("https://www.appsite.example/guide/privacy-policy/",getString(R.string.text_title_privacyPolicy));
                break;
            case R.id.tv_profile_faq :
                redirectToWebFrame("https://www.appsite.example/guide/faq/",getString(R.string.text_faq));
                break;
        }
    }

    /**
     * Passes the page under the extra key webURL and the title under toolbarTitle. The receiving
     * activity must read these exact keys.
     */
    private void redirectToWebFrame(String webURL, String title) {
        Intent webViewIntent = new Intent(this, SearchActivity.class);
        webViewIntent.putExtra("webURL",webURL);
        webViewIntent.putExtra("toolbarTitle",title);
        startActivity(webViewIntent);
    }

    /**
     * Opens a date picker that starts on today and is capped at today, so no future date can be
     * chosen. The pick is written as MM/dd/yyyy in Locale.US. For example, year 1990, monthOfYear
     * 2 and day 5 becomes 03/05/1990, because Calendar months are zero-based.
     */
    private void openDatePickerDialog() {
        final Calendar calendar = Calendar.getInstance();

        SimpleDateFormat startDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        DatePickerDialog startDatePickerDialog = new DatePickerDialog(UserProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // newDate keeps the current time of day. Only its date part reaches the text,
                // because the pattern has no time fields.
                newDate.set(year, monthOfYear, dayOfMonth);
                et_dateOfBirth.setText(startDateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The cap comes from the same Calendar that gave the starting date, so both reflect the
        // moment the dialog was opened.
        startDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        startDatePickerDialog.show();
    }

    /**
     * Shows the gender dialog. Each of its two options writes a fixed English label into et_gender
     * and dismisses the dialog. If neither is tapped, the field is left unchanged.
     */
    private void showGenderPicker() {
        final Dialog genderDialog = showDialog(UserProfileActivity.this,R.layout.custom_dialog_gender);

        genderDialog.findViewById(R.id.fl_gender_dialog_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_gender.setText("Male");
                genderDialog.dismiss();
            }
        });
        genderDialog.findViewById(R.id.fl_gender_dialog_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_gender.setText("Female");
                genderDialog.dismiss();
            }
        });

        genderDialog.show();
    }

    private void updateProfile() {
        // Validation and the request run only when Util reports a network connection. An offline
        // tap shows a snack bar and changes nothing.
        if(Util.isNetworkConnected(this)){
            if(checkForValidation()){
                requestProfileUpdate();
            }
        } else {
            showSnackBar(btn_editProfile,getString(R.string.text_no_internet));
        }
    }

    /**
     * Checks the fields top to bottom and returns false at the first failure, so only one problem
     * is reported per tap; it returns true when all pass. Text fields get an inline error and
     * focus. Date of birth and gender report through a snack bar instead.
     */
    private boolean checkForValidation(){
        // Old errors are removed first, so a field the user has since corrected does not keep its
        // message from the last attempt.
        clearError();

        if(TextUtils.isEmpty(et_firstName.getText().toString().trim())){
            et_firstName.setError(getString(R.string.text_validation_firstName));
            et_firstName.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(et_lastName.getText().toString().trim())){
            et_lastName.setError(getString(R.string.text_validation_lastName));
            et_lastName.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(et_email.getText().toString().trim())){
            et_email.setError(getString(R.string.text_validation_email));
            et_email.requestFocus();
            return false;
        }

        // The trimmed email must first be non-empty and then pass Util.isEmailValid. Each case has
        // its own message.
        if(!Util.isEmailValid(et_email.getText().toString().trim())){
            et_email.setError(getString(R.string.text_validation_invalid_email));
            et_email.requestFocus();
            return false;
        }

        // Date of birth and gender are tested without trimming, since their text comes from the
        // pickers or the launch extras.
        if(TextUtils.isEmpty(et_dateOfBirth.getText().toString())){
            showSnackBar(btn_editProfile,getString(R.string.text_validation_dateOfBirth));
            return false;
        }

        if(TextUtils.isEmpty(et_address.getText().toString().trim())){
            et_address.setError(getString(R.string.text_validation_address));
            et_address.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(et_postalCode.getText().toString().trim())){
            et_postalCode.setError(getString(R.string.text_validation_postalCode));
            et_postalCode.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(et_gender.getText().toString())){
            showSnackBar(btn_editProfile,getString(R.string.text_validation_gender));
            return false;
        }

        if(TextUtils.isEmpty(et_contactNo.getText().toString().trim())){
            et_contactNo.setError(getString(R.string.text_validation_contactNo));
            et_contactNo.requestFocus();
            return false;
        }

        // The limit counts the characters of the raw text, including any spaces: 10 characters
        // pass and 11 fail.
        if(et_contactNo.getText().toString().length()>10){
            et_contactNo.setError(getString(R.string.text_validation_max_contactNo));
            et_contactNo.requestFocus();
            return false;
        }

        // The password is optional. An empty field skips both password checks. A non-empty one
        // needs at least 8 characters, so 7 fails and 8 passes.
        if(et_password.getText().toString().length()>0 && (et_password.getText().toString().length()< 8)){
            et_password.setError(getString(R.string.text_validation_invalid_password));
            et_password.requestFocus();
            return false;
        }

        // The confirmation must equal the password exactly, spaces included, and is checked only
        // when a password was typed.
        if(et_password.getText().toString().length()>0 && !(et_confirmPassword.getText().toString().equals(et_password.getText().toString()))){
            et_confirmPassword.setError(getString(R.string.text_validation_confirmPassword));
            et_confirmPassword.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Clears the inline errors on every field that checkForValidation can mark. Date of birth and
     * gender are absent because they only report through snack bars.
     */
    private void clearError(){
        et_firstName.setError(null);
        et_lastName.setError(null);
        et_email.setError(null);
        et_address.setError(null);
        et_postalCode.setError(null);
        et_contactNo.setError(null);
        et_password.setError(null);
        et_confirmPassword.setError(null);
    }

    /**
     * Sends the form as a string map after showing the progress layout. user_id and username come
     * from preferences, not from the form. Every text value is trimmed except the password, which
     * is sent as typed and is an empty string when left blank.
     */
    private void requestProfileUpdate() {
        showProgressLayout(UserProfileActivity.this,false);

        Map<String,String> hashMap = new HashMap<>();
        hashMap.put("user_id",userID);
        hashMap.put("firstname",et_firstName.getText().toString().trim());
        hashMap.put("lastname",et_lastName.getText().toString().trim());
        hashMap.put("username",userName);
        hashMap.put("email",et_email.getText().toString().trim());
        hashMap.put("password",et_password.getText().toString());
        hashMap.put("dob",et_dateOfBirth.getText().toString().trim());
        hashMap.put("address",et_address.getText().toString().trim());
        hashMap.put("zip_code",et_postalCode.getText().toString().trim());
        hashMap.put("gender",et_gender.getText().toString().trim());
        hashMap.put("mobile_number",et_contactNo.getText().toString().trim());


        // The call runs on a new thread and its callbacks arrive on the main thread, which lets
        // them update views and show snack bars directly.
        Subscription subscription = Retrofit.getInstance(Constants.baseURL).updateProfileFDSG(accessToken,hashMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        // The progress layout is hidden in onCompleted or in onError, not in
                        // onNext, so it stays up while onNext handles the response.
                        hideProgressLayout();
                        Log.d("response","onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressLayout();
                        showSnackBar(btn_editProfile,getString(R.string.text_error_somethingWentWrong));
                        Log.d("response","onError()"+e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel response) {
                        Log.d("response","onNext()");
                        // A status code of 420 shows the server message in a long toast and calls
                        // logout with the application context. It skips every preference update
                        // below.
                        if (response.getStatusCode() == 420) {
                            if (response != null) {
                                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            logout(getApplicationContext());
                        } else {
                            // For any other status code, the server message is shown in a snack
                            // bar. Only a status of 1 goes on to save anything.
                            showSnackBar(btn_editProfile, response.getMessage());
                            if (response.getStatus() == 1) {
                                // The returned token replaces accessToken both in memory and in
                                // the FDSGUserToken preference. The profile values saved next are
                                // taken from the form fields, not from the response.
                                accessToken = response.getToken();
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserToken",accessToken);
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserFirstName",et_firstName.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserLastName",et_lastName.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserDateOfBirth",et_dateOfBirth.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserAddress",et_address.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserPostalCode",et_postalCode.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserGender",et_gender.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserContactNumber",et_contactNo.getText().toString().trim());
                                Util.setStringPreference(UserProfileActivity.this,"FDSGUserEmail",et_email.getText().toString().trim());
                                // Marks the profile as complete in preferences once a save
                                // succeeds.
                                Util.setBooleanPreference(UserProfileActivity.this,"fdsgProfileComplete",true);

                                // Locks a non-blank email the same way populateValuesFromBundle
                                // does, so an email entered here cannot be edited again after the
                                // save.
                                if(et_email.getText().toString().trim().length()>0){
                                    et_email.setClickable(false);
                                    et_email.setFocusable(false);
                                    et_email.setFocusableInTouchMode(false);
                                    et_email.setCursorVisible(false);
                                }


                                // RESULT_OK is set only on a successful save. Any other outcome
                                // leaves the activity's result unchanged.
                                setResult(RESULT_OK);
                            }
                        }
                    }
                });

        // Kept so that onDestroy can cancel the call if the screen closes before the response
        // arrives.
        apiSubscriptions.add(subscription);
    }

    /**
     * Checks for a network connection before the confirmation dialog is even built; offline shows
     * a snack bar. The shared alert layout gets a logout title. No only dismisses the dialog, and
     * Yes starts the logout call with the stored session values.
     */
    private void requestLogout(){
        if (Util.isNetworkConnected(this)) {

            final Dialog alertDialog = showDialog(UserProfileActivity.this,R.layout.custom_alert_dialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);

            TextView tv_title = alertDialog.findViewById(R.id.tv_alert_title);
            tv_title.setText(getString(R.string.text_logout));

            TextView tv_message = alertDialog.findViewById(R.id.tv_alert_text);
            tv_message.setText(getString(R.string.text_areYouSure));

            View btn_NO = alertDialog.findViewById(R.id.btn_alert_no);
            btn_NO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            View btn_YES = alertDialog.findViewById(R.id.btn_alert_yes);
            btn_YES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays open during the call. onNext dismisses it, while onError
                    // leaves it open and shows a snack bar.
                    showProgressLayout(UserProfileActivity.this, false);
                    Subscription subscription = Retrofit.getInstance(Constants.baseURL).logout(accessToken,userID,userName)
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
                                public void onNext(LoginModel response) {
                                    Log.d("response", "onNext()");
                                    // Every response, whatever its status, shows its message in a
                                    // toast, closes the dialog and runs logout with the
                                    // application context.
                                    Toast.makeText(UserProfileActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    alertDialog.dismiss();
                                    logout(getApplicationContext());
                                }
                            });

                    // A subscription is added only when Yes is tapped, and each tap adds another
                    // one.
                    apiSubscriptions.add(subscription);
                }
            });
            alertDialog.show();

        } else {
            showSnackBar(btn_editProfile, getString(R.string.text_no_internet));
        }
    }


    /**
     * Follows the same flow as requestLogout: network check, confirmation dialog with No and Yes,
     * then the call. It differs only in the dialog title and in calling deactivateAccount.
     */
    private void requestDeactivateAccount() {
        if (Util.isNetworkConnected(this)) {

            final Dialog alertDialog = showDialog(UserProfileActivity.this,R.layout.custom_alert_dialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);

            TextView tv_title = alertDialog.findViewById(R.id.tv_alert_title);
            tv_title.setText(getString(R.string.text_deactivateAccount));

            TextView tv_message = alertDialog.findViewById(R.id.tv_alert_text);
            tv_message.setText(getString(R.string.text_areYouSure));

            View btn_NO = alertDialog.findViewById(R.id.btn_alert_no);
            btn_NO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            View btn_YES = alertDialog.findViewById(R.id.btn_alert_yes);
            btn_YES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressLayout(UserProfileActivity.this, false);
                    Subscription subscription = Retrofit.getInstance(Constants.baseURL).deactivateAccount(accessToken,userID,userName)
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
                                public void onNext(LoginModel response) {
                                    Log.d("response", "onNext()");
                                    // As with logout, any response shows its message, closes the
                                    // dialog and runs the local logout, with no check on its
                                    // status.
                                    Toast.makeText(UserProfileActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    alertDialog.dismiss();
                                    logout(getApplicationContext());
                                }
                            });

                    apiSubscriptions.add(subscription);
                }
            });
            alertDialog.show();

        } else {
            showSnackBar(btn_editProfile, getString(R.string.text_no_internet));
        }
    }

    /**
     * Only delegates to the default behaviour. The toolbar back arrow also goes through here, by
     * way of onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels each subscription that is still active, so no callback runs against this
        // destroyed activity's views. Null entries and subscriptions that have already finished
        // are skipped.
        for (Subscription subscription : apiSubscriptions){
            if (subscription!=null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }
}
