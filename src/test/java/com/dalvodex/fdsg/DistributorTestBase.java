package com.dalvodex.fdsg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvodex.fdsg.room.DistributorRoomDB;
import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the distributor screen tests share: the distributor session, the jobs screen, job photo
 * folders, the camera's answer and the look-ups of rows and snackbars.
 */
public abstract class DistributorTestBase extends AppTestBase {
    protected static final String PASSWORD = "secret123";

    /**
     * The app keeps its Room database, and the support FileProvider its folder roots, in static
     * fields, which outlive the test's application and data folders; every test starts afresh.
     */
    @Before
    @After
    public void forgetStaticState() throws Exception {
        Field instance = DistributorRoomDB.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        DistributorRoomDB db = (DistributorRoomDB) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Firebase push can't be had here; the device token is handed to the app where
     * MyFirebaseMessagingService.onNewToken keeps it, so the screens don't ask Firebase for one.
     */
    @Before
    public void deviceToken() {
        Util.setStringPreference(app, "deviceToen", "device-token-1");
    }

    /** Distributor "alex" (jobs 3001-3003 in the server's data) with a stored session; returns the token. */
    protected String signedInDistributor() throws IOException {
        return signedIn(JOBS, "Alex", "alex", PASSWORD).get("token").getAsString();
    }

    /** The distributor home as the app starts it, once its job list shows the given number of rows. */
    protected DistributorHomeActivity openJobs(int rows) {
        DistributorHomeActivity home = Robolectric.buildActivity(DistributorHomeActivity.class,
                new Intent(app, DistributorHomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_jobs);
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return home;
    }

    /**
     * Waits for the app to start an activity of the given class and brings it up with that intent
     * (like AppTestBase.open, whose final check takes a second intent off the list).
     */
    protected <A extends Activity> A launched(Class<A> expected) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Lets background work (Room, Rx, AsyncTask) run out while the main looper keeps turning. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A job's folder of photos not yet sent (pending) or sent (complete), for the given user. */
    protected File jobFolder(String user, String jobId, String which) {
        return new File(app.getDir("fdsg", 0), user + "/" + jobId + "/" + which);
    }

    /** A photo file in a job folder, as the photos screen leaves one. */
    protected static File photo(File folder, String name) throws IOException {
        File file = new File(folder, name);
        assertTrue(folder.isDirectory() || folder.mkdirs());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return file;
    }

    protected static int fileCount(File folder) {
        File[] files = folder.listFiles();
        return files == null ? 0 : files.length;
    }

    /** A small real JPEG image. */
    protected static byte[] jpeg() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, "jpg", out));
        return out.toByteArray();
    }

    /**
     * Does what the camera app would: takes the capture intent the activity started (request
     * code 1), writes a photo into the file it names and answers RESULT_OK.
     */
    protected void answerCamera(Activity activity) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera was started", capture);
        assertSame(capture.intent, shadowOf(app).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        // The FileProvider URI names the file ImageUtility created in the app's Pictures folder.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertTrue("no capture file " + photo, photo.isFile());
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the given id in a row of a list (the row itself for id 0). */
    protected static void clickInRow(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View target = id == 0 ? row : row.findViewById(id);
        assertTrue(target.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar the activity shows, or null when there is none. */
    protected static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
