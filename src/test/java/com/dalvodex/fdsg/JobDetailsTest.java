/*
 * Opens each of the three job screens from the distributor's job list. It checks the fields they
 * show, the rounded chip spans drawn for block and car-park lists, the photo count taken from the
 * job's photo folders, and sharing with and without a matching share target. view clicks a row's
 * action link and returns the screen that started. installFacebook registers a target for
 * plain-text ACTION_SEND in the shadow package manager, and sharedToFacebook unwraps the chooser
 * intent that sharing then starts. The second test builds screens directly from a CampaignEntity
 * extra to cover values made only of commas.
 */
package com.dalvodex.fdsg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.TextView;

import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.ui.activities.CarParkJobActivity;
import com.dalvodex.fdsg.ui.activities.DoorToDoorJobActivity;
import com.dalvodex.fdsg.ui.activities.StreetJobActivity;
import com.dalvodex.fdsg.widgets.span.RoundedCornersBackgroundSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three job screens opened from the job list's View links. */
public class JobDetailsTest extends DistributorTestBase {

    /** The job list's row (newest first: car-park 3003, street 3002, door-to-door 3001) opened with View. */
    private <A extends Activity> A view(RecyclerView list, int row, Class<A> screen) {
        // Clicks the action view inside that row; open then returns the started screen of the
        // given class.
        clickInRow(list, row, R.id.tv_item_jobs_action);
        return open(screen);
    }

    /** The chips of a text view: its text and how many rounded backgrounds it draws. */
    private static String chips(Activity activity, int id) {
        // The cast needs spanned text; a plain String in the view would throw ClassCastException.
        Spanned text = (Spanned) ((TextView) activity.findViewById(id)).getText();
        // For example, "301 302 303 305" drawn with four rounded spans gives "301 302 303 305 /
        // 4".
        return text + " / " + text.getSpans(0, text.length(), RoundedCornersBackgroundSpan.class).length;
    }

    /** What installing the Facebook app adds: an activity of com.facebook.katana that takes shared text. */
    private void installFacebook() {
        // The ResolveInfo makes a plain-text ACTION_SEND intent resolve to this package, which the
        // share path looks for.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.facebook.katana";
        info.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /** The text the screen shared, after checking it went to the Facebook app through a chooser. */
    private String sharedToFacebook() {
        // The share starts a chooser whose EXTRA_INTENT carries the intent aimed at the package.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", shared.getPackage());
        return shared.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void screensShowTheJobTheirPhotoCountAndShareTheLinkToFacebook() throws Exception {
        signedInDistributor();
        // One photo in the pending folder and one in the complete folder give "2 photos", so the
        // count takes in both folders.
        photo(jobFolder("alex", "3001", "pending"), "1700000000.JPG");
        photo(jobFolder("alex", "3001", "complete"), "1699999999.JPG");
        // Rows run newest first, so door-to-door job 3001 is row 2.
        RecyclerView list = openJobs(3).findViewById(R.id.rv_jobs);

        DoorToDoorJobActivity door = view(list, 2, DoorToDoorJobActivity.class);
        assertEquals("Pizza Week Flyers", text(door, R.id.tv_door_to_door_campaignName));
        assertEquals("Maple Avenue 3", text(door, R.id.tv_door_to_door_roadName));
        assertEquals("301 302 303 305 / 4", chips(door, R.id.tv_door_to_door_blockNo));
        // Full blocks give one chip each: two values, two spans.
        assertEquals("302 305 / 2", chips(door, R.id.tv_door_to_door_fullBlocks));
        assertEquals("12.50", text(door, R.id.tv_door_to_door_wagePerHB));
        // The expected total matches the four blocks at 12.50 each: 4 × 12.50 = 50.00.
        assertEquals("50.00", text(door, R.id.tv_door_to_door_totalPayable));
        assertEquals("2 photos", text(door, R.id.tv_door_to_door_totalPhotos));
        // No share target is registered yet, so the screen shows the not-installed toast and
        // starts nothing.
        click(door, R.id.iv_door_to_door_facebookShare);
        assertEquals(app.getString(R.string.text_error_fbNotInstalled), ShadowToast.getTextOfLatestToast());

        // Registered before the street screen opens, so its share resolves to the package.
        installFacebook();
        StreetJobActivity street = view(list, 1, StreetJobActivity.class);
        assertEquals("Gym Opening Leaflets", text(street, R.id.tv_street_campaignName));
        // Spot names stay joined by a bare comma, with no chips.
        assertEquals("Station exit A,Station exit B", text(street, R.id.tv_street_spotNames));
        assertEquals("08:00", text(street, R.id.tv_street_startTime));
        assertEquals("54.00", text(street, R.id.tv_street_payableAmount));
        // Job 3002 has no photo folders, so the no-photo text shows in place of a count.
        assertEquals(app.getString(R.string.text_noPhotoSoFar), text(street, R.id.tv_street_totalPhotos));
        click(street, R.id.iv_street_facebookShare);
        // Only the job's own link must appear somewhere in the shared text.
        assertTrue(sharedToFacebook().contains("https://workportal.example/jobs/3002/"));

        CarParkJobActivity carPark = view(list, 0, CarParkJobActivity.class);
        assertEquals("Riverside Mall", text(carPark, R.id.tv_car_park_roadName));
        assertEquals("B1 B2 B3 / 3", chips(carPark, R.id.tv_car_park_car));
        assertEquals("3", text(carPark, R.id.tv_car_park_totalCarPark));
        assertEquals("15.00", text(carPark, R.id.tv_car_park_wagePerCarPark));
        // The expected total matches three car parks at 15.00 each: 3 × 15.00 = 45.00.
        assertEquals("45.00", text(carPark, R.id.tv_car_park_totalPayable));
        click(carPark, R.id.iv_car_park_facebookShare);
        assertTrue(sharedToFacebook().contains("https://workportal.example/jobs/3003/"));
    }

    @Test
    public void blocksAndCarParksOfOnlyCommasShowAsOneChip() throws Exception {
        signedInDistributor();
        // Only the job id and the comma-only fields are set; everything else keeps its default.
        CampaignEntity job = new CampaignEntity();
        job.setJobId("3001");
        // Values made only of commas show as one chip holding the raw text, not as split empty
        // entries.
        job.setBlocks(",");
        job.setFullBlocks(",,");
        job.setCarPark(",");

        // The entity goes in under the screen's extra key, so the job list is skipped.
        DoorToDoorJobActivity door = Robolectric.buildActivity(DoorToDoorJobActivity.class,
                new Intent(app, DoorToDoorJobActivity.class).putExtra("extras_job_details", job)).setup().get();
        assertEquals(", / 1", chips(door, R.id.tv_door_to_door_blockNo));
        assertEquals(",, / 1", chips(door, R.id.tv_door_to_door_fullBlocks));
        // The same entity is reused, so its car-park value is also just a comma.
        CarParkJobActivity carPark = Robolectric.buildActivity(CarParkJobActivity.class,
                new Intent(app, CarParkJobActivity.class).putExtra("extras_job_details", job)).setup().get();
        assertEquals(", / 1", chips(carPark, R.id.tv_car_park_car));
    }
}
