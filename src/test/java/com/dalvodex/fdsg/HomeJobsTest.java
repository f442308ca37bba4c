/*
 * Drives the Home tab of a signed-in HomeActivity under Robolectric. Each test builds the
 * activity, then idles the main looper until the three deal sections have filled or their error
 * views show. It then taps views and checks which screen starts next and what that screen loaded.
 * waitForDeals is the common gate before any check on list contents. pullDown and clickMenuEntry
 * add the looper time, and the animation-end call, that a swipe or a menu tap needs before it
 * takes effect. Tests that cut the network, stop the server or end the session change that state
 * before building the activity or refreshing, so the next loads see it.
 */
package com.dalvodex.fdsg;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodex.fdsg.ui.activities.FlyerActivity;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginDistributorActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.ui.fragments.ManageFlyerFragment;
import com.dalvodex.fdsg.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab HomeActivity opens on: the deals from the server, tapping a deal, pull to refresh,
 * the offline and failed answers, the shortcuts and the menu.
 */
public class HomeJobsTest extends HomeTestBase {

    @Test
    public void homeShowsTheServersDealsAndATapOpensTheDeal() throws Exception {
        // setup runs create and resume, so loading has already started when this returns; list
        // counts are only read after waitForDeals.
        HomeActivity home = signedInHome();
        ViewPager best = home.findViewById(R.id.vp_best_deals);
        RecyclerView featured = home.findViewById(R.id.rv_home_fragment_featured);
        RecyclerView popular = home.findViewById(R.id.rv_home_fragment_popular);
        // The views exist as soon as setup returns and only their adapters fill later, so looking
        // them up before the wait is fine.
        waitForDeals(home);

        // deals.json: the five biggest discounts, the four featured, the six most viewed
        assertEquals(5, best.getAdapter().getCount());
        assertEquals(4, featured.getAdapter().getItemCount());
        assertEquals(6, popular.getAdapter().getItemCount());
        assertEquals("Half-price family pizza", title(featured, 0));
        assertEquals("Cinema tickets for two", title(popular, 0));

        // instantiateItem hands back the pager's fragment for page 0 with its view inflated, so
        // the image can take a click; performClick is true only when a click listener is set.
        Fragment firstBest = (Fragment) best.getAdapter().instantiateItem(best, 0);
        assertTrue(firstBest.getView().findViewById(R.id.iv_best_deal_image).performClick());
        assertPage(open(SearchActivity.class), "https://www.deals.example/deal/air-fryer-4l/", "Best Deal");
        // A popular row opens the same screen with the title "Deal", while the best-deals pager
        // uses "Best Deal".
        press(row(popular, 0));
        assertPage(open(SearchActivity.class), "https://www.deals.example/deal/cinema-tickets-for-two/", "Deal");
    }

    @Test
    public void pullToRefreshLoadsTheDealsAgain() throws Exception {
        HomeActivity home = signedInHome();
        waitForDeals(home);
        // Stopping the server after the first load has shown means the errors below can only come
        // from the refresh's new requests.
        server.stop();

        pullDown(home.findViewById(R.id.swipe_refresh_home));

        // the new requests find the site gone, so every row shows its error
        idleUntil(() -> shown(home, R.id.tv_bestDealsError) && shown(home, R.id.tv_featureDealsError)
                && shown(home, R.id.tv_popularDealsError));
        // The spinner must be hidden again once the error replaces it.
        assertFalse(shown(home, R.id.pb_bestDealsProgress));
    }

    @Test
    public void offlineHomeShowsTheErrorsAndRetryLoadsOnceOnline() throws Exception {
        // Connectivity is set before the activity is built, so its first check already sees no
        // network.
        setOnline(false);
        HomeActivity home = signedInHome();
        assertTrue(shown(home, R.id.tv_bestDealsError));
        assertTrue(shown(home, R.id.tv_featureDealsError));
        assertTrue(shown(home, R.id.tv_popularDealsError));
        // The Retry view is kept so it can be clicked after going back online.
        TextView retry = snackbarAction(home);
        assertEquals("No internet connection.", snackbar(home));

        // Going online only changes what the next check reports; nothing reloads until Retry is
        // clicked.
        setOnline(true);
        assertEquals("Retry", retry.getText().toString());
        assertTrue(retry.performClick());
        waitForDeals(home);
        assertFalse(shown(home, R.id.tv_featureDealsError));
    }

    @Test
    public void aFailedBestDealsAnswerShowsItsMessage() throws Exception {
        // a session the server has ended: the deals calls answer status 0 with a message
        endedSession();
        // Built directly because endedSession has already stored the login; signedInHome would
        // sign in again and store a fresh session.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String expired = "Your session has expired. Please log in again.";
        int[] errors = {R.id.tv_bestDealsError, R.id.tv_featureDealsError, R.id.tv_popularDealsError};
        // A failed answer hides the spinners just as a good one does, so waiting for all three to
        // hide makes the error texts final before they are read.
        idleUntil(() -> !shown(home, R.id.pb_bestDealsProgress) && !shown(home, R.id.pb_featureDealsProgress)
                && !shown(home, R.id.pb_popularDealsProgress));
        // Each of the three errors shows the server's message word for word, not a generic text.
        for (int error : errors) {
            assertTrue(shown(home, error));
            assertEquals(expired, text(home, error));
        }
    }

