/*
 * Checks the job photos screen of job 3001 against the test server: photos are taken with the
 * camera, removed, and sent from the job's pending folder to its complete folder. Before each
 * test, camera and storage permissions are granted and both folders for user alex are resolved.
 * Tests either reach the screen through the jobs list or build it directly with photosScreen's
 * extras. recordJobDetailFlags puts a recording proxy into Retrofit's static SERVICES map, and the
 * @After hook removes that entry so the next test starts with a plain service.
 */
package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvodex.fdsg.interfaces.ApiInterface;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.DoorToDoorJobActivity;
import com.dalvodex.fdsg.ui.activities.JobPhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photos of a job (JobPhotosActivity): taken with the camera, removed, sent to job_photos. */
public class JobPhotosTest extends DistributorTestBase {
    /**
     * New photos of job 3001 that are not sent yet; a successful send empties it, and its file
     * count is how tests see what is left.
     */
    private File pending;
    /**
     * Where sent photos end up; a photo keeps its file name when it is moved here.
     */
    private File sent;

    @Before
    public void folders() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pending = jobFolder("alex", "3001", "pending");
        sent = jobFolder("alex", "3001", "complete");
    }

    /** The app's shared services, by base URL. */
    @SuppressWarnings("unchecked")
    private static Map<String, ApiInterface> services() throws ReflectiveOperationException {
        // The field is static, so get(null) reads it; the map object itself comes back, so puts
        // and removes here change the map Retrofit holds.
        Field services = Retrofit.class.getDeclaredField("SERVICES");
        services.setAccessible(true);
        return (Map<String, ApiInterface>) services.get(null);
    }

    /** The jobs site's service is kept across tests; the next one builds a plain one again. */
    @After
    public void plainService() throws ReflectiveOperationException {
        // Without this, the recording proxy would stay in the static map and wrap the next test's
        // calls too.
        services().remove(JOBS);
    }

    /** Passes the app's photo uploads on to the server and returns the job detail flag (is_mail) each one sends. */
    private List<String> recordJobDetailFlags() throws ReflectiveOperationException {
        // The real service is fetched before the map entry is replaced, so the proxy has something
        // to pass every call on to.
        ApiInterface real = Retrofit.getInstance(JOBS);
        // The proxy can be called off the test thread while the test reads the list.
        List<String> flags = Collections.synchronizedList(new ArrayList<>());
        services().put(JOBS, (ApiInterface) Proxy.newProxyInstance(ApiInterface.class.getClassLoader(),
                new Class<?>[] {ApiInterface.class}, (proxy, method, args) -> {
                    // Only uploadJobImage is recorded: its argument 7 is written into an okio
                    // Buffer and read back as text, such as "true".
                    if (method.getName().equals("uploadJobImage")) {
                        Buffer flag = new Buffer();
                        ((RequestBody) args[7]).writeTo(flag);
                        flags.add(flag.readUtf8());
                    }
                    // Recorded or not, each call goes on to the real service, so uploads still
                    // reach the server and their failures still reach the screen.
                    return method.invoke(real, args);
                }));
        return flags;
    }

    /** The photos screen of job 3001 with the extras the job screens pass. */
    private ActivityController<JobPhotosActivity> photosScreen() {
        Intent intent = new Intent(app, JobPhotosActivity.class).putExtra("jobIdExtra", "3001")
                .putExtra("jobTypeExtra", "door-to-door").putExtra("campaignIdExtra", "301")
                .putExtra("campaignNameExtra", "Pizza Week Flyers");
        // setup() creates, starts and resumes the screen, so it can be clicked at once.
        return Robolectric.buildActivity(JobPhotosActivity.class, intent).setup();
    }

    /** Takes a photo with the screen's add button and waits until it is listed as new. */
    private void takePhoto(JobPhotosActivity photos, int newCount) throws Exception {
        click(photos, R.id.fbtn_job_photos_addImage);
        answerCamera(photos, RED);
        // Both the file on disk and the "(n)" count on the label must agree before the next step.
        idleUntil(() -> fileCount(pending) == newCount
                && text(photos, R.id.tv_job_photos_newAdded).endsWith("(" + newCount + ")"));
        // Photos are named by the second they were stored in; the next one gets a later second.
        for (int i = 0; i < 6; i++) {
            // Idling the looper and sleeping for real are done together, six times 200 ms: 1.2 s
            // of both clocks passes, more than one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
    }

    @Test
    public void cameraPhotosAreKeptOneRemovedAndTheRestSentBeforeHomeOpens() throws Exception {
        signedInDistributor();
        // Of the three jobs opened, row 2's action button leads to the door-to-door job screen.
        RecyclerView jobs = openJobs(3).findViewById(R.id.rv_jobs);
        clickInRow(jobs, 2, R.id.tv_item_jobs_action);
        click(open(DoorToDoorJobActivity.class), R.id.rl_door_to_door_photos);
        JobPhotosActivity photos = open(JobPhotosActivity.class);

        click(photos, R.id.btn_job_photos_send);
        // Sending with nothing taken yet shows the no-photo snackbar and sends nothing.
        assertEquals(app.getString(R.string.text_error_noPhoto), snackbar(photos));

        takePhoto(photos, 1);
        takePhoto(photos, 2);
        assertEquals("2 Photos", text(photos, R.id.tv_blueToolbarTitle));
        // Removing row 0 deletes its file, leaving one of the two in pending.
        clickInRow(photos.findViewById(R.id.rv_job_photos), 0, R.id.iv_item_jobImage_remove);
        assertEquals(1, fileCount(pending));
        // The kept photo's name is stored to check that the same file is the one moved and
        // uploaded.
        String kept = pending.listFiles()[0].getName();

        click(photos, R.id.btn_job_photos_send);
        idleUntil(() -> fileCount(sent) == 1 && photos.findViewById(R.id.iv_job_photos_right_tick).getVisibility() == View.VISIBLE);
        assertEquals(0, fileCount(pending));
        assertEquals(kept, sent.listFiles()[0].getName());
        // The server stores the upload as job<id>-<user>-<name>.jpg; for example 1700000000.JPG
        // becomes server/jobs/job3001-alex-1700000000.jpg.
        assertTrue(new File(temp.getRoot(), "server/jobs/job3001-alex-" + kept.replace(".JPG", "") + ".jpg").isFile());
        // One second of looper time lets delayed main-thread work run before the home screen is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        open(DistributorHomeActivity.class);
    }

    @Test
    public void photosTheServerRejectsStayNew() throws Exception {
        String token = signedInDistributor();
        File photo = photo(pending, "1700000000.JPG");
        JobPhotosActivity photos = photosScreen().get();
        // The session ends on the server, so every upload is refused.
        post(JOBS, "users/logout", token, "user_id", prefString("DistributorUserID"), "username", "alex");

        click(photos, R.id.btn_job_photos_send);
        // The tick still appears after every upload is refused, but the photo stays in pending and
        // the label stays at (1).
        idleUntil(() -> photos.findViewById(R.id.iv_job_photos_right_tick).getVisibility() == View.VISIBLE);
        assertTrue(photo.exists());
        assertEquals(0, fileCount(sent));
        assertEquals(app.getString(R.string.text_newPhoto) + " (1)", text(photos, R.id.tv_job_photos_newAdded));
    }

    @Test
    public void aFailedSendSaysSoAndTheNextSendsTheJobDetailWithTheFirstPhotoOnly() throws Exception {
        signedInDistributor();
        photo(pending, "1700000000.JPG");
        photo(pending, "1700000001.JPG");
        // Installed before the screen is built, so the screen's uploads go through the proxy.
        List<String> flags = recordJobDetailFlags();
        JobPhotosActivity photos = photosScreen().get();

        // With the server down the send fails: a snackbar shows, the button reads "Send photos"
        // again, and both photos stay pending.
        server.stop();
        click(photos, R.id.btn_job_photos_send);
        idleUntil(() -> snackbar(photos) != null);
        assertEquals(app.getString(R.string.text_error_somethingWentWrong), snackbar(photos));
        assertEquals("Send photos", text(photos, R.id.btn_job_photos_send));
        assertEquals(2, fileCount(pending));

        server.start();
        // The proxy records before it forwards, so the failed attempt's flags are dropped here.
        flags.clear();
        click(photos, R.id.btn_job_photos_send);
        idleUntil(() -> fileCount(sent) == 2 && photos.findViewById(R.id.iv_job_photos_right_tick).getVisibility() == View.VISIBLE);
        // After the failure, only the first upload of the retry sends "true" and the second sends
        // "false".
        assertEquals(Arrays.asList("true", "false"), flags);
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        signedInDistributor();
        ActivityController<JobPhotosActivity> controller = photosScreen();
        click(controller.get(), R.id.fbtn_job_photos_addImage);
        // The camera intent's EXTRA_OUTPUT names the file, and the test writes a JPEG there in the
        // pictures folder, as a camera app would.
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), jpeg(RED));

        // The system recreates the screen while the camera is open, then hands the new one the result.
        JobPhotosActivity photos = controller.recreate().get();
        // The result reaches the recreated instance with no data intent, so the photo can only be
        // found through the output chosen before recreation.
        shadowOf(photos).internalCallDispatchActivityResult(null, 1, Activity.RESULT_OK, null);
        // The photo counts as kept once it is in pending and the label shows (1).
        idleUntil(() -> fileCount(pending) == 1 && text(photos, R.id.tv_job_photos_newAdded).endsWith("(1)"));
    }
}
