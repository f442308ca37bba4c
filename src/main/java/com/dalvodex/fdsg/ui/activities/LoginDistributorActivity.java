/*
 * Signs a distributor in with a username and password. At creation the activity binds its views
 * and loads the cached push token from preferences, asking Firebase for one only when none is
 * stored. A tap on the login button checks connectivity, then validates the two fields, then posts
 * the credentials through the shared Retrofit client on a new thread and handles the reply on the
 * main thread. A status of 1 stores the session in preferences and replaces the task with the
 * distributor home screen. Each request's subscription is kept so onDestroy can cancel any that is
 * still running.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the back arrow, the login button and the two text links.
 */
public class LoginDistributorActivity extends BaseAcivity implements View.OnClickListener {

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;

    @BindView(R.id.iv_toolbar_back)
    ImageView iv_toolbar_back;

    @BindView(R.id.et_login_distributor_username)
    EditText et_username;

    @BindView(R.id.et_login_distributor_password)
    EditText et_password;

    @BindView(R.id.btn_login_distributor_login)
    Button btn_login;

    @BindView(R.id.tv_login_distributor_forgetPassword)
    TextView tv_forgetPassword;

    @BindView(R.id.tv_login_distributor_register)
    TextView tv_register;

    /**
     * Set in bindUI to this activity and used as the context for preferences and intents,
     * including inside the Firebase callback.
     */
    private Context mContext;
    /**
     * Push token sent with the login request. It is filled from preferences at startup or later by
     * the asynchronous Firebase callback, so it can still be empty when a request is built.
     */
    private String device_token;
    /**
     * Holds the subscription of every login request started here, so onDestroy can unsubscribe
     * them and no callback reaches the activity after it is gone.
     */
    private List<Subscription> apiSubscriptions;


