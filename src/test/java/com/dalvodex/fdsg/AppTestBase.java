package com.dalvodex.fdsg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvodex.fdsg.utils.Util;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server replacement of stubs/server on the port that fdsg.baseURL names (the
 * app's Constants read the same properties), fresh for every test, and offers the waits and
 * look-ups the screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEALS = System.getProperty("fdsg.baseURL");
    protected static final String JOBS = System.getProperty("fdsg.baseURL_MYWORKINFO");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected ApiServer server;
    protected Application app;
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Robolectric starts no content provider of the manifest; FirebaseInitProvider would have done this.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        server = new ApiServer(URI.create(DEALS).getPort(), temp.newFolder("server"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (Rx results are posted to it), failing after ~10 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The next activity the app started (from any context), which must be of the given class. */
    protected Intent nextStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the app to start an activity, which must be of the given class, and returns its intent. */
    protected Intent waitStarted(Class<? extends Activity> expected) {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted(expected);
    }

    /** Waits for the app to start an activity of the given class and brings it up with that intent. */
    protected <A extends Activity> A open(Class<A> expected) {
        return Robolectric.buildActivity(expected, waitStarted(expected)).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean pref(String key) {
        return Util.getBooleanPreference(app, key, false);
    }

    protected String prefString(String key) {
        return Util.getStringPreference(app, key, "");
    }

    /** A form POST straight to the server, as test set-up or to check what the server kept. */
    protected JsonObject post(String site, String endpoint, String token, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return call(site, endpoint, token, form.build());
    }

    /** Registers an account on a site (deals or jobs) and returns the server's answer. */
    protected JsonObject register(String site, String firstName, String username, String email, String password) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("firstname", firstName).addFormDataPart("lastname", "Tan")
                .addFormDataPart("username", username).addFormDataPart("email", email)
                .addFormDataPart("password", password).addFormDataPart("dob", "01/02/1990")
                .addFormDataPart("address", "1 Test Road").addFormDataPart("zip_code", "123456")
                .addFormDataPart("gender", "Male").addFormDataPart("mobile_number", "91234567")
                .addFormDataPart("signature", "A Tan").addFormDataPart("device_token", "");
        return call(site, "users/registration", null, body.build());
    }

    /**
     * Registers an account on the site, logs it in on the server and stores the session under the
     * keys LoginActivity writes for that side; returns the login answer (token, user).
     */
    protected JsonObject signedIn(String site, String firstName, String username, String password) throws IOException {
        register(site, firstName, username, username + "@mail.example", password);
        JsonObject login = post(site, "users/login", null, "username", username, "password", password,
                "version", "8", "device_name", "Android", "device_token", "");
        JsonObject user = login.getAsJsonObject("user");
        String role = site.equals(DEALS) ? "FDSG" : "Distributor";
        Util.setBooleanPreference(app, "introCompleted", true);
        Util.setStringPreference(app, role + "UserToken", login.get("token").getAsString());
        Util.setStringPreference(app, role + "UserID", user.get("user_id").getAsString());
        Util.setStringPreference(app, role + "UserName", user.get("username").getAsString());
        Util.setStringPreference(app, role + "UserEmail", user.get("email").getAsString());
        Util.setBooleanPreference(app, site.equals(DEALS) ? "isLogin" : "isDistributorLogin", true);
        return login;
    }

    private JsonObject call(String site, String endpoint, String token, okhttp3.RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url(site + "wp-json/myapi/v1/" + endpoint).post(body);
        if (token != null) request.header("authorization", token);
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
