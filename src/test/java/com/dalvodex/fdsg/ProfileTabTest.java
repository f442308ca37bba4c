/*
 * Checks the Profile tab of HomeActivity against the DEALS test server. It covers showing the
 * profile, editing the description and photos, uploads on repeated Done taps and on leaving, the
 * permission flow, retry after a failed load, and the full-profile editor's result. Every test
 * starts signed in as alex. openProfileTab builds the home, keeps its controller for lifecycle
 * steps, and waits until the full name is shown and the latest dialog is closed. serverUser reads
 * the profile back from the server with the stored token and id, so assertions compare what the
 * app shows or sent with what the server holds.
 */
package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.UserProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Profile tab of the FDSG home (FDSGUserProfileFragment). */
public class ProfileTabTest extends MediaTestBase {
    /**
     * Set only by openProfileTab; the tests that pause, stop, destroy or restart the home use it.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void signIn() throws IOException {
        signedIn(DEALS, "Alex", "alex", "secret123");
    }

    /** The signed-in home, on the Profile tab once the profile has arrived. */
    private HomeActivity openProfileTab() {
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        click(home, R.id.ll_tab5_user_profile);
        // The name alone is not enough: the latest dialog must also have closed before the tab is
        // used.
        idleUntil(() -> text(home, R.id.tv_profile_ownerFullName).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    private JsonObject serverUser() throws IOException {
        // Uses the token and id the sign-in stored in preferences, so this reads the same account
        // the app shows.
        return profile(DEALS, prefString("FDSGUserToken"), "user_id", prefString("FDSGUserID"), "username", "alex");
    }

    @Test
    public void showsTheProfileFromTheServer() throws Exception {
        String token = prefString("FDSGUserToken"), id = prefString("FDSGUserID");
        // Description, red profile photo and blue cover are put on the server first, so the tab
        // has all three to show.
        post(DEALS, "users/profile_description", token, "user_id", id, "description", "Fresh fruit every day");
        upload(DEALS, "users/profile_photo", token, "profile_image", jpeg(RED), "user_id", id);
        upload(DEALS, "users/profile_cover", token, "profile_cover", jpeg(BLUE), "user_id", id);

        HomeActivity home = openProfileTab();

        assertEquals("alex", text(home, R.id.tv_profile_ownerName));
        assertEquals("Alex Tan", text(home, R.id.tv_profile_ownerFullName));
        assertEquals("Fresh fruit every day", text(home, R.id.tv_profile_ownerDescription));
        JsonObject user = serverUser();
        // Glide loads asynchronously, so this waits until the profile view's model equals
        // profile_image and the cover view's model equals the cover's "large" URL.
        idleUntil(() -> user.get("profile_image").getAsString().equals(loaded(home.findViewById(R.id.iv_profile_profileImage)))
                && user.getAsJsonObject("profile_cover").get("large").getAsString().equals(loaded(home.findViewById(R.id.iv_profile_coverImage))));
    }

    @Test
    public void editThenDoneSendsTheDescriptionAndPhotos() throws Exception {
        // MediaTestBase revokes these before each test; granting them here keeps the permission
        // request out of this flow.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri beach = galleryPhoto("beach.jpg", BLUE);
        HomeActivity home = openProfileTab();

        // The first tap enters edit mode; the same view tapped again later is Done.
        click(home, R.id.tv_profile_editTopSection);
        type(home, R.id.et_profile_ownerDescription, "Open on Sundays");
        takePhoto(home, R.id.iv_profile_addProfileImage, RED);
        ImageView profile = home.findViewById(R.id.iv_profile_profileImage);
        // A File model means the newly taken photo is shown locally, not a server URL.
        idleUntil(() -> loaded(profile) instanceof File);
        click(home, R.id.iv_profile_addCoverImage);
        chooseInDialog("Choose From Gallery");
        answerGallery(home, beach);
        click(home, R.id.tv_profile_editTopSection);

        // Done is taken as finished once three toasts have shown, and the server is read after
        // that.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Open on Sundays", text(home, R.id.tv_profile_ownerDescription));
        JsonObject user = serverUser();
        assertEquals("Open on Sundays", user.get("description").getAsString());
        // Byte-for-byte equal downloads show that each photo reached the server unchanged.
        assertArrayEquals(jpeg(RED), download(user.get("profile_image").getAsString()));
        assertArrayEquals(jpeg(BLUE), download(user.getAsJsonObject("profile_cover").get("large").getAsString()));
    }

    /** The chosen photos were sent again on every later Done. */
    @Test
    public void aLaterDoneDoesNotSendThePhotoAgain() throws Exception {
        HomeActivity home = editingWithANewProfilePhoto();
        click(home, R.id.tv_profile_editTopSection);
        // The first Done sends the new photo, which shows one toast.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        String sent = serverUser().get("profile_image").getAsString();

        // Edit and then Done again with no new photo chosen.
        click(home, R.id.tv_profile_editTopSection);
        click(home, R.id.tv_profile_editTopSection);
        settle();

        // Still one toast and the same profile_image URL: nothing was uploaded again.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(sent, serverUser().get("profile_image").getAsString());
    }

    /** Leaving while a photo uploads: the upload still reaches the server, and its answer must not end the app. */
    @Test
    public void leavingWhileAPhotoUploadsKeepsTheUploadAndDoesNotCrash() throws Exception {
        HomeActivity home = editingWithANewProfilePhoto();
        // An uncaught exception on a device's main thread ends the app; Robolectric only prints it.
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is kept so it can be put back after the teardown.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler device = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));

        // Done is tapped and the home is destroyed right after, so the teardown happens while the
        // upload is under way.
        home.findViewById(R.id.tv_profile_editTopSection).performClick();
        homeController.pause().stop().destroy();
        // Reading the server shows the upload arrived even though its screen is gone.
        idleUntil(() -> !photoOnServer().isEmpty());
        // Lets the upload's answer be handled after destroy; any exception it throws lands in
        // crashes.
        settle();
        main.setUncaughtExceptionHandler(device);

        assertEquals(Collections.emptyList(), crashes);
        assertArrayEquals(jpeg(RED), download(photoOnServer()));
    }

