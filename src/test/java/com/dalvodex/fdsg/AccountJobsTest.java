/*
 * Robolectric tests that drive the account screens end to end. Each test opens a screen, fills
 * fields and taps buttons, then idles the main looper until the expected screen, snackbar or
 * stored preference appears, and last checks the server's side with direct posts. GraphApi
 * replaces GraphRequest's connection, so the Facebook SDK's own request code runs against canned
 * JSON taken from the static me field, which deviceState clears before each test. Google sign-in
 * is answered by handing a built result intent back to the activity that started the sign-in
 * screen. FDSG-user tests pass DEALS to register, profile and post, and distributor tests pass
 * JOBS.
 */
package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvodex.fdsg.socialmedia.FacebookLoginActivity;
import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.ForgetPassword;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginActivity;
import com.dalvodex.fdsg.ui.activities.LoginRegisterSelection;
import com.dalvodex.fdsg.ui.activities.RegisterActivity;
import com.dalvodex.fdsg.ui.activities.RegisterCompleteActivity;
import com.dalvodex.fdsg.ui.activities.UserProfileActivity;
import com.dalvodex.fdsg.utils.Util;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: sign-up, login (FDSG user and distributor), forgotten password,
 * Google and Facebook sign-in, profile edit, logout and deactivation, each through the app's own
 * screens against the API server replacement.
 */
@Config(shadows = AccountJobsTest.GraphApi.class)
public class AccountJobsTest extends AppTestBase {

    /**
     * Stands in for the Facebook Graph API, which can't be reached here: the SDK's own request
     * code runs, and only its connection is answered from here (the /me answer the test sets;
     * anything else, such as the logout's permission revoke, gets {"success":true}).
     */
    @Implements(GraphRequest.class)
    public static class GraphApi {
        /**
         * Read when a /me connection is created, which happens once the sign-in result is
         * delivered, so tests set it after tapping the Facebook button but before calling answer.
         */
        static String me;

