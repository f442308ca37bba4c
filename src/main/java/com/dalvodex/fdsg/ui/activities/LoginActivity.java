/*
 * Runs the login screen. The user logs in as an FDSG or distributor account with a username and
 * password, or through Google or Facebook. A successful server login stores the returned token and
 * user fields in preferences and opens the matching home screen. Password logins run onClick →
 * loginUser → validateLoginInputs → loginUserAPI. Google results arrive through onActivityResult,
 * and Facebook results through onCompleted(User) or onError(Exception); both lead to
 * loginWithSocialMedia. Both network paths read the shared device_token and add their
 * subscriptions to apiSubscriptions, which onDestroy unsubscribes.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class LoginActivity extends BaseAcivity implements View.OnClickListener, GetUserCallback.IGetUserResponse{

    /**
     * Passed through loginUser, loginUserAPI and navigateToHomeActivity, where it picks the server
     * base URL and the preference keys.
     */
    private final int USER_TYPE_FDSG = 1;
    private final int USER_TYPE_DISTRIBUTOR = 2;


    private Context mContext;

    /**
     * onActivityResult matches these request codes to tell which sign-in flow has returned.
     */
    private final int RC_GOOGLEPLUS_SIGN_IN = 101;
    private final int RC_FACEBOOK_SIGN_IN = 102;

    /**
     * Passed to requestIdToken, so the Google account result can carry an ID token for this
     * client.
     */
    private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com";

    private GoogleSignInClient mGoogleSignInClient;
    private static final String EMAIL = "email";

    @BindView(R.id.tv_toolbar_title) TextView tv_toolbar_title;
    @BindView(R.id.iv_toolbar_back) ImageView iv_toolbar_back;

    @BindView(R.id.et_login_username) EditText et_username;
    @BindView(R.id.et_login_password) EditText et_password;

    @BindView(R.id.rg_login_userType) RadioGroup rg_userType;
    @BindView(R.id.rbtn_login_fdsg) RadioButton rbtn_user_fdsg;
    @BindView(R.id.rbtn_login_distributor) RadioButton rbtn_user_distributor;

    @BindView(R.id.btn_login_login) Button btn_login;

    @BindView(R.id.tv_login_forgetPassword) TextView tv_forgetPassword;

    @BindView(R.id.iv_login_facebook) ImageView iv_facebook;
    @BindView(R.id.iv_login_googlePlus) ImageView iv_googlePlus;

    @BindView(R.id.ll_socialMediaLogin) LinearLayout ll_socialMediaLogin;

    /**
     * Holds each Rx subscription started by the two login calls, so onDestroy can unsubscribe any
     * that are still running.
     */
    private List<Subscription> apiSubscriptions;

    /**
     * Sent with every login request. It is loaded from the "deviceToen" preference and filled in
     * later by setFirebaseToken's asynchronous callback.
     */
    private String device_token;

    public static final String INTENT_EXTRA_IS_LOGGING_FROM_DISTRIBUTOR = "isLoggingFromDistributor";
    /**
     * Stays false unless the launching intent carries the extra. When true, the user-type radio
     * group is hidden and the flag is passed on to ForgetPassword.
     */
    private boolean isLoggingFromDistributor = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // populateBundle must run before bindUI, because bindUI reads isLoggingFromDistributor to
        // decide whether to hide the radio group.
        populateBundle();
        bindUI();
    }

    private void populateBundle()
    {
        // Each check guards a possibly null intent or extras bundle. A missing key leaves the
        // default of false.
        if(getIntent()!=null
                && getIntent().getExtras()!=null
                && getIntent().getExtras().containsKey(INTENT_EXTRA_IS_LOGGING_FROM_DISTRIBUTOR))
        {
            isLoggingFromDistributor = getIntent().getExtras().getBoolean(INTENT_EXTRA_IS_LOGGING_FROM_DISTRIBUTOR,false);
        }
    }


    /**
     * @Description - For binding UI
     * */
    private void bindUI()
    {
        // Binding must come first, because every later step in this method touches the bound
        // views.
        ButterKnife.bind(this);
        // Kept so the anonymous Firebase and Rx callbacks can reach the activity as a Context.
        mContext = this;
        apiSubscriptions = new ArrayList<>();

        // The default sign-in options plus an ID token and email, so the account passed to
        // handleSignInResult carries those fields.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // An empty result means no token has been saved yet, which starts the asynchronous fetch
        // below.
        device_token = Util.getStringPreference(mContext,"deviceToen","");
        if(device_token==null || TextUtils.isEmpty(device_token))
        {
            setFirebaseToken();
        }

        tv_toolbar_title.setText(getString(R.string.text_login));

        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        iv_toolbar_back.setOnClickListener(this);

        btn_login.setOnClickListener(this);

        tv_forgetPassword.setOnClickListener(this);

        iv_googlePlus.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);

        // Only hides the group. Whichever button is checked stays checked, and onClick still reads
        // it.
        if(isLoggingFromDistributor)
        {
            rg_userType.setVisibility(View.GONE);
        }

        // The social-login row is shown only while FDSG is checked, because social logins always
        // finish as FDSG users.
        rg_userType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {


                if(checkedId == rbtn_user_fdsg.getId())
                {
                    ll_socialMediaLogin.setVisibility(View.VISIBLE);
                }
                else
                {
                    ll_socialMediaLogin.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * Asks Firebase for the instance ID token. The listener runs later, so callers go on using the
     * current device_token. Only success is handled, so after a failure the field and preference
     * stay unchanged.
     */
    private void setFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {

                device_token = instanceIdResult.getToken();
                Log.d("deviceFcmToken",device_token);

                Util.setStringPreference(mContext,"deviceToen",device_token);

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Runs for every click, before any action.
        hideKeyBoard();

        switch (view.getId())
        {
            case R.id.iv_toolbar_back: onBackPressed(); break;
            case R.id.btn_login_login:
            {

                // getCheckedRadioButtonId returns -1 when nothing is checked, so having no
                // selection takes the distributor branch.
                if (rg_userType.getCheckedRadioButtonId()==rbtn_user_fdsg.getId()) {
                    loginUser(USER_TYPE_FDSG);
                }
                else
                {
                    loginUser(USER_TYPE_DISTRIBUTOR);

                }

                break;
            }
            case R.id.tv_login_forgetPassword: navigateToForgetPassword(); break;
            case R.id.iv_login_googlePlus: googleSignIn(); break;
            case R.id.iv_login_facebook: facebookSignIn(); break;
        }

    }

    /**
     * @Description - For getting input from user and login
     * */
    private void loginUser(int userType)
    {

        // The network check comes first, so no validation errors appear while offline.
        if (!Util.isNetworkConnected(this)) {
            showSnackBar(btn_login, getString(R.string.text_no_internet));
            return;
        }

        if (validateLoginInputs()) {

            // Both branches use the same endpoint path. FDSG users use Constants.baseURL and
            // distributors use Constants.baseURL_MYWORKINFO.
            if(userType == USER_TYPE_FDSG) {

                String loginUrl = Constants.baseURL + "wp-json/myapi/v1/users/login";

                loginUserAPI(loginUrl, USER_TYPE_FDSG);

            }
            else {

                String distributorLoginUrl = Constants.baseURL_MYWORKINFO+"wp-json/myapi/v1/users/login";

                loginUserAPI(distributorLoginUrl, USER_TYPE_DISTRIBUTOR);

            }
        }


    }

    /**
     * Clears old errors, then checks the username (trimmed) and then the password (not trimmed, so
     * a password of only spaces passes). It stops at the first empty field, shows the shared
     * message there and focuses it.
     */
    private boolean validateLoginInputs()
    {
        et_username.setError(null);
        et_password.setError(null);

        /**
         * Validation for username
         * */
        if(TextUtils.isEmpty(et_username.getText().toString().trim())) {
            et_username.setError(getString(R.string.text_validation_common));
            et_username.requestFocus();
            return false;
        }

        /**
         * Validation for Password
         * */
        if(TextUtils.isEmpty(et_password.getText().toString())) {
            et_password.setError(getString(R.string.text_validation_common));
            et_password.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * @Description - For login user API
     * @param url for api url to used
     * @param userType which type of user is login
     * */
    private void loginUserAPI(String url, final int userType)
    {

        String app_version = Constants.APP_VERSION;
        // The fetch is asynchronous, so this request sends the value device_token holds right now,
        // which may still be empty. A token that arrives later is used by later requests.
        if(device_token==null || TextUtils.isEmpty(device_token))
        {
            setFirebaseToken();
        }
        // Hidden again in onCompleted or onError.
        showProgressLayout(this,false);

        Map<String,String> params = new HashMap<>();
        params.put("username",et_username.getText().toString().trim());
        params.put("password",et_password.getText().toString());
        params.put("version",app_version);
        params.put("device_name","Android");
        params.put("device_token",device_token);

        // Both user types use a Retrofit instance built on Constants.baseURL and pass their
        // endpoint url as an argument. The call runs on a new thread, and results come back on the
        // main thread so the callbacks can touch views.
        Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                .loginUser(url, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        hideProgressLayout();
                        Log.d("login_response","onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSnackBar(btn_login, getString(R.string.text_error_somethingWentWrong));
                        hideProgressLayout();
                        Log.d("login_response","onError()");
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        Log.d("login_response","onNext()");
                        // A status of 1 means success. Any other status shows the server's message
                        // and keeps the user on this screen.
                        if(loginModel.getStatus()==1){
                            navigateToHomeActivity(userType,loginModel);
                        }
                        else {
                            showSnackBar(btn_login, loginModel.getMessage());
                        }


                    }
                });

        apiSubscriptions.add(subscription);
    }



    /**
     * Saves the token, id, name and email under key names prefixed by user type. It sets that
     * type's login flag to true and the other to false, so only one session is marked as active.
     */
    private void navigateToHomeActivity(int userType,LoginModel loginModel)
    {

        if(userType == USER_TYPE_FDSG) {
            Util.setStringPreference(this,"FDSGUserToken",loginModel.getToken());
            Util.setStringPreference(this,"FDSGUserID",loginModel.getUser().getUserId());
            Util.setStringPreference(this,"FDSGUserName",loginModel.getUser().getUsername());
            Util.setStringPreference(this,"FDSGUserEmail",loginModel.getUser().getEmail());

            Util.setBooleanPreference(this, "isLogin", true);

            Util.setBooleanPreference(this, "isDistributorLogin", false);

            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on the
            // home screen cannot return to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
        else {
            Util.setStringPreference(mContext,"DistributorUserToken",loginModel.getToken());
            Util.setStringPreference(mContext,"DistributorUserID",loginModel.getUser().getUserId());
            Util.setStringPreference(mContext,"DistributorUserName",loginModel.getUser().getUsername());
            Util.setStringPreference(mContext,"DistributorUserEmail",loginModel.getUser().getEmail());

            Util.setBooleanPreference(mContext, "isDistributorLogin", true);

            Util.setBooleanPreference(mContext, "isLogin", false);

            Intent intent = new Intent(mContext, DistributorHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }

    }

    private void navigateToForgetPassword()
    {
        // Passes on the distributor flag, so the next screen knows which kind of user it is
        // serving.
        Intent intent = new Intent(this,ForgetPassword.class);
        intent.putExtra(INTENT_EXTRA_IS_LOGGING_FROM_DISTRIBUTOR,isLoggingFromDistributor);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

    }


    /**
     * @Description - For Sign In using Google Plus
     * */
    private void googleSignIn() {

        if(Util.isNetworkConnected(this))
        {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The result comes back through onActivityResult with RC_GOOGLEPLUS_SIGN_IN.
            startActivityForResult(signInIntent, RC_GOOGLEPLUS_SIGN_IN);
        }
        else
        {
            showSnackBar(btn_login,getString(R.string.text_no_internet));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is routed by request code. Otherwise, Facebook's error result code shows the
        // Facebook message whatever the request code. Otherwise, a Google result that was not
        // cancelled shows a connection error. A cancelled sign-in shows nothing.
        if(resultCode== RESULT_OK) {
            // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
            if(requestCode==RC_GOOGLEPLUS_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
            else if(requestCode==RC_FACEBOOK_SIGN_IN)
            {
                // This activity is passed as the IGetUserResponse, so the profile request's
                // outcome arrives in onCompleted(User) or onError(Exception) below.
                GetUserCallback getUserCallback = new GetUserCallback(this);
                UserRequest.makeUserRequest(getUserCallback.getCallback());

            }
        }else if(resultCode==FacebookLoginActivity.FACEBOOK_LOGIN_RESULT_ERROR)
        {
            showSnackBar(btn_login,getString(R.string.text_error_facebook));
        } else if(requestCode==RC_GOOGLEPLUS_SIGN_IN && resultCode != RESULT_CANCELED ){
            showSnackBar(btn_login,getString(R.string.text_error_connectError));
        }
    }


    /**
     * @Description - After Completing SignIn using Google Plus
     * @param task for getting result for Google Sign In
     * */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed, which the catch below reports.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            Log.e("googleResponse", "DisplayName==>" + account.getDisplayName());
            Log.e("googleResponse", "Email==>" + account.getEmail());
            Log.e("googleResponse", "FamilyName==>" + account.getFamilyName());
            Log.e("googleResponse", "GivenName==>" + account.getGivenName());
            Log.e("googleResponse", "ID==>" + account.getId());
            Log.e("googleResponse", "PhotoUrl==>" + account.getPhotoUrl());

            // Given name, family name and ID are required. Email is optional and is left out of
            // the request when null.
            if(account.getGivenName()!=null && account.getFamilyName()!=null
                    && account.getId() != null)
            {
                // The Google ID goes in the google_id slot, with null for facebook_id.
                loginWithSocialMedia(account.getGivenName(),account.getFamilyName(),account.getEmail(),account.getId(),null);
            }else{
                showSnackBar(btn_login, getString(R.string.text_error_googlePlus));
            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("googleSignIn", "signInResult:failed code=" + e.getStatusCode());
            showSnackBar(btn_login, getString(R.string.text_error_googlePlus));
        }
    }

    /**
     * @Description - For Sign In using Facebook
     * */
    private void facebookSignIn() {

        if(Util.isNetworkConnected(this))
        {
            Intent signInIntent = new Intent(this,FacebookLoginActivity.class);
            // The result comes back through onActivityResult with RC_FACEBOOK_SIGN_IN.
            startActivityForResult(signInIntent,RC_FACEBOOK_SIGN_IN);

        }
        else
        {
            showSnackBar(btn_login,getString(R.string.text_no_internet));
        }
    }

    @Override
    protected void onDestroy() {
        // Skips null entries and subscriptions that have already finished, so only requests still
        // running are cancelled.
        for (Subscription subscription : apiSubscriptions ) {
            if(subscription!=null){
                if(!subscription.isUnsubscribed())
                    subscription.unsubscribe();
            }
        }


        super.onDestroy();
    }

    @Override
    public void onCompleted(User user) {
        Log.e("facebookResponse", "FirstName==>" + user.getFirstName());
        Log.e("facebookResponse", "Email==>" + user.getEmail());
        Log.e("facebookResponse", "lastName==>" + user.getLastName());
        Log.e("facebookResponse", "ID==>" + user.getId());
        Log.e("facebookResponse", "PhotoUrl==>" + user.getPicture());

        // Same rule as Google: first name, last name and ID are required. The ID goes in the
        // facebook_id slot.
        if(user.getFirstName()!=null && user.getLastName() != null
                && user.getId() != null)
        {
            loginWithSocialMedia(user.getFirstName(),user.getLastName(),user.getEmail(),null,user.getId());
        }else{
            showSnackBar(btn_login, getString(R.string.text_error_facebook));
        }

    }

    @Override
    public void onError(Exception e) {

        showSnackBar(btn_login, getString(R.string.text_error_facebook));
        e.printStackTrace();

    }


    /**
     * Null arguments are left out of the map, so with the two callers above exactly one of
     * google_id or facebook_id is sent. The device token is handled as in loginUserAPI.
     */
    private void loginWithSocialMedia(String firstName, String lastName, String email, String google_id, String facebook_id)
    {
        String app_version = Constants.APP_VERSION;
        if(device_token==null || TextUtils.isEmpty(device_token))
        {
            setFirebaseToken();
        }
        showProgressLayout(this,false);


        Map<String,String> params = new HashMap<>();

        params.put("firstname",firstName);
        params.put("lastname",lastName);

        if(email!=null)
            params.put("email",email);

        if(google_id != null)
            params.put("google_id",google_id);

        if(facebook_id !=null)
            params.put("facebook_id",facebook_id);

        params.put("version",app_version);
        params.put("device_name","Android");
        params.put("device_token",device_token);

        // Unlike loginUser, this call takes no url. The endpoint comes from the Retrofit service
        // itself.
        Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                .loginUserViaSocialMedia(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        hideProgressLayout();
                        Log.d("social_login_response","onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSnackBar(btn_login, getString(R.string.text_error_somethingWentWrong));
                        hideProgressLayout();
                        Log.d("social_login_response","onError()");
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        Log.d("social_login_response","onNext()");
                        if(loginModel.getStatus()==1){
                            // Every social login is stored and routed as an FDSG user.
                            navigateToHomeActivity(USER_TYPE_FDSG,loginModel);
                        }
                        else {
                            showSnackBar(btn_login, loginModel.getMessage());
                        }


                    }
                });

        // Tracked so onDestroy can cancel it along with the password-login requests.
        apiSubscriptions.add(subscription);



    }

}
