/*
 * Entry screen offering account creation, email login, password reset and sign-in through Google
 * or Facebook. The plain buttons start other activities, while the two social buttons check
 * connectivity and start an external flow for a result. onActivityResult sends the Google result
 * to handleSignInResult and turns a Facebook success into a user request, whose callback lands in
 * onCompleted(User) or onError. Both paths require a first name, a last name and an id, then call
 * loginWithSocialMedia. That method posts the profile, the app version and the push token through
 * the shared Retrofit client, and a status of 1 stores the session and clears the task into the
 * home screen.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.socialmedia.FacebookLoginActivity;
import com.dalvodex.fdsg.socialmedia.callbacks.GetUserCallback;
import com.dalvodex.fdsg.socialmedia.entities.User;
import com.dalvodex.fdsg.socialmedia.requests.UserRequest;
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
 * Also receives the Facebook profile callback through GetUserCallback.IGetUserResponse.
 */
public class LoginRegisterSelection extends BaseAcivity implements View.OnClickListener, GetUserCallback.IGetUserResponse {


    @BindView(R.id.btn_createAccount)
    Button btn_createAccount;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.tv_forgetPassword)
    TextView tv_forgetPassword;

    @BindView(R.id.iv_googlePlus)
    ImageView iv_googlePlus;

    @BindView(R.id.iv_facebook)
    ImageView iv_facebook;


    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The two request codes tell the external sign-in flows apart in onActivityResult, so they
     * must stay distinct.
     */
    private final int RC_GOOGLEPLUS_SIGN_IN = 101;
    private final int RC_FACEBOOK_SIGN_IN = 102;
    /**
     * Same role as on the distributor screen: it is read from the "deviceToen" preference or
     * filled later by the asynchronous Firebase fetch.
     */
    private String device_token;
    /**
     * Subscriptions of the social login requests, cancelled in onDestroy.
     */
    private List<Subscription> apiSubscriptions;


   /* **********************************************BASE METHODS && INITIALIZATION START***************************************************************************************************** */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_register_selection);
        bindUI();
    }

    private void bindUI() {
        ButterKnife.bind(this);

        apiSubscriptions = new ArrayList<>();
        // Asks Google for an id token for the given web client id and for the account email;
        // getEmail in handleSignInResult depends on requestEmail.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Reads the same cached key that the distributor login uses, so a token fetched on either
        // screen is reused here.
        device_token = Util.getStringPreference(this, "deviceToen", "");
        if (device_token == null || TextUtils.isEmpty(device_token)) {
            setFirebaseToken();
        }

        btn_createAccount.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);

        iv_facebook.setOnClickListener(this);
        iv_googlePlus.setOnClickListener(this);
    }

    private void setFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        device_token = instanceIdResult.getToken();
                        Log.d("deviceFcmToken", device_token);
                        Util.setStringPreference(LoginRegisterSelection.this, "deviceToen", device_token);
                    }
                });
    }

   /* **********************************************BASE METHODS && INITIALIZATION END***************************************************************************************************** */


   /* **********************************************ON CLICK LISTENERS START***************************************************************************************************** */


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_createAccount:
                navigateToRegister();
                break;


            case R.id.btn_login:
                navigateToLogin();
                break;

            case R.id.tv_forgetPassword:
                navigateToForgetPassword();
                break;

            case R.id.iv_facebook:
                facebookSignIn();
                break;

            case R.id.iv_googlePlus:
                googleSignIn();
                break;
        }
    }

   /* **********************************************ON CLICK LISTENERS END***************************************************************************************************** */


   /* **********************************************NAVIGATION START***************************************************************************************************** */


    private void navigateToRegister() {
        Intent intent = new Intent(LoginRegisterSelection.this, RegisterActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void navigateToLogin() {
        Intent intent = new Intent(LoginRegisterSelection.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void navigateToForgetPassword() {
        Intent intent = new Intent(LoginRegisterSelection.this, ForgetPassword.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


   /* **********************************************NAVIGATION END***************************************************************************************************** */


   /* ********************************************** GOOGLE LOGIN START***************************************************************************************************** */


    private void googleSignIn() {
        // An offline tap only shows a snackbar and starts nothing, so no result comes back.
        if (Util.isNetworkConnected(this)) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_GOOGLEPLUS_SIGN_IN);
        } else {
            showSnackBar(btn_login, getString(R.string.text_no_internet));
        }
    }

    private void facebookSignIn() {
        if (Util.isNetworkConnected(this)) {
            // The Facebook flow runs in its own activity and reports back only through a result
            // code; the profile itself is fetched afterwards in onActivityResult.
            startActivityForResult(new Intent(this, FacebookLoginActivity.class), RC_FACEBOOK_SIGN_IN);
        } else {
            showSnackBar(btn_login, getString(R.string.text_no_internet));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are tested in this order: any RESULT_OK is routed by request code, then
        // FACEBOOK_LOGIN_RESULT_ERROR from either flow, then a Google result that is neither OK
        // nor cancelled. For example, a failed Google result whose code matches neither of the
        // first two gets the connect-error snackbar.
        if (resultCode == RESULT_OK) {

            if (requestCode == RC_GOOGLEPLUS_SIGN_IN) {
                // getSignedInAccountFromIntent returns an already completed task, and any failure
                // surfaces when handleSignInResult reads it.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else if (requestCode == RC_FACEBOOK_SIGN_IN) {

                // Proceed with callback version of UserRequest
                UserRequest.makeUserRequest(new GetUserCallback(this).getCallback());
            }

        } else if (resultCode == FacebookLoginActivity.FACEBOOK_LOGIN_RESULT_ERROR) {
            showSnackBar(btn_login, getString(R.string.text_error_facebook));
        } else if (requestCode == RC_GOOGLEPLUS_SIGN_IN && resultCode != RESULT_CANCELED) {
            showSnackBar(btn_login, getString(R.string.text_error_connectError));
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which is caught below with its
            // status code logged.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Log.e("googleResponse", "DisplayName==>" + account.getDisplayName());
            Log.e("googleResponse", "Email==>" + account.getEmail());
            Log.e("googleResponse", "FamilyName==>" + account.getFamilyName());
            Log.e("googleResponse", "GivenName==>" + account.getGivenName());
            Log.e("googleResponse", "ID==>" + account.getId());
            Log.e("googleResponse", "PhotoUrl==>" + account.getPhotoUrl());

            // Given name, family name and id are required. The email is optional, because
            // loginWithSocialMedia leaves it out when it is null, and a missing required field
            // gets the Google error with no request sent.
            if (account.getGivenName() == null || account.getFamilyName() == null || account.getId() == null) {
                showSnackBar(btn_login, getString(R.string.text_error_googlePlus));
            } else {
                loginWithSocialMedia(account.getGivenName(), account.getFamilyName(), account.getEmail(), account.getId(), null);
            }
        } catch (ApiException e) {
            Log.w("googleSignIn", "signInResult:failed code=" + e.getStatusCode());
            showSnackBar(btn_login, getString(R.string.text_error_googlePlus));
        }
    }

    /**
     * Both callers pass exactly one of googleId and facebookId, so the request carries either
     * google_id or facebook_id. A null email is left out of the map rather than sent.
     */
    private void loginWithSocialMedia(String firstName, String lastName, String email, String googleId, String facebookId) {
        String version = Constants.APP_VERSION;

        // The fetch started here finishes later, so this request still carries the current value
        // of device_token.
        if (device_token == null || TextUtils.isEmpty(device_token)) {
            setFirebaseToken();
        }
        // Hidden again in onCompleted or onError, whichever ends the stream.
        showProgressLayout(this, false);

        Map<String, String> params = new HashMap<>();
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        if (email != null) {
            params.put("email", email);
        }
        if (googleId != null) {
            params.put("google_id", googleId);
        }
        if (facebookId != null) {
            params.put("facebook_id", facebookId);
        }
        params.put("version", version);
        params.put("device_name", "Android");
        params.put("device_token", device_token);


        // Unlike the distributor login, this endpoint comes from the Retrofit interface itself.
        // The work runs on a new thread and the results arrive on the main thread.
        Subscription subs = Retrofit.getInstance(Constants.baseURL)
                .loginUserViaSocialMedia(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        hideProgressLayout();
                        Log.d("social_login_response", "onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSnackBar(btn_login, getString(R.string.text_error_somethingWentWrong));
                        hideProgressLayout();
                        Log.d("social_login_response", "onError()");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponse) {
                        Log.d("social_login_response", "onNext()");
                        // Status 1 opens the home screen; any other status shows the server's
                        // message.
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
     * Stores the session under the FDSG keys and sets isLogin to true; the isDistributorLogin flag
     * is not touched here.
     */
    private void navigateToHomeActivity(LoginModel loginResponse) {
        Util.setBooleanPreference(this, "isLogin", true);
        Util.setStringPreference(this, "FDSGUserToken", loginResponse.getToken());
        Util.setStringPreference(this, "FDSGUserID", loginResponse.getUser().getUserId());
        Util.setStringPreference(this, "FDSGUserName", loginResponse.getUser().getUsername());
        Util.setStringPreference(this, "FDSGUserEmail", loginResponse.getUser().getEmail());

        Intent intent = new Intent(this, HomeActivity.class);
        // Clears the whole task, so pressing back on the home screen does not return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Facebook profile callback. It checks the same required fields as the Google path and sends
     * the id as facebook_id, with google_id left null.
     */
    @Override
    public void onCompleted(User user) {

        Log.e("facebookResponse", "FirstName==>" + user.getFirstName());
        Log.e("facebookResponse", "Email==>" + user.getEmail());
        Log.e("facebookResponse", "lastName==>" + user.getLastName());
        Log.e("facebookResponse", "ID==>" + user.getId());
        Log.e("facebookResponse", "Gender==>" + user.getGender());
        Log.e("facebookResponse", "PhotoUrl==>" + user.getPicture());

        if (user.getFirstName() == null || user.getLastName() == null || user.getId() == null) {
            showSnackBar(btn_login, getString(R.string.text_error_facebook));
        } else {
            loginWithSocialMedia(user.getFirstName(), user.getLastName(), user.getEmail(), null, user.getId());
        }
    }

    @Override
    public void onError(Exception exception) {

        showSnackBar(btn_login, getString(R.string.text_error_facebook));
        exception.printStackTrace();
    }


   /* **********************************************GOOGLE LOGIN END***************************************************************************************************** */


   /* **********************************************ON DESTROY START***************************************************************************************************** */


    @Override
    protected void onDestroy() {
        // Cancels any request still in flight, so its Observer cannot touch views or start the
        // home screen after destruction.
        for (Subscription subscription : apiSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

   /* **********************************************ON DESTROY END***************************************************************************************************** */


}