        /**
         * Under the shadow this replaces GraphRequest.createConnection, so every Graph request the
         * SDK builds gets the connection below instead of a network one.
         */
        @Implementation
        protected static HttpURLConnection createConnection(URL url) {
            // The body is chosen once per connection from the URL path: a path ending in /me gets
            // the test's answer, and any other path, such as a permissions path, gets the success
            // object.
            final String body = url.getPath().endsWith("/me") ? me : "{\"success\":true}";
            // HttpURLConnection is abstract, so connect, disconnect and usingProxy must be given
            // bodies even though they have nothing to do here.
            return new HttpURLConnection(url) {
                @Override
                public int getResponseCode() {
                    // Always 200, even for the Graph error body one test sets, so the SDK can see
                    // an error only in the JSON content.
                    return HTTP_OK;
                }

                @Override
                public InputStream getInputStream() {
                    // A fresh stream on every call, so each read starts at the first byte of the
                    // body.
                    return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                }

                // Nothing to open; the body is already in memory.
                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    // Required by HttpURLConnection; no proxy takes part.
                    return false;
                }
            };
        }
    }

    /** As on a device that has been used: the intro has been seen. */
    @Before
    public void deviceState() {
        Util.setBooleanPreference(app, "introCompleted", true);
        // Static fields outlive a test, so without this reset the previous test's /me answer would
        // be served to the next one.
        GraphApi.me = null;
    }

    // ---------------------------------------------------------------- sign up

    @Test
    public void signUpWithPhotoLogsTheNewUserInAndLeadsHome() throws Exception {
        RegisterActivity register = fromSelection(R.id.btn_createAccount, RegisterActivity.class);
        EditText firstName = register.findViewById(R.id.et_register_firstName);
        EditText username = register.findViewById(R.id.et_register_username);
        // Focus passes from the first name to the last name field, and that change is what fills
        // in a username suggestion; the test waits for it and expects the lowercased first name,
        // "Gina" giving "gina".
        firstName.requestFocus();
        firstName.setText("Gina");
        register.findViewById(R.id.et_register_lastName).requestFocus();
        idleUntil(() -> username.length() > 0);
        assertEquals("gina", username.getText().toString());

        // The password is secret123 and the confirmation secret124, so the first create attempt
        // must stop at the confirm check.
        fillSignUp(register, "secret124");
        // Permissions are granted before the photo is taken, so the camera path is taken rather
        // than a permission prompt.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takePhotoInto(register, R.id.iv_photo);

        click(register, R.id.btn_register_createAccount);
        assertEquals(register.getString(R.string.text_validation_confirmPassword),
                String.valueOf(((EditText) register.findViewById(R.id.et_register_confirmPassword)).getError()));
        // No progress dialog proves the mismatch stopped the request before anything was sent.
        assertFalse("the mismatch was sent", progressShown(register));

        type(register, R.id.et_register_confirmPassword, "secret123");
        click(register, R.id.btn_register_createAccount);
        // Reaching the completion screen is the sign that registration succeeded and the session
        // was stored.
        RegisterCompleteActivity complete = open(RegisterCompleteActivity.class);
        assertTrue(pref("isLogin"));
        assertEquals("gina", prefString("FDSGUserName"));
        JsonObject user = profile(DEALS, prefString("FDSGUserToken"));
        assertEquals("Lee", user.get("lastname").getAsString());
        // pickDate was given 1990, 2, 5; with a zero-based month, 2 is March, so the server stores
        // 03/05/1990.
        assertEquals("03/05/1990", user.get("dob").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        // A non-empty image value shows the photo taken above was sent with the sign-up.
        assertFalse(user.get("profile_image").getAsString().isEmpty());

        click(complete, R.id.btn_continueToHome);
        nextStarted(HomeActivity.class);
    }

    /** Create account tapped while the first name still has focus: no username was suggested yet. */
    @Test
    public void signUpFetchesTheUsernameFirstWhenNoneWasSuggested() throws Exception {
        // Registering gina first makes the name taken, so the suggestion the screen fetches must
        // differ from it.
        register(DEALS, "Gina", "gina", "gina.tan@mail.example", "secret123");
        RegisterActivity register = fromSelection(R.id.btn_createAccount, RegisterActivity.class);
        // The first name keeps focus while typing, so no focus change triggers a suggestion before
        // Create account is tapped.
        register.findViewById(R.id.et_register_firstName).requestFocus();
        type(register, R.id.et_register_firstName, "Gina");
        fillSignUp(register, "secret123");
        click(register, R.id.btn_register_createAccount);

        open(RegisterCompleteActivity.class);
        // With gina taken, the fetched username is gina1, both in the preferences and on the
        // server.
        assertEquals("gina1", prefString("FDSGUserName"));
        assertEquals("gina1", profile(DEALS, prefString("FDSGUserToken")).get("username").getAsString());
    }

    // ---------------------------------------------------------------- login

    @Test
    public void fdsgUserLogsInToHome() throws Exception {
        register(DEALS, "Gina", "gina", "gina@mail.example", "secret123");
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        logIn(login, "gina", "secret123");

        waitStarted(HomeActivity.class);
        assertTrue(pref("isLogin"));
        assertFalse(pref("isDistributorLogin"));
        assertEquals("gina@mail.example", prefString("FDSGUserEmail"));
        assertEquals("gina", profile(DEALS, prefString("FDSGUserToken")).get("username").getAsString());
        // A user login leaves the distributor token empty, so only one kind of session is stored.
        assertEquals("", prefString("DistributorUserToken"));
    }

    @Test
    public void distributorLogsInToDistributorHome() throws Exception {
        register(JOBS, "Alex", "alex", "alex@mail.example", "secret123");
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        // The distributor radio button must be chosen before logging in, or the login goes to the
        // user side.
        check(login, R.id.rbtn_login_distributor);
        logIn(login, "alex", "secret123");

        waitStarted(DistributorHomeActivity.class);
        assertTrue(pref("isDistributorLogin"));
        assertFalse(pref("isLogin"));
        assertEquals("alex", prefString("DistributorUserName"));
        assertEquals("alex", profile(JOBS, prefString("DistributorUserToken")).get("username").getAsString());
        // The mirror of the user test: a distributor login leaves the user token empty.
        assertEquals("", prefString("FDSGUserToken"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        register(DEALS, "Gina", "gina", "gina@mail.example", "secret123");
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        logIn(login, "gina", "wrong-one");

        // The message text comes from the server's answer, not from the app's strings.
        idleUntil(() -> snackbars(login).contains("Invalid username or password."));
        // A failed login stores no session.
        assertFalse(pref("isLogin"));
    }

    // ---------------------------------------------------------------- forgotten password

    @Test
    public void forgottenPasswordOfAnFdsgUser() throws Exception {
        register(DEALS, "Gina", "gina", "gina@mail.example", "secret123");
        ForgetPassword forget = fromSelection(R.id.tv_forgetPassword, ForgetPassword.class);
        type(forget, R.id.et_forgot_email, "gina@mail.example");
        click(forget, R.id.btn_forgot_requestPassword);

        // The snackbar echoes the address the reset link went to.
        idleUntil(() -> snackbars(forget).contains("A password reset link has been sent to gina@mail.example."));
    }

    @Test
    public void forgottenPasswordOfADistributorFromLogin() throws Exception {
        register(JOBS, "Alex", "alex", "alex@mail.example", "secret123");
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        click(login, R.id.tv_login_forgetPassword);
        ForgetPassword forget = open(ForgetPassword.class);
        // On this screen the distributor choice is a separate radio button, checked before the
        // request.
        check(forget, R.id.rbtn_forgot_distributor);
        type(forget, R.id.et_forgot_email, "alex@mail.example");
        click(forget, R.id.btn_forgot_requestPassword);

        idleUntil(() -> snackbars(forget).contains("A password reset link has been sent to alex@mail.example."));
    }

    @Test
    public void invalidEmailIsCaughtBeforeAskingForAPassword() {
        ForgetPassword forget = fromSelection(R.id.tv_forgetPassword, ForgetPassword.class);
        // gina@mail has no dot in its domain, so the screen's e-mail check rejects it.
        type(forget, R.id.et_forgot_email, "gina@mail");
        click(forget, R.id.btn_forgot_requestPassword);

        assertEquals(forget.getString(R.string.text_validation_invalid_email),
                String.valueOf(((EditText) forget.findViewById(R.id.et_forgot_email)).getError()));
        // The invalid address is caught before any request is sent.
        assertFalse("the e-mail was sent", progressShown(forget));
    }

    // ---------------------------------------------------------------- Google and Facebook

    @Test
    public void googleSignInFromSelection() throws Exception {
        // The selection screen is built directly, as the launcher would open it.
        LoginRegisterSelection selection = Robolectric.buildActivity(LoginRegisterSelection.class).setup().get();
        click(selection, R.id.iv_googlePlus);
        // Delivers the signed-in account as the result for the SignInHubActivity that the Google
        // button started.
        answer(selection, SignInHubActivity.class, Activity.RESULT_OK, googleAccount("Gina", "Lee"));

        assertSocialUser("Gina", "gina@mail.example");
    }

    @Test
    public void facebookSignInFromSelection() throws Exception {
        LoginRegisterSelection selection = Robolectric.buildActivity(LoginRegisterSelection.class).setup().get();
        click(selection, R.id.iv_facebook);
        // Set between the tap and the result, because the /me request runs only when the result is
        // handled.
        GraphApi.me = facebookMe("Fay", "Ng");
        // No result intent is needed here; what the app learns about the user comes from
        // GraphApi's /me answer.
        answer(selection, FacebookLoginActivity.class, Activity.RESULT_OK, null);

        assertSocialUser("Fay", "fay@mail.example");
    }

    @Test
    public void googleSignInFromLogin() throws Exception {
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        click(login, R.id.iv_login_googlePlus);
        answer(login, SignInHubActivity.class, Activity.RESULT_OK, googleAccount("Gina", "Lee"));

        assertSocialUser("Gina", "gina@mail.example");
    }

    @Test
    public void facebookSignInFromLogin() throws Exception {
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        click(login, R.id.iv_login_facebook);
        GraphApi.me = facebookMe("Fay", "Ng");
        answer(login, FacebookLoginActivity.class, Activity.RESULT_OK, null);

        assertSocialUser("Fay", "fay@mail.example");
    }

    @Test
    public void namelessAnswersShowTheErrorOnSelection() throws Exception {
        LoginRegisterSelection selection = Robolectric.buildActivity(LoginRegisterSelection.class).setup().get();
        click(selection, R.id.iv_googlePlus);
        // With null names, org.json's put drops the givenName and familyName keys, so the account
        // carries no name.
        answer(selection, SignInHubActivity.class, Activity.RESULT_OK, googleAccount(null, null));
        idleUntil(() -> snackbars(selection).contains(selection.getString(R.string.text_error_googlePlus)));

        click(selection, R.id.iv_facebook);
        // The same for Facebook: null names leave first_name and last_name out of the /me answer.
        GraphApi.me = facebookMe(null, null);
        answer(selection, FacebookLoginActivity.class, Activity.RESULT_OK, null);
        idleUntil(() -> snackbars(selection).contains(selection.getString(R.string.text_error_facebook)));
        // Neither nameless answer led to a stored session.
        assertFalse(pref("isLogin"));
    }

    @Test
    public void namelessAnswersShowTheErrorOnLogin() throws Exception {
        LoginActivity login = fromSelection(R.id.btn_login, LoginActivity.class);
        click(login, R.id.iv_login_googlePlus);
        answer(login, SignInHubActivity.class, Activity.RESULT_OK, googleAccount(null, null));
        idleUntil(() -> snackbars(login).contains(login.getString(R.string.text_error_googlePlus)));

        click(login, R.id.iv_login_facebook);
        GraphApi.me = facebookMe(null, null);
        answer(login, FacebookLoginActivity.class, Activity.RESULT_OK, null);
        idleUntil(() -> snackbars(login).contains(login.getString(R.string.text_error_facebook)));
        assertFalse(pref("isLogin"));
    }

    /** A Graph error for /me (no JSON body) reached neither listener method, so nothing was shown. */
    @Test
    public void aGraphErrorShowsTheFacebookError() throws Exception {
        LoginRegisterSelection selection = Robolectric.buildActivity(LoginRegisterSelection.class).setup().get();
        click(selection, R.id.iv_facebook);
        // A Graph error object in place of a user; GraphApi still answers it with status 200.
        GraphApi.me = "{\"error\":{\"message\":\"Session has expired\",\"type\":\"OAuthException\",\"code\":190}}";
        answer(selection, FacebookLoginActivity.class, Activity.RESULT_OK, null);
        idleUntil(() -> snackbars(selection).contains(selection.getString(R.string.text_error_facebook)));
        assertFalse(pref("isLogin"));
    }

    // ---------------------------------------------------------------- profile, logout, deactivate

    @Test
    public void editedProfileIsStoredOnTheServerAndInThePreferences() throws Exception {
        // signedIn returns the server's login answer; its token is kept to check later that it
        // stops working.
        String oldToken = signedIn(DEALS, "Gina", "gina", "secret123").get("token").getAsString();
        UserProfileActivity edit = editProfile();
        type(edit, R.id.et_profile_lastName, "Lee");
        type(edit, R.id.et_profile_address, "2 Hill Street");
        // Gender is chosen through a dialog, not typed.
        click(edit, R.id.et_profile_gender);
        dialogClick(R.id.fl_gender_dialog_female);
        type(edit, R.id.et_profile_password, "newsecret1");
        type(edit, R.id.et_profile_confirmPassword, "newsecret1");
        click(edit, R.id.btn_profile_done);

        // Saving the profile replaces the stored token, so the test waits until the token differs
        // from the old one.
        idleUntil(() -> !prefString("FDSGUserToken").equals(oldToken));
        assertEquals("Lee", prefString("FDSGUserLastName"));
        assertEquals("2 Hill Street", prefString("FDSGUserAddress"));
        assertEquals("Female", prefString("FDSGUserGender"));
        JsonObject user = profile(DEALS, prefString("FDSGUserToken"));
        assertEquals("Lee", user.get("lastname").getAsString());
        assertEquals("2 Hill Street", user.get("address").getAsString());
        // The old token now gets status_code 420 from the profile endpoint, the same answer the
        // logout and deactivation tests expect for an ended token.
        assertEquals(420, post(DEALS, "users/profile", oldToken).get("status_code").getAsInt());
        // The new password logs in with status 1, so the password change reached the server.
        assertEquals(1, post(DEALS, "users/login", null, "username", "gina", "password", "newsecret1").get("status").getAsInt());
    }

    /** A social account may come without an e-mail; the profile screen lets the user add one. */
    @Test
    public void missingEmailIsCheckedThenStoredWhenFilledIn() throws Exception {
        // The account is made by a social-login post that carries no e-mail, and its answer is
        // stored as the session.
        socialSession("Fay", "Ng");
        UserProfileActivity edit = editProfile();
        EditText email = edit.findViewById(R.id.et_profile_email);
        // Focusable because the account has no e-mail yet, so the user can type one.
        assertTrue(email.isFocusable());
        pickDate(edit, R.id.et_profile_dateOfBirth, 1992, 6, 1);
        type(edit, R.id.et_profile_address, "3 Bay Road");
        type(edit, R.id.et_profile_postalCode, "112233");
        click(edit, R.id.et_profile_gender);
        dialogClick(R.id.fl_gender_dialog_female);
        type(edit, R.id.et_profile_contactNo, "91112222");
        type(edit, R.id.et_profile_email, "fay@mail");
        click(edit, R.id.btn_profile_done);
        // The e-mail check runs on save and keeps the bad address from being sent.
        assertEquals(edit.getString(R.string.text_validation_invalid_email), String.valueOf(email.getError()));
        assertFalse("the invalid e-mail was sent", progressShown(edit));

        type(edit, R.id.et_profile_email, "fay@mail.example");
        click(edit, R.id.btn_profile_done);
        // Waits until the preference holds the new address, which happens only after the server
        // accepted the save.
        idleUntil(() -> prefString("FDSGUserEmail").equals("fay@mail.example"));
        assertEquals("fay@mail.example", profile(DEALS, prefString("FDSGUserToken")).get("email").getAsString());
        // Once stored, the e-mail field is no longer editable.
        assertFalse(email.isFocusable());
    }

    @Test
    public void logoutClearsTheSessionAndEndsTheToken() throws Exception {
        String token = signedIn(DEALS, "Gina", "gina", "secret123").get("token").getAsString();
        UserProfileActivity edit = editProfile();
        click(edit, R.id.btn_profile_logout);
        // Logout only goes ahead after the confirmation dialog's yes.
        dialogClick(R.id.btn_alert_yes);

        waitStarted(LoginActivity.class);
        assertFalse(pref("isLogin"));
        assertEquals("", prefString("FDSGUserToken"));
        // Logout clears the session but keeps introCompleted, so the intro is not shown again.
        assertTrue(pref("introCompleted"));
        // The token stops working on the server, not just in the app.
        assertEquals(420, post(DEALS, "users/profile", token).get("status_code").getAsInt());
    }

    @Test
    public void deactivationClearsTheSessionAndEndsTheAccount() throws Exception {
        String token = signedIn(DEALS, "Gina", "gina", "secret123").get("token").getAsString();
        UserProfileActivity edit = editProfile();
        click(edit, R.id.tv_profile_deactivate);
        dialogClick(R.id.btn_alert_yes);

        waitStarted(LoginActivity.class);
        assertFalse(pref("isLogin"));
        assertEquals("", prefString("FDSGUserToken"));
        assertEquals(420, post(DEALS, "users/profile", token).get("status_code").getAsInt());
        // After deactivation, the former password gets status 0, so the account itself is gone.
        assertEquals(0, post(DEALS, "users/login", null, "username", "gina", "password", "secret123").get("status").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the login / sign-up choice, taps one of its entries and brings up the screen it opens. */
    private <A extends Activity> A fromSelection(int entry, Class<A> screen) {
        LoginRegisterSelection selection = Robolectric.buildActivity(LoginRegisterSelection.class).setup().get();
        click(selection, entry);
        // open returns the screen the tapped entry started.
        return open(screen);
    }

    /** The sign-up form's fields after the first name and username, as a user fills them in. */
    private static void fillSignUp(RegisterActivity register, String confirmPassword) {
        // Confirm password is filled last and taken from the caller, so a test can first send a
        // mismatch.
        type(register, R.id.et_register_lastName, "Lee");
        type(register, R.id.et_register_email, "gina@mail.example");
        // The month argument is zero-based, as the sign-up test's 03/05/1990 check shows.
        pickDate(register, R.id.et_register_dateOfBirth, 1990, 2, 5);
        type(register, R.id.et_register_address, "2 Hill Street");
        type(register, R.id.et_register_postalCode, "654321");
        click(register, R.id.et_register_gender);
        dialogClick(R.id.fl_gender_dialog_female);
        type(register, R.id.et_register_contactNo, "98765432");
        type(register, R.id.et_register_password, "secret123");
        type(register, R.id.et_register_confirmPassword, confirmPassword);
    }

    private void logIn(LoginActivity login, String username, String password) {
        type(login, R.id.et_login_username, username);
        type(login, R.id.et_login_password, password);
        // Fills both fields before tapping, so the screen's field checks pass and the request is
        // sent.
        click(login, R.id.btn_login_login);
    }

    /** Home's profile tab, once the profile has loaded, and its edit button. */
    private UserProfileActivity editProfile() {
        // HomeActivity is built directly; it relies on the session already stored in the
        // preferences.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_tab5_user_profile);
        TextView name = home.findViewById(R.id.tv_profile_ownerFullName);
        // The edit button is tapped only after the owner's name is shown, so the edit screen opens
        // on a loaded profile.
        idleUntil(() -> name.length() > 0);
        click(home, R.id.btn_profile_editMyProfile);
        return open(UserProfileActivity.class);
    }

    /** A session of an account made by Facebook sign-in without an e-mail, stored as the app stores it. */
    private void socialSession(String firstName, String lastName) throws IOException {
        // storeSession stores the server's answer the way the app does after a sign-in.
        storeSession(DEALS, post(DEALS, "users/social-login", null, "firstname", firstName, "lastname", lastName,
                "facebook_id", "2002", "version", "8", "device_name", "Android", "device_token", ""));
    }

    /** After a social sign-in: HomeActivity opened and the stored session is the server's account. */
    private void assertSocialUser(String firstName, String email) throws IOException {
        // Social sign-in ends on HomeActivity; waiting for it means the app's sign-in requests
        // have finished.
        waitStarted(HomeActivity.class);
        assertTrue(pref("isLogin"));
        assertEquals(email, prefString("FDSGUserEmail"));
        JsonObject user = profile(DEALS, prefString("FDSGUserToken"));
        assertEquals(firstName, user.get("firstname").getAsString());
        // The stored user id must be the server account's id, so the session belongs to the
        // account just made.
        assertEquals(prefString("FDSGUserID"), user.get("user_id").getAsString());
    }

    /** The signed-in account as Google's sign-in screen hands it back in its result intent. */
    private static Intent googleAccount(String givenName, String familyName) throws JSONException {
        // The expiry is in seconds, one hour ahead: at 1,000,000,000,000 ms it is 1,000,000,000 +
        // 3600 = 1,000,003,600.
        JSONObject account = new JSONObject().put("id", "108").put("email", "gina@mail.example")
                .put("givenName", givenName).put("familyName", familyName)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "108").put("grantedScopes", new JSONArray().put("profile").put("email"));
        // The account and a success status go in the result extras under googleSignInAccount and
        // googleSignInStatus.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The Graph API's answer to the app's /me request. */
    private static String facebookMe(String firstName, String lastName) throws JSONException {
        // The picture URL sits at picture.data.url, nested as the Graph API returns it.
        return new JSONObject().put("id", "2001").put("first_name", firstName).put("last_name", lastName)
                .put("email", "fay@mail.example")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://graph.example/2001.jpg")))
                .toString();
    }

    /** Answers the sign-in screen the activity started for a result with that screen's result. */
    private void answer(Activity activity, Class<? extends Activity> started, int resultCode, Intent data) {
        // receiveResult matches the intent the activity started for a result and calls its result
        // handler with the given code and data.
        shadowOf(activity).receiveResult(nextStarted(started), resultCode, data);
        // Idling runs the callbacks and posts the result triggered, before the test checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the screen's progress overlay (shown right before each request is sent) was ever shown. */
    private static boolean progressShown(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps its activity, so the base context shows which screen owns
            // it; the progress bar id tells the progress dialog apart from the gender and alert
            // dialogs.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity
                    && dialog.findViewById(R.id.pb_dialog_progressBar) != null) return true;
        }
        return false;
    }

    private static void check(Activity activity, int radioButton) {
        RadioButton button = activity.findViewById(radioButton);
        // performClick runs the button's own click handling, as a tap would, and the assertion
        // proves the choice took.
        button.performClick();
        assertTrue(button.isChecked());
    }
}
