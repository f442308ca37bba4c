/*
 * Tests HomeActivity's Manage flyers tab and the four-step PostFlyerActivity wizard (positioning,
 * offer, photos, details) against the test server. Each test signs in first; openFlyersTab then
 * builds the home, opens the tab and waits through listLoaded until loading is over. Flyers are
 * seeded straight on the server with draftOnServer and read back with serverFlyer and
 * serverFlyers, so assertions compare what the screens show with what the server holds. Placing a
 * listing starts MyService; Robolectric only records started services, so runStartedService finds
 * the intent and runs the service itself.
 */
package com.dalvodex.fdsg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.dalvodex.fdsg.model.FlyerData;
import com.dalvodex.fdsg.service.MyService;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.PostFlyerActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.ui.fragments.PostFlyerImagesFragment;
import com.dalvodex.fdsg.ui.fragments.PostFlyerOfferFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Manage flyers tab (ManageFlyerFragment) and the post / edit flyer wizard (PostFlyerActivity). */
public class FlyerJobsTest extends MediaTestBase {
    /**
     * A date 365 days ahead in MM/dd/yyyy, the form the server returns and the details step shows,
     * as the expiry assertions compare against it.
     */
    private static final String NEXT_YEAR = new SimpleDateFormat("MM/dd/yyyy", Locale.US)
            .format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
    /**
     * Read from preferences after sign-in and used for every direct server call.
     */
    private String token, userId;
    private HomeActivity home;

    @Before
    public void signIn() throws IOException {
        signedIn(DEALS, "Alex", "alex", "secret123");
        token = prefString("FDSGUserToken");
        userId = prefString("FDSGUserID");
    }

    /** The signed-in home on the Manage flyers tab, once the list has loaded. */
    private void openFlyersTab() {
        // Built without an intent; the fourth tab is the Manage flyers tab.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_tab4_catagories);
        idleUntil(this::listLoaded);
    }

    private boolean listLoaded() {
        // The latest dialog is the loading progress; loading counts as done once it is hidden and
        // either rows exist or the empty-list arrow shows, so empty and non-empty results both end
        // the wait.
        Dialog progress = ShadowDialog.getLatestDialog();
        return !progress.isShowing() && (flyerList().getAdapter().getItemCount() > 0
                || home.findViewById(R.id.iv_manage_flyer_arrow).getVisibility() == View.VISIBLE);
    }

    private RecyclerView flyerList() {
        return home.findViewById(R.id.rv_manage_flyer_list);
    }

    /** A draft flyer of the user on the server, with two content and two gallery images; its post_id. */
    private String draftOnServer(String title) throws IOException {
        // Two content images go with the flyer itself; the two post_flyer_image calls add two
        // gallery images. Category 5 and location 21 show later as "Food & Drinks" and "Central".
        JsonObject posted = upload(DEALS, "post_flyer", token, "image", jpeg(RED), "image1", jpeg(BLUE),
                "user_id", userId, "post_title", title, "description", "Fresh durians", "embed_video", "",
                "category_id", "5", "location_id", "21", "address1", "1 Durian Road", "address2", "", "zipcode", "123456",
                "phone", "61234567", "email", "alex@mail.example", "website", "", "price", "12",
                "expiry_date", NEXT_YEAR, "status", "draft");
        String postId = posted.get("post_id").getAsString();
        upload(DEALS, "post_flyer_image", token, "flyer_image", jpeg(RED), "post_id", postId);
        upload(DEALS, "post_flyer_image", token, "flyer_image", jpeg(BLUE), "post_id", postId);
        return postId;
    }

    private JsonObject serverFlyer(String postId) throws IOException {
        return post(DEALS, "get_post_flyer", token, "post_id", postId).getAsJsonObject("data");
    }

    private JsonObject serverFlyers() throws IOException {
        // The whole answer is returned, not its data; the tests expect status_code 111 once the
        // user has no flyers.
        return post(DEALS, "manage_post_flyer", token, "user_id", userId);
    }

    /** Ends a pull on the list as SwipeRefreshLayout does: it calls its refresh listener. */
    private void pullToRefresh() throws ReflectiveOperationException {
        SwipeRefreshLayout layout = home.findViewById(R.id.refresh_manage_flyer_list);
        // SwipeRefreshLayout's listener field is private, so reflection fetches it and calls
        // onRefresh directly; a different field name in the support library would throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idleUntil(this::listLoaded);
    }