   /* **********************************************BASE METHODS && INITIALIZATION START***************************************************************************************************** */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_distributor);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        bindUI();
    }

    private void bindUI() {
        // Assigns the @BindView fields; every line below that touches a view depends on this
        // running first.
        ButterKnife.bind(this);
        mContext = LoginDistributorActivity.this;

        // Created before any request can start, so loginUserAPI can always add to it.
        apiSubscriptions = new ArrayList<>();
        // Reads the token cached under the "deviceToen" key with "" as the default, so a fresh
        // install takes the Firebase branch below.
        device_token = Util.getStringPreference(mContext, "deviceToen", "");
        if (device_token == null || TextUtils.isEmpty(device_token)) {
            setFirebaseToken();
        }

        tv_toolbar_title.setText(getString(R.string.text_login));
        // Setting the input type and the transformation method together keeps the password masked
        // whatever the layout declares.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // All four views share this activity as their listener; onClick tells them apart by view
        // id.
        iv_toolbar_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    /**
     * Requests the Firebase instance id asynchronously. Only a success is handled: it updates
     * device_token and caches the value under the same key that bindUI reads.
     */
    private void setFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        device_token = instanceIdResult.getToken();
                        Log.d("deviceFcmToken", device_token);
                        Util.setStringPreference(mContext, "deviceToen", device_token);
                    }
                });
    }

   /* **********************************************BASE METHODS && INITIALIZATION END***************************************************************************************************** */


   /* **********************************************ON CLICK LISTENERS START***************************************************************************************************** */


    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any action, so it does not stay up over the next screen or
        // the snackbar.
        hideKeyBoard();
        switch (view.getId()) {

            case R.id.iv_toolbar_back:
                onBackPressed();
                break;

            case R.id.btn_login_distributor_login:
                loginUser();
                break;

            case R.id.tv_login_distributor_forgetPassword:
                navigateToActivity(ForgetPassword.class);
                break;

            case R.id.tv_login_distributor_register:
                navigateToActivity(RegisterDistributorActivity.class);
                break;
        }
    }

   /* **********************************************ON CLICK LISTENERS END***************************************************************************************************** */


   /* **********************************************Login VALIDATIONS && API CALLING START***************************************************************************************************** */


    private void loginUser() {
        // Connectivity is checked first, so with no network the fields are not validated and the
        // user sees only the no-internet snackbar.
        if (Util.isNetworkConnected(this)) {
            if (validateLoginInputs()) {
                loginUserAPI();
            }
        } else {
            showSnackBar(btn_login, getString(R.string.text_no_internet));
        }
    }


    /**
     * Returns true only when the trimmed username and the raw password are both non-empty. At most
     * one field gets an error and focus, and the username is checked first.
     */
    private boolean validateLoginInputs() {

        // Clearing both errors first removes a message left from an earlier attempt once that
        // field is filled.
        et_username.setError(null);
        et_password.setError(null);

        // The username is trimmed, so "  " counts as empty; the password is not trimmed, so a
        // password made only of spaces passes.
        if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
            et_username.setError(getString(R.string.text_validation_common));
            et_username.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            et_password.setError(getString(R.string.text_validation_common));
            et_password.requestFocus();
            return false;
        }

        return true;
    }


    private void loginUserAPI() {
        String version = Constants.APP_VERSION;

        // When no token is known, a new fetch starts but finishes later, so this request still
        // carries the current value of device_token.
        if (device_token == null || TextUtils.isEmpty(device_token)) {
            setFirebaseToken();
        }
        // The overlay shown here is hidden in onCompleted or onError, whichever ends the stream.
        showProgressLayout(this, false);

        Map<String, String> params = new HashMap<>();
        params.put("username", et_username.getText().toString().trim());
        params.put("password", et_password.getText().toString());
        params.put("version", version);
        params.put("device_name", "Android");
        params.put("device_token", device_token);

        // The endpoint is passed as a full URL built from baseURL_MYWORKINFO, while the client is
        // created with baseURL. The call runs on a new thread and the Observer runs on the main
        // thread, so it can touch views.
        Subscription subs = Retrofit.getInstance(Constants.baseURL)
                .loginDistributor(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/login", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        hideProgressLayout();
                        Log.d("login_response", "onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSnackBar(btn_login, getString(R.string.text_error_somethingWentWrong));
                        hideProgressLayout();
                        Log.d("login_response", "onError()");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponse) {
                        Log.d("login_response", "onNext()");
                        // Status 1 leads to the home screen; any other value shows the server's
                        // message and stays on this screen.
                        if (loginResponse.getStatus() == 1) {
                            navigateToHomeActivity(loginResponse);
                        } else {
                            showSnackBar(btn_login, loginResponse.getMessage());
                        }
                    }
                });
        // Kept so onDestroy can cancel the request if the screen closes first.
        apiSubscriptions.add(subs);
    }


    /**
     * Persists the token and user fields from the reply, then sets isLogin to false and
     * isDistributorLogin to true, the opposite pair from the one the general sign-in screen sets.
     */
    private void navigateToHomeActivity(LoginModel loginResponse) {
        Util.setStringPreference(mContext, "DistributorUserToken", loginResponse.getToken());
        Util.setStringPreference(mContext, "DistributorUserID", loginResponse.getUser().getUserId());
        Util.setStringPreference(mContext, "DistributorUserName", loginResponse.getUser().getUsername());
        Util.setStringPreference(mContext, "DistributorUserEmail", loginResponse.getUser().getEmail());
        Util.setBooleanPreference(mContext, "isLogin", false);
        Util.setBooleanPreference(mContext, "isDistributorLogin", true);

        Intent intent = new Intent(mContext, DistributorHomeActivity.class);
        // NEW_TASK together with CLEAR_TASK drops this activity and everything below it, so
        // pressing back on the home screen does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Only ForgetPassword gets the isDistributor extra set to true, and the match is made by
     * simple class name.
     */
    private void navigateToActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        if (cls.getSimpleName().equals(ForgetPassword.class.getSimpleName())) {
            intent.putExtra("isDistributor", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight, so its Observer cannot show a snackbar or start an
        // activity after destruction; null or finished entries are skipped.
        for (Subscription subscription : apiSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

   /* **********************************************Login VALIDATIONS && API CALLING END***************************************************************************************************** */


}
