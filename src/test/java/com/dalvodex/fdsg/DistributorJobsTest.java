/*
 * Robolectric tests of the distributor's job list, driven through a signed-in distributor whose
 * home is opened with three jobs. The tests read the rows, narrow them with the category spinner
 * and search box, and toggle the road-name sort. They change Room from a worker thread to see the
 * list follow the database and a server refresh rebuild it. names, search and inDatabase each
 * advance the main looper or join a thread first, so assertions see state after the asynchronous
 * work has run. The second test checks that a refresh deletes photo folders of unassigned jobs
 * only, and that a refused refresh empties the list.
 */
package com.dalvodex.fdsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.dalvodex.fdsg.room.DistributorRoomDB;
import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;
import com.dalvodex.fdsg.ui.activities.CarParkJobActivity;
import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.DoorToDoorJobActivity;
import com.dalvodex.fdsg.ui.activities.StreetJobActivity;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The distributor's job list (JobsFragment in DistributorHomeActivity), kept in Room. */
public class DistributorJobsTest extends DistributorTestBase {

    /** Campaign names in the order the list's rows show them. */
    private static List<String> names(DistributorHomeActivity home) {
        // Idles the main looper 50 ms so that pending adapter updates and layout run first;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = home.findViewById(R.id.rv_jobs);
        List<String> names = new ArrayList<>();
        // Walks adapter positions 0 to count-1, so the result follows the adapter's order rather
        // than the order of child views.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_item_jobs_campaignName));
        }
        return names;
    }

    /**
     * category is a spinner position, not an id; the selection is set and its callback given 50 ms
     * before the phrase is typed, then a full idle runs whatever the typing queued.
     */
    private static void search(DistributorHomeActivity home, int category, String phrase) {
        ((Spinner) home.findViewById(R.id.spinner_jobs_categories)).setSelection(category);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        type(home, R.id.et_jobs_search, phrase);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a Room call off the main thread, as Room requires, and waits for it. */
    private void inDatabase(java.util.function.Consumer<DistributorRoomDB> work) throws InterruptedException {
        // The database is fetched and used on the worker thread, and join blocks the test until
        // the work is done, so the next assertion sees the change.
        Thread thread = new Thread(() -> work.accept(DistributorRoomDB.getDatabase(app)));
        thread.start();
        thread.join();
    }

    @Test
    public void listShowsFiltersSortsRefreshesAndOpensJobsByType() throws Exception {
        signedInDistributor();
        DistributorHomeActivity home = openJobs(3);
        RecyclerView list = home.findViewById(R.id.rv_jobs);
        // With no sort chosen the rows come out in campaign-name order, as the expected list
        // shows.
        assertEquals(Arrays.asList("Car Wash Promo", "Gym Opening Leaflets", "Pizza Week Flyers"), names(home));
        assertEquals("Total Results: 3", text(home, R.id.tv_jobs_totalRecords));
        assertEquals("others", text(list.getChildAt(0), R.id.tv_item_jobs_typeOfJob));

        // Position 3 with "street" leaves one row and position 2 with "avenue" another; position 0
        // with an empty phrase brings back all three before the sort checks.
        search(home, 3, "street");
        assertEquals(Arrays.asList("Gym Opening Leaflets"), names(home));
        search(home, 2, "avenue");
        assertEquals(Arrays.asList("Pizza Week Flyers"), names(home));
        search(home, 0, "");

        // The first tap on the road-name header sorts ascending and selects the ascending arrow;
        // the second tap reverses the order and selects the descending arrow.
        click(home, R.id.rl_jobs_road_name);
        assertEquals(Arrays.asList("Gym Opening Leaflets", "Pizza Week Flyers", "Car Wash Promo"), names(home));
        assertTrue(home.findViewById(R.id.iv_jobs_road_name_ascending).isSelected());
        click(home, R.id.rl_jobs_road_name);
        assertEquals(Arrays.asList("Car Wash Promo", "Pizza Week Flyers", "Gym Opening Leaflets"), names(home));
        assertTrue(home.findViewById(R.id.iv_jobs_road_name_descending).isSelected());

        // A job drops out of the cache; the refresh brings it back from the server.
        inDatabase(db -> db.campaignDao().deleteCampaign("302"));
        // The deleted row leaves the list without any tap, so the list follows Room; the back
        // arrow then triggers the refresh that restores three rows.
        idleUntil(() -> names(home).size() == 2);
        click(home, R.id.iv_blueToolbarBack);
        idleUntil(() -> names(home).size() == 3);

        // Screens in row order: after the descending sort the job types give row 0 the car park
        // screen, row 1 the street screen and row 2 the door-to-door screen.
        List<Class<? extends Activity>> screens = Arrays.asList(CarParkJobActivity.class, StreetJobActivity.class, DoorToDoorJobActivity.class);
        for (int i = 0; i < 3; i++) {
            clickInRow(list, i, R.id.tv_item_jobs_action);
            Intent next = nextStarted(screens.get(i));
            // The started screen's serialized CampaignEntity must belong to the tapped row,
            // checked by campaign name.
            assertEquals(names(home).get(i), ((CampaignEntity) next.getSerializableExtra("extras_job_details")).getCampaignName());
        }
    }

    @Test
    public void refreshDropsOnlyFoldersOfJobsNoLongerAssignedAndARefusedOneEmptiesTheList() throws Exception {
        // The token is kept so that the same server session can be logged out later.
        String token = signedInDistributor();
        // An earlier list had job 2999, which the server no longer assigns.
        inDatabase(db -> {
            CampaignLocalEntity gone = new CampaignLocalEntity();
            gone.setCampaignId("299");
            gone.setJobId("2999");
            db.campaignLocalDao().insert(gone);
        });
        // Job 2999 gets a sent photo and job 3001, one of the distributor's assigned jobs, an
        // unsent one.
        File stale = photo(jobFolder("alex", "2999", "complete"), "1700000000.JPG");
        File current = photo(jobFolder("alex", "3001", "pending"), "1700000001.JPG");

        DistributorHomeActivity home = openJobs(3);
        // The parent's parent is the alex/2999 folder, so the whole job folder must go, not just
        // its complete subfolder.
        idleUntil(() -> !stale.getParentFile().getParentFile().exists());
        // Lets remaining work finish, so a late deletion of the current job's folder would still
        // show up in the next assertion.
        settle();
        assertTrue(current.exists());

        // The session ends on the server, so the next refresh is refused and the cached jobs go.
        post(JOBS, "users/logout", token, "user_id", prefString("DistributorUserID"), "username", "alex");
        click(home, R.id.iv_blueToolbarBack);
        // Waits for the expiry message first, then for the list to empty; the total line must read
        // 0.
        idleUntil(() -> "Your session has expired. Please log in again.".equals(snackbar(home)));
        idleUntil(() -> names(home).isEmpty());
        assertEquals("Total Results: 0", text(home, R.id.tv_jobs_totalRecords));
    }
}
