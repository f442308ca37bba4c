/*
 * Runs a Facebook login without setting any layout and returns the outcome to the calling activity
 * as a result code. onCreate logs the app's key hashes, starts the login asking for public_profile
 * and email, and registers a callback. The login result comes back through onActivityResult, which
 * passes it to the callback manager. One of the three callback branches then sets the result and
 * finishes the activity.
 */
package com.dalvodex.fdsg.socialmedia;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FacebookLoginActivity extends AppCompatActivity {
    /**
     * Result code for a failed login; 108 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so
     * the caller can tell the three outcomes apart.
     */
    public static int FACEBOOK_LOGIN_RESULT_ERROR = 108;

    private final String LOG_TAG = "facebookLoginResponse";
    /**
     * The CallbackManager which will handle facebook login response
     */
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        printHashKey();

        //  Create a callback manager to handle the login responses.
        mCallbackManager = CallbackManager.Factory.create();
        // set permissions
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        // register callback
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                    // Only the result code goes back to the caller; no result intent with the
                    // LoginResult is attached.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e(LOG_TAG, "onSuccess()");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(LOG_TAG, "onCancel()");
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(LOG_TAG, "onError()");
                        exception.printStackTrace();
                        setResult(FACEBOOK_LOGIN_RESULT_ERROR);
                        finish();
                    }
                }
        );
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate, the form Facebook uses as a key hash.
     * Base64.DEFAULT ends the text with a line break. Any failure is only logged, so the login
     * still goes ahead.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(LOG_TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(LOG_TAG, "printHashKey()", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered callback never runs, so the activity would
        // neither set a result nor finish.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