    /** Taps the FAB and brings up the post-flyer screen it starts. */
    private ActivityController<PostFlyerActivity> startNewFlyer() {
        click(home, R.id.fbtn_manage_flyer_addFlyer);
        // Returns the controller rather than the activity so tests can pause, stop or recreate the
        // wizard.
        return bringUp(PostFlyerActivity.class);
    }

    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Whether the activity shows a snackbar with the text. */
    private static boolean snackbarShows(Activity activity, int text) {
        // Matches any snackbar text the activity has shown, not just the latest.
        return snackbars(activity).contains(activity.getString(text));
    }

    /** Positioning step: North, Food & Drinks, a price; then Save. */
    private static void fillPositioning(PostFlyerActivity post) {
        // After placing, "North" is stored as location "22" and "Food & Drinks" as category "5".
        click(post, R.id.et_positioning_location);
        chooseInDialog("North");
        click(post, R.id.et_positioning_category);
        chooseInDialog("Food & Drinks");
        type(post, R.id.et_positioning_price, "12.50");
        click(post, R.id.btn_positioning_save);
    }

    /** Picks the gallery's photos at the positions in the image picker stand-in, then Done. */
    private static void pickInGallery(PostFlyerActivity post, int... positions) {
        click(post, R.id.ll_post_photo_gallery);
        // The picker is a child fragment tagged "Picker" inside the images step, which is tagged
        // with its class name; its first RecyclerView holds the photos and its first Button is
        // Done.
        Fragment step = post.getSupportFragmentManager().findFragmentByTag(PostFlyerImagesFragment.class.getName());
        BSImagePicker picker = (BSImagePicker) step.getChildFragmentManager().findFragmentByTag("Picker");
        View content = picker.getView();
        for (int position : positions) {
            assertTrue(row(all(content, RecyclerView.class).get(0), position).performClick());
        }
        press(all(content, Button.class).get(0));
    }

