package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the photo screens need besides AppTestBase: a device media store holding real JPEG files,
 * the gallery's answer, runtime permissions as a device grants them, what Glide loaded, and
 * downloads from the server.
 */
@Config(shadows = MediaTestBase.RuntimePermissions.class)
public abstract class MediaTestBase extends AppTestBase {
    @Before
    public void setUpMediaStore() {
        DeviceMediaStore.images.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A fresh install: the camera and storage permissions are not granted yet. */
    @Before
    public void revokePermissions() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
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

    /** Puts a photo into the device's gallery (the media store) and returns its content Uri. */
    protected Uri galleryPhoto(String name, int rgb) throws IOException {
        File file = new File(temp.newFolder(), name);
        Files.write(file.toPath(), jpeg(rgb));
        DeviceMediaStore.images.add(file);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DeviceMediaStore.images.size());
    }

    /** A gallery entry whose file path (DATA) is empty, as newer Android versions may leave it; its content Uri. */
    protected Uri galleryPhotoWithoutPath() {
        DeviceMediaStore.images.add(null);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DeviceMediaStore.images.size());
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

    /** The bytes the server serves at the URL. */
    protected byte[] download(String url) throws IOException {
        try (okhttp3.Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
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
                    File file = images.get(id - 1);
                    row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? (file == null ? null : file.getAbsolutePath()) : id;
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