    @Test
    public void shortcutsOpenTheirPages() throws Exception {
        HomeActivity home = signedInHome();
        // Each shortcut starts its own screen; the first two open SearchActivity with a fixed URL
        // and title.
        click(home, R.id.ll_home_fragment_redirectToNew);
        assertPage(open(SearchActivity.class), "https://www.deals.example/deals/?sort=date-desc", "New Deal");
        click(home, R.id.ll_home_fragment_redirectToGuide);
        assertPage(open(SearchActivity.class), "https://www.deals.example/guide/", "Guide");

        click(home, R.id.ll_home_fragment_redirectToFlyer);
        FlyerActivity flyer = open(FlyerActivity.class);
        click(flyer, R.id.iv_toolbar_back);
        // The flyer toolbar's back icon finishes that screen rather than starting another.
        assertTrue(flyer.isFinishing());

        click(home, R.id.ll_home_fragment_redirectToDistributor);
        nextStarted(LoginDistributorActivity.class);
    }

    @Test
    public void menuEntriesOpenTheirPagesAndBackClosesTheMenu() throws Exception {
        HomeActivity home = signedInHome();
        // Each row holds the menu position as text, parsed below, then the URL and the expected
        // title. Position 2 is left out because it switches tabs instead of opening a page.
        String[][] pages = {{"0", Constants.URL_FDSG_GUIDE, "Guide"}, {"1", Constants.URL_FDSG_WORK_WITH_US, "Work with Us"},
                {"3", Constants.URL_FDSG_FAQ, "FAQ"}, {"4", Constants.URL_FDSG_TERMS_AND_CONDITIONS, "Terms & Conditions"},
                {"5", Constants.URL_FDSG_PRIVACY_POLICY, "Privacy Policy"}};
        // The menu is opened once. Every later entry is found in the same rv_menu, so clicking an
        // entry leaves the menu in place.
        click(home, R.id.iv_menu);
        for (String[] page : pages) {
            clickMenuEntry(home, Integer.parseInt(page[0]));
            assertPage(open(SearchActivity.class), page[1], page[2]);
        }

        // With the menu open, Back closes the menu instead of asking to exit: afterwards neither
        // the menu list nor any dialog exists.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.findViewById(R.id.rv_menu));
        assertNull(ShadowDialog.getLatestDialog());

        // the menu's own toolbar icon closes it the same way
        click(home, R.id.iv_menu);
        click(home, R.id.iv_blueToolbarMenu);
        assertNull(home.findViewById(R.id.rv_menu));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void manageFlyersInTheMenuSwitchesToThatTab() throws Exception {
        HomeActivity home = signedInHome();
        click(home, R.id.iv_menu);
        // Position 2 is the manage-flyers entry.
        clickMenuEntry(home, 2);

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_home_mainContainer) instanceof ManageFlyerFragment);
        assertTrue(home.findViewById(R.id.iv_tab_catagories).isSelected());
        assertTrue(home.findViewById(R.id.tv_tab_catagories).isSelected());
        assertFalse(home.findViewById(R.id.iv_tab_home).isSelected());
        // No back-stack entry is added, so Back from this tab does not return to the Home tab.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Polls until each of the three adapters holds at least one item. It then gives the looper 100
     * ms more, so delayed tasks posted after the data arrived also run before the caller reads
     * rows.
     */
    private static void waitForDeals(HomeActivity home) {
        ViewPager best = home.findViewById(R.id.vp_best_deals);
        RecyclerView featured = home.findViewById(R.id.rv_home_fragment_featured);
        RecyclerView popular = home.findViewById(R.id.rv_home_fragment_popular);
        idleUntil(() -> best.getAdapter().getCount() > 0 && featured.getAdapter().getItemCount() > 0
                && popular.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the deal title inside the row at that position.
     */
    private static String title(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_item_deal_title);
    }

    private static void clickMenuEntry(HomeActivity home, int position) {
        // The 500 ms let the menu opened by the previous click lay out its rows before the row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        clickInRow(home.findViewById(R.id.rv_menu), position, 0);
    }

    /**
     * A finger pulling the list down from its top, far enough to start a refresh. The layout then
     * animates its spinner into place and calls its listener when the view hears the animation
     * end; Robolectric runs view animations without that call, so the test makes it.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // Every event shares the down time t, and the event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 10, ten moves of 60 px to y 610, then up at 610: a 600 px drag, far enough to
        // pass the layout's refresh trigger.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        // The refreshing flag is set on release, before the spinner animation has run.
        assertTrue(layout.isRefreshing());
        // One second of looper time lets the spinner animation reach its end time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // View.onAnimationEnd is protected, so it is reached through reflection. It is called on
        // each ImageView child, the spinner, which passes the end on to the layout so its refresh
        // listener runs.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) animationEnd.invoke(layout.getChildAt(i));
        }
        // Idling then runs the refresh listener, which sends the new requests.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
