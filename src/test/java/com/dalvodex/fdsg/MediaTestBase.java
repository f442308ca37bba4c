package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the photo screens need besides AppTestBase: real JPEG files, a device media store holding
 * them, the camera's answer, taps on dialog rows, and multipart set-up calls to the server.
 */
@Config(shadows = MediaTestBase.RuntimePermissions.class)
public abstract class MediaTestBase extends AppTestBase {
    protected static final int RED = 0xD03020;
    protected static final int BLUE = 0x2040C0;

    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();

    @Before
    public void setUpMediaStore() throws ReflectiveOperationException {
        DeviceMediaStore.images.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // FileProvider keeps the folders it resolved in a static cache; each test has new ones.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** A fresh install: the camera and storage permissions are not granted yet. */
    @Before
    public void revokePermissions() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The user grants the permissions. */
    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * The user grants what the app asked for last, and the system hands the answer to the
     * activity as a device does (the permission request's activity result), which also ends the
     * request.
     */
    protected void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", asked);
        grant(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's package manager reports every permission of the app's own manifest as
     * granted; a device answers PackageManager.checkPermission from the runtime grants, as this
     * does.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class RuntimePermissions extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int checkPermission(String permName, String pkgName) {
            return RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(permName);
        }
    }

    /**
     * Waits for the app to start an activity of the class and brings it up with that intent.
     * (AppTestBase.open takes the intent inside idleUntil's condition, which idleUntil evaluates
     * once more at the end, so it fails whenever the intent came at once.)
     */
    protected <A extends Activity> ActivityController<A> bringUp(Class<A> expected) {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup();
    }

    /** A JPEG of one colour, as a camera or the gallery would hold it. */
    protected static byte[] jpeg(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Puts a photo into the device's gallery (the media store) and returns its content Uri. */
    protected Uri galleryPhoto(String name, int rgb) throws IOException {
        File file = new File(temp.newFolder(), name);
        Files.write(file.toPath(), jpeg(rgb));
        DeviceMediaStore.images.add(file);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DeviceMediaStore.images.size());
    }

    /**
     * Plays the camera the app started for a result (request code 1): writes a real JPEG into the
     * file ImageUtility created, which the intent's EXTRA_OUTPUT names, and answers RESULT_OK.
     */
    protected void answerCamera(Activity host, int rgb) throws IOException {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the camera was not started", started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertTrue(photo + " was not created", photo.isFile());
        Files.write(photo.toPath(), jpeg(rgb));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the gallery app the app started for a result (ACTION_PICK): answers with the photo's Uri. */
    protected void answerGallery(Activity host, Uri photo) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the gallery was not started", started);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        shadowOf(app).clearNextStartedActivities();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row showing the text in the list of the dialog shown last. */
    protected static void chooseInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        clickRow(dialog.findViewById(R.id.rv_commonRecyclerView), text);
    }

    /** Taps the row of a list whose text (any TextView in it) equals the given text, once the row is there. */
    protected static void clickRow(RecyclerView list, String text) {
        View[] row = new View[1];
        idleUntil(() -> (row[0] = findRow(list, text)) != null);
        assertTrue(row[0].performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findRow(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    protected static void press(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static void layOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.getWidth() == 0 || list.isLayoutRequested()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        }
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * What Glide loaded into the view (the model of its finished request: a URL String or a File),
     * or null while nothing has been loaded.
     */
    protected static Object loaded(ImageView view) {
        Object tag = view.getTag();
        if (!(tag instanceof com.bumptech.glide.request.Request) || !((com.bumptech.glide.request.Request) tag).isComplete()) {
            return null;
        }
        try {
            java.lang.reflect.Field model = tag.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(tag);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A multipart POST straight to the server (set-up): name/value pairs, byte[] values are files. */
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
        Request.Builder request = new Request.Builder().url(site + "wp-json/myapi/v1/" + endpoint).post(body.build());
        if (token != null) request.header("authorization", token);
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** The bytes the server serves at the URL. */
    protected byte[] download(String url) throws IOException {
        try (okhttp3.Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    /** Runs the main looper for about a second, for answers that must not come. */
    protected static void settle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stands in for the device's media store (authority "media"): the photos the test put into
     * the gallery, newest first, with their _ID and file path (DATA).
     */
    public static class DeviceMediaStore extends ContentProvider {
        static final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            boolean one = uri.getPathSegments().size() > 3;
            for (int id = images.size(); id >= 1; id--) {
                if (one && id != ContentUris.parseId(uri)) continue;
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? images.get(id - 1).getAbsolutePath() : (Object) id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