    /** The profile tab in edit mode, with a red photo taken for the profile picture and shown. */
    private HomeActivity editingWithANewProfilePhoto() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = openProfileTab();
        click(home, R.id.tv_profile_editTopSection);
        takePhoto(home, R.id.iv_profile_addProfileImage, RED);
        // A File model means the taken photo is shown locally.
        idleUntil(() -> loaded(home.findViewById(R.id.iv_profile_profileImage)) instanceof File);
        return home;
    }

    private String photoOnServer() {
        try {
            // The IOException is rethrown unchecked so the call fits inside a lambda condition.
            return serverUser().get("profile_image").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The permission answer went to HomeActivity, so granting it did nothing. */
    @Test
    public void grantingThePermissionsOpensThePhotoChooser() {
        HomeActivity home = openProfileTab();
        click(home, R.id.tv_profile_editTopSection);
        click(home, R.id.iv_profile_addProfileImage);
        Dialog shown = ShadowDialog.getLatestDialog();
        // With the permissions revoked, tapping the add image opens no chooser; a permission
        // request is made instead.
        assertTrue(shown == null || !shown.isShowing());

        // The answer goes to HomeActivity, the activity the request was made from.
        grantAsked(home);

        chooseInDialog("Take Photo");
        // Once the permissions are granted, the chooser shows, and Take Photo starts the camera
        // intent.
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aFailedLoadTurnsEditMyProfileIntoRetry() throws IOException {
        // The server is down before the home is built, so the first profile load fails.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_tab5_user_profile);
        idleUntil(() -> text(home, R.id.btn_profile_editMyProfile).equals(home.getString(R.string.text_retry)));

        server.start();
        // With the server back, Retry reloads the tab in place: the name shows, the button reads
        // Edit My Profile again, and no activity is started.
        click(home, R.id.btn_profile_editMyProfile);
        idleUntil(() -> text(home, R.id.tv_profile_ownerFullName).equals("Alex Tan"));
        assertEquals(home.getString(R.string.text_editMyProfile), text(home, R.id.btn_profile_editMyProfile));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void editMyProfileOpensTheEditorAndItsOkReloadsTheTab() {
        HomeActivity home = openProfileTab();
        click(home, R.id.btn_profile_editMyProfile);
        // The editor is built by hand from the intent the home started, since Robolectric does not
        // launch it.
        Intent started = nextStarted(UserProfileActivity.class);
        // The home is paused and stopped, as it is while the editor covers it.
        homeController.pause().stop();
        UserProfileActivity editor = Robolectric.buildActivity(UserProfileActivity.class, started).setup().get();
        // The editor is filled from the signed-in user's profile.
        assertEquals("Alex", text(editor, R.id.et_profile_firstName));
        assertEquals("1 Test Road", text(editor, R.id.et_profile_address));
        assertEquals("91234567", text(editor, R.id.et_profile_contactNo));

        type(editor, R.id.et_profile_firstName, "Alexa");
        click(editor, R.id.btn_profile_done);
        // The editor reports RESULT_OK once the server has taken the change.
        idleUntil(() -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
        editor.finish();
        // The home is restarted, gets the result, and then resumes: the order a device uses when
        // returning.
        homeController.restart();
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null);
        homeController.resume();

        // The tab reloads and shows the new first name.
        idleUntil(() -> text(home, R.id.tv_profile_ownerFullName).equals("Alexa Tan"));
        // The editor's new token replaced the old one, which the server ended: the home screen's
        // own profile call on resume must use the new one, or it signs the user out.
        settle();
        // isLogin still true after everything settles means the resumed home did not sign the user
        // out.
        assertTrue(pref("isLogin"));
    }
}
