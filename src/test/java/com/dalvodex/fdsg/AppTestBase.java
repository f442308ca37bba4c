package com.dalvodex.fdsg;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodex.fdsg.room.DistributorRoomDB;
import com.dalvodex.fdsg.utils.Util;
import com.google.firebase.provider.FirebaseInitProvider;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server replacement of stubs/server on the port that fdsg.baseURL names (the
 * app's Constants read the same properties), fresh for every test, starts every test from clean
 * static state, and offers the waits, look-ups, taps and stand-ins the screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEALS = System.getProperty("fdsg.baseURL");
    protected static final String JOBS = System.getProperty("fdsg.baseURL_MYWORKINFO");
    protected static final int RED = 0xD03020;
    protected static final int BLUE = 0x2040C0;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected ApiServer server;
    protected Application app;
    protected final OkHttpClient http = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // As on a device, Firebase's initializer, a content provider of the manifest (which
        // Robolectric does not create), has run before the screens.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create("com.dalvodex.fdsg.firebaseinitprovider");
        server = new ApiServer(URI.create(DEALS).getPort(), temp.newFolder("server"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The app keeps its Room database, and the support FileProvider its folder roots, in static
     * fields, which outlive the test's application and data folders; every test starts afresh.
     */
    @Before
    @After
    public void forgetStaticState() throws ReflectiveOperationException {
        Field instance = DistributorRoomDB.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        DistributorRoomDB db = (DistributorRoomDB) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    // ---------------------------------------------------------------- waits and started activities

    /** Runs the main looper until the condition holds (Rx results are posted to it), failing after ~10 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets background work (Room, Rx, AsyncTask) run out while the main looper keeps turning, for answers that must not come. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
    protected <A extends Activity> ActivityController<A> bringUp(Class<A> expected) {
        return Robolectric.buildActivity(expected, waitStarted(expected)).setup();
    }

    protected <A extends Activity> A open(Class<A> expected) {
        return bringUp(expected).get();
    }

    // ---------------------------------------------------------------- taps, typing and look-ups

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        press(view);
    }

    protected static void press(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Every view of the type in the tree under the root, in tree order. */
    protected static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The texts of the snackbars the activity shows, in tree order (an older one may still be leaving). */
    protected static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : all(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getId() == R.id.snackbar_text) texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The text of the (first) snackbar the activity shows, or null when there is none. */
    protected static String snackbar(Activity activity) {
        List<String> texts = snackbars(activity);
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Taps the view with the id in the dialog shown last. */
    protected static void dialogClick(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull("no view " + id + " in the dialog", view);
        press(view);
    }

    /** Taps the row showing the text in the list of the dialog shown last. */
    protected static void chooseInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        clickRow(dialog.findViewById(R.id.rv_commonRecyclerView), text);
    }

    /** Opens the date picker behind the field and sets a date (month zero-based, as the picker counts). */
    protected static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- list rows

    /** The row view at the adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        layOut(list, position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the view with the given id in a row of a list (the row itself for id 0). */
    protected static void clickInRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        press(id == 0 ? row : row.findViewById(id));
    }

    /** Taps the row of a list whose text (any TextView in it) equals the given text, once the row is there. */
    protected static void clickRow(RecyclerView list, String text) {
        View[] row = new View[1];
        idleUntil(() -> (row[0] = findRow(list, text)) != null);
        press(row[0]);
    }

    private static View findRow(RecyclerView list, String text) {
        layOut(list, -1);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView view : all(list.getChildAt(i), TextView.class)) {
                if (view.getText().toString().equals(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays the list out, tall enough for every row, unless it already holds the row at the position (none for -1). */
    private static void layOut(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.getWidth() == 0 || list.isLayoutRequested()
                || position >= 0 && list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        }
    }

    // ---------------------------------------------------------------- permissions and the camera

    /** The user grants the permissions. */
    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** A JPEG of one colour, as a camera or the gallery would hold it. */
    protected static byte[] jpeg(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, "jpg", out));
        return out.toByteArray();
    }

    /**
     * Plays the camera the activity (or a fragment of it) started for a result with request code 1:
     * writes a real JPEG into the file ImageUtility created, which the intent's EXTRA_OUTPUT names,
     * and answers RESULT_OK.
     */
    protected void answerCamera(Activity host, int rgb) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the camera was not started", capture);
        assertSame(capture.intent, shadowOf(app).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // FragmentActivity keeps a fragment's own request code in the low 16 bits.
        assertEquals(1, capture.requestCode & 0xffff);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertTrue(photo + " was not created", photo.isFile());
        Files.write(photo.toPath(), jpeg(rgb));
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that offers a photo, chooses "Take Photo" in the dialog it opens and answers the camera. */
    protected void takePhoto(Activity host, int trigger, int rgb) throws IOException {
        click(host, trigger);
        chooseInDialog("Take Photo");
        answerCamera(host, rgb);
    }

    /** Takes a photo with an image view of the screen and waits until the view shows it. */
    protected void takePhotoInto(Activity host, int imageView) throws IOException {
        takePhoto(host, imageView, RED);
        ImageView shown = host.findViewById(imageView);
        idleUntil(() -> shown.getDrawable() != null);
    }

    // ---------------------------------------------------------------- preferences and the server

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

    /** A multipart POST straight to the server (set-up): name/value pairs, byte[] values are JPEG files. */
    protected JsonObject upload(String site, String endpoint, String token, Object... parts) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < parts.length; i += 2) {
            String name = (String) parts[i];
            if (parts[i + 1] instanceof byte[]) {
                body.addFormDataPart(name, name + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) parts[i + 1]));
            } else {
                body.addFormDataPart(name, String.valueOf(parts[i + 1]));
            }
        }
        return call(site, endpoint, token, body.build());
    }

    /** Registers an account on a site (deals or jobs), with any further parts as upload takes them, and returns the server's answer. */
    protected JsonObject register(String site, String firstName, String username, String email, String password,
                                  Object... more) throws IOException {
        List<Object> parts = new ArrayList<>(Arrays.asList("firstname", firstName, "lastname", "Tan",
                "username", username, "email", email, "password", password, "dob", "01/02/1990",
                "address", "1 Test Road", "zip_code", "123456", "gender", "Male", "mobile_number", "91234567",
                "signature", "A Tan", "device_token", ""));
        parts.addAll(Arrays.asList(more));
        return upload(site, "users/registration", null, parts.toArray());
    }

    /**
     * Registers an account on the site, logs it in on the server and stores the session under the
     * keys LoginActivity writes for that side; returns the login answer (token, user).
     */
    protected JsonObject signedIn(String site, String firstName, String username, String password) throws IOException {
        register(site, firstName, username, username + "@mail.example", password);
        JsonObject login = post(site, "users/login", null, "username", username, "password", password,
                "version", "8", "device_name", "Android", "device_token", "");
        storeSession(site, login);
        return login;
    }

    /** Stores the session of a login answer as the app does for that side (deals or jobs). */
    protected void storeSession(String site, JsonObject login) {
        JsonObject user = login.getAsJsonObject("user");
        String role = site.equals(DEALS) ? "FDSG" : "Distributor";
        Util.setBooleanPreference(app, "introCompleted", true);
        Util.setStringPreference(app, role + "UserToken", login.get("token").getAsString());
        Util.setStringPreference(app, role + "UserID", user.get("user_id").getAsString());
        Util.setStringPreference(app, role + "UserName", user.get("username").getAsString());
        Util.setStringPreference(app, role + "UserEmail", user.get("email").getAsString());
        Util.setBooleanPreference(app, site.equals(DEALS) ? "isLogin" : "isDistributorLogin", true);
    }

    /** The account the server keeps for the token (users/profile, with any further fields), which it must give. */
    protected JsonObject profile(String site, String token, String... fields) throws IOException {
        JsonObject answer = post(site, "users/profile", token, fields);
        assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
        return answer.getAsJsonObject("user");
    }

    private JsonObject call(String site, String endpoint, String token, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url(site + "wp-json/myapi/v1/" + endpoint).post(body);
        if (token != null) request.header("authorization", token);
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