    /** Details step: picks the expiry date (a year ahead) in the date picker. */
    private static void pickExpiryDate(PostFlyerActivity post) {
        // Calendar.MONTH is zero-based, as a DatePicker's month is, so the values pass through
        // unchanged.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, 1);
        pickDate(post, R.id.et_post_details_expiryDate, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** Runs the upload service the app started, as the system would. */
    private void runStartedService() {
        // A one-element array lets the lambda keep the intent it found; the wait ends once the app
        // has started MyService.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = startedUpload()) != null);
        // create then startCommand with flags 0 and startId 1 runs the service as the system would
        // after a startService call.
        Robolectric.buildService(MyService.class, started[0]).create().startCommand(0, 1);
    }

    private Intent startedUpload() {
        // Returns the first started intent whose component is MyService, or null when none has
        // been started yet.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MyService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void flyersTabListsPreviewsEditsAndDeletesTheUsersFlyers() throws Exception {
        openFlyersTab();
        // A freshly signed-in user has no flyers, so the empty-list arrow shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_manage_flyer_arrow).getVisibility());

        String postId = draftOnServer("Durian Feast");
        // The draft is seeded after the tab loaded, so it appears only after a refresh.
        pullToRefresh();
        assertEquals(1, flyerList().getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.iv_manage_flyer_arrow).getVisibility());
        View row = row(flyerList(), 0);
        assertEquals("Durian Feast", text(row, R.id.tv_item_manage_flyer_title));
        assertEquals("Food & Drinks", text(row, R.id.tv_item_manage_flyer_categories));
        assertEquals("Central", text(row, R.id.tv_item_manage_flyer_location));
        assertEquals("draft", text(row, R.id.tv_item_manage_flyer_status));

        // Preview opens SearchActivity with the flyer's post_url as "webURL".
        press(row.findViewById(R.id.tv_item_manage_flyer_preview));
        assertEquals(serverFlyer(postId).get("post_url").getAsString(), nextStarted(SearchActivity.class).getStringExtra("webURL"));

        press(row.findViewById(R.id.btn_item_manage_flyer_edit));
        // Edit sends the flyer to the wizard as a serialized FlyerData holding two images.
        FlyerData editing = (FlyerData) waitStarted(PostFlyerActivity.class).getSerializableExtra(PostFlyerActivity.BUNDLE_KEY_FLYER_DATA);
        assertEquals(postId, editing.getPost_id());
        assertEquals("draft", editing.getFlyer_status());
        assertEquals("Durian Feast", editing.getTitle());
        assertEquals(2, editing.getImages().size());

        // Delete asks first; after yes the row goes and the server lists no flyers for the user.
        press(row.findViewById(R.id.btn_item_manage_flyer_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.text_deleteFlyer), ((TextView) ask.findViewById(R.id.tv_alert_title)).getText().toString());
        dialogClick(R.id.btn_alert_yes);
        idleUntil(() -> flyerList().getAdapter().getItemCount() == 0);
        assertEquals(111, serverFlyers().get("status_code").getAsInt());
    }

    /** A row rebound to a flyer without images kept the old picture; a tap on a leaving row's preview crashed. */
    @Test
    public void aRowShowsNoStaleFlyerOnceReboundOrRemoved() throws Exception {
        // Seeded before the tab opens so row 0 is this flyer, and its picture loads before the row
        // is reused.
        String postId = draftOnServer("Durian Feast");
        openFlyersTab();
        View row = row(flyerList(), 0);
        ImageView picture = row.findViewById(R.id.iv_item_manage_flyer_image);
        idleUntil(() -> loaded(picture) != null);

        // The flyer is swapped on the server for one posted without any image; after the refresh
        // the same row view shows the new title and its ImageView must be empty.
        post(DEALS, "delete_post_flyer", token, "post_id", postId);
        post(DEALS, "post_flyer", token, "user_id", userId, "post_title", "Night Market", "category_id", "5", "status", "draft");
        pullToRefresh();
        assertEquals("Night Market", text(row(flyerList(), 0), R.id.tv_item_manage_flyer_title));
        assertNull(picture.getDrawable());

        // The held row view is pressed again after its flyer is gone; its preview must start
        // nothing.
        press(row.findViewById(R.id.btn_item_manage_flyer_delete));
        dialogClick(R.id.btn_alert_yes);
        idleUntil(() -> flyerList().getAdapter().getItemCount() == 0);
        press(row.findViewById(R.id.tv_item_manage_flyer_preview));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void postsANewFlyerThroughTheFourSteps() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two photos are put in the gallery for the images step to pick.
        galleryPhoto("stall.jpg", BLUE);
        galleryPhoto("queue.jpg", RED);
        openFlyersTab();
        PostFlyerActivity post = startNewFlyer().get();
        // The start intent is kept so the wizard's result can be fed back to the home.
        Intent started = shadowOf(home).peekNextStartedActivityForResult().intent;

        fillPositioning(post);
        type(post, R.id.et_offer_title, "Durian Feast");
        type(post, R.id.et_offer_description, "Fresh durians all week");
        type(post, R.id.et_offer_video, "https://video.example/durians");
        // One camera photo becomes the content image whose bytes the server must return.
        takePhoto(post, R.id.ll_offer_addMedia, RED);
        idleUntil(() -> count(post, R.id.rv_post_offer_images) == 1);
        click(post, R.id.btn_offer_save);

        // Two gallery picks plus one camera photo give three gallery images, so the progress
        // dialog ends at 3 of 3.
        pickInGallery(post, 0, 1);
        click(post, R.id.ll_post_photo_camera);
        answerCamera(post, BLUE);
        idleUntil(() -> count(post, R.id.rv_post_photo_images) == 3);
        click(post, R.id.btn_post_photo_save);

        pickExpiryDate(post);
        click(post, R.id.btn_post_details_placeListing);
        Dialog progress = ShadowDialog.getLatestDialog();
        runStartedService();
        idleUntil(post::isFinishing);
        assertFalse(progress.isShowing());
        assertEquals("3", ((TextView) progress.findViewById(R.id.tv_progress_totalImage)).getText().toString());
        assertEquals("3", ((TextView) progress.findViewById(R.id.tv_progress_currentImage)).getText().toString());

        // The user's only flyer is found through the list call, then fetched in full.
        JsonObject flyer = serverFlyer(serverFlyers().getAsJsonArray("data").get(0).getAsJsonObject().get("post_id").getAsString());
        assertEquals("Durian Feast", flyer.get("title").getAsString());
        assertEquals("Fresh durians all week", flyer.get("description").getAsString());
        assertEquals("https://video.example/durians", flyer.get("video").getAsString());
        assertEquals("22", flyer.get("location").getAsString());
        assertEquals("5", flyer.get("category").getAsString());
        assertEquals("12.50", flyer.get("price").getAsString());
        assertEquals(NEXT_YEAR, flyer.get("expiry_date").getAsString());
        assertArrayEquals(jpeg(RED), download(flyer.getAsJsonArray("content_image").get(0).getAsString()));
        assertEquals(3, flyer.getAsJsonArray("images").size());

        // Hands the wizard's result code to the home as an activity result; the reloaded row shows
        // "pending" and no edit button.
        shadowOf(home).receiveResult(started, shadowOf(post).getResultCode(), null);
        idleUntil(() -> flyerList().getAdapter().getItemCount() == 1 && listLoaded());
        View row = row(flyerList(), 0);
        assertEquals("pending", text(row, R.id.tv_item_manage_flyer_status));
        assertEquals(View.GONE, row.findViewById(R.id.btn_item_manage_flyer_edit).getVisibility());
    }

    @Test
    public void aMissingCategoryTitleDescriptionOrExpiryDateIsCaught() throws Exception {
        openFlyersTab();
        PostFlyerActivity post = startNewFlyer().get();

        // Saving with no category shows its message; picking "Events" lets the step go on.
        click(post, R.id.btn_positioning_save);
        assertTrue(snackbarShows(post, R.string.text_validation_category));
        click(post, R.id.et_positioning_category);
        chooseInDialog("Events");
        click(post, R.id.btn_positioning_save);

        click(post, R.id.btn_offer_save);
        assertTrue(snackbarShows(post, R.string.text_validation_title));
        type(post, R.id.et_offer_title, "Night Market");
        click(post, R.id.btn_offer_save);
        assertTrue(snackbarShows(post, R.string.text_validation_description));
        type(post, R.id.et_offer_description, "Every Friday");
        click(post, R.id.btn_offer_save);

        // The photos step saves with no images; placing without an expiry date shows its message,
        // nothing reaches the server and the screen stays open.
        click(post, R.id.btn_post_photo_save);
        click(post, R.id.btn_post_details_placeListing);
        assertTrue(snackbarShows(post, R.string.text_validation_expiryDate));
        settle();
        assertEquals(111, serverFlyers().get("status_code").getAsInt());
        assertFalse(post.isFinishing());
    }

    @Test
    public void editingAFlyerFillsTheStepsAndSavesTheChanges() throws Exception {
        String postId = draftOnServer("Durian Feast");
        openFlyersTab();
        clickInRow(flyerList(), 0, R.id.btn_item_manage_flyer_edit);
        PostFlyerActivity post = open(PostFlyerActivity.class);

        // Waits because the steps are filled from the FlyerData after the screen opens.
        idleUntil(() -> text(post, R.id.et_positioning_location).equals("Central"));
        assertEquals("Food & Drinks", text(post, R.id.et_positioning_category));
        assertEquals("12", text(post, R.id.et_positioning_price));
        click(post, R.id.btn_positioning_save);

        assertEquals("Durian Feast", text(post, R.id.et_offer_title));
        assertEquals("Fresh durians", text(post, R.id.et_offer_description));
        assertEquals(2, count(post, R.id.rv_post_offer_images));
        // Removing an offer image deletes it on the server at once, 2 becoming 1, before any save.
        clickInRow(post.findViewById(R.id.rv_post_offer_images), 0, R.id.iv_item_post_photo_remove);
        idleUntil(() -> count(post, R.id.rv_post_offer_images) == 1);
        assertEquals(1, serverFlyer(postId).getAsJsonArray("content_image").size());
        type(post, R.id.et_offer_title, "Durian Feast XL");
        click(post, R.id.btn_offer_save);

        assertEquals(2, count(post, R.id.rv_post_photo_images));
        clickInRow(post.findViewById(R.id.rv_post_photo_images), 0, R.id.iv_item_post_photo_remove);
        idleUntil(() -> count(post, R.id.rv_post_photo_images) == 1);
        // The remaining gallery is kept to check that the later save leaves it unchanged.
        JsonArray gallery = serverFlyer(postId).getAsJsonArray("images");
        assertEquals(1, gallery.size());
        click(post, R.id.btn_post_photo_save);

        assertEquals("1 Durian Road", text(post, R.id.et_post_details_address1));
        assertEquals(NEXT_YEAR, text(post, R.id.et_post_details_expiryDate));
        type(post, R.id.et_post_details_phone, "69999999");
        // Save as draft keeps the status "draft", returns RESULT_OK and opens the flyer's post_url
        // in SearchActivity.
        click(post, R.id.btn_post_details_saveAsDraft);
        idleUntil(post::isFinishing);

        JsonObject flyer = serverFlyer(postId);
        assertEquals("Durian Feast XL", flyer.get("title").getAsString());
        assertEquals("69999999", flyer.get("phone").getAsString());
        assertEquals("draft", flyer.get("flyer_status").getAsString());
        assertEquals(1, flyer.getAsJsonArray("content_image").size());
        assertEquals(gallery, flyer.getAsJsonArray("images"));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals(flyer.get("post_url").getAsString(), nextStarted(SearchActivity.class).getStringExtra("webURL"));
    }

    @Test
    public void aRecreatedWizardKeepsItsStepAlone() {
        openFlyersTab();
        ActivityController<PostFlyerActivity> controller = startNewFlyer();
        fillPositioning(controller.get());

        // After recreating at the offer step exactly one fragment exists, so the restored step is
        // not joined by a second copy.
        List<Fragment> shown = controller.recreate().get().getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertEquals(PostFlyerOfferFragment.class, shown.get(0).getClass());
    }

    /** The permission answers went to PostFlyerActivity, and the images step checked the wrong code. */
    @Test
    public void grantingThePermissionsGoesOnToTheCamera() {
        openFlyersTab();
        PostFlyerActivity post = startNewFlyer().get();
        fillPositioning(post);
        click(post, R.id.ll_offer_addMedia);
        // grantAsked answers the permission request, after which "Take Photo" must start the
        // camera.
        grantAsked(post);
        chooseInDialog("Take Photo");
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(post).getNextStartedActivityForResult().intent.getAction());

        type(post, R.id.et_offer_title, "Night Market");
        type(post, R.id.et_offer_description, "Every Friday");
        click(post, R.id.btn_offer_save);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA); // the images step asks for the camera alone
        click(post, R.id.ll_post_photo_camera);
        grantAsked(post);
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(post).getNextStartedActivityForResult().intent.getAction());
    }

    /** A gallery pick the provider gives no file path for is not kept, and the offer still goes on. */
    @Test
    public void aGalleryPickWithoutAFilePathIsNotKept() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openFlyersTab();
        PostFlyerActivity post = startNewFlyer().get();
        fillPositioning(post);
        click(post, R.id.ll_offer_addMedia);
        chooseInDialog("Choose From Gallery");
        // The gallery answer has no file path, so nothing is kept and an error shows; saving the
        // offer still moves on with no gallery images.
        answerGallery(post, galleryPhotoWithoutPath());

        assertEquals(0, count(post, R.id.rv_post_offer_images));
        assertTrue(snackbarShows(post, R.string.text_error_somethingWentWrong));
        type(post, R.id.et_offer_title, "Night Market");
        type(post, R.id.et_offer_description, "Every Friday");
        click(post, R.id.btn_offer_save);
        assertEquals(0, count(post, R.id.rv_post_photo_images));
    }

    /** Goes through the steps of a new flyer with one gallery image and places it; the screen waits for MyService. */
    private ActivityController<PostFlyerActivity> placeFlyerWithAGalleryImage() throws IOException {
        // Returns as soon as MyService has been started and before it runs, so callers choose the
        // conditions it runs under.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        galleryPhoto("stall.jpg", BLUE);
        openFlyersTab();
        ActivityController<PostFlyerActivity> controller = startNewFlyer();
        PostFlyerActivity post = controller.get();
        fillPositioning(post);
        type(post, R.id.et_offer_title, "Night Market");
        type(post, R.id.et_offer_description, "Every Friday");
        click(post, R.id.btn_offer_save);
        pickInGallery(post, 0);
        click(post, R.id.btn_post_photo_save);
        pickExpiryDate(post);
        click(post, R.id.btn_post_details_placeListing);
        idleUntil(() -> startedUpload() != null);
        return controller;
    }

    /** A failed image upload left the waiting dialog up for good. */
    @Test
    public void aFailedImageUploadStillClosesTheScreen() throws Exception {
        PostFlyerActivity post = placeFlyerWithAGalleryImage().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // With the server stopped the image upload fails, yet the screen must finish and the
        // progress dialog close.
        server.stop();
        runStartedService();
        idleUntil(post::isFinishing);
        assertFalse(progress.isShowing());
    }

    /** The end of the upload was missed while the screen was paused. */
    @Test
    public void anUploadEndingWhileTheScreenIsPausedClosesIt() throws Exception {
        ActivityController<PostFlyerActivity> controller = placeFlyerWithAGalleryImage();
        // The screen is paused and stopped before the upload runs; it must finish anyway, and the
        // server holds the one gallery image.
        controller.pause().stop();
        runStartedService();
        idleUntil(() -> controller.get().isFinishing());
        assertEquals(1, serverFlyer(serverFlyers().getAsJsonArray("data").get(0).getAsJsonObject().get("post_id")
                .getAsString()).getAsJsonArray("images").size());
    }
}
