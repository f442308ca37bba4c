/*
 * Checks HomeActivity's own behaviour under Robolectric: switching bottom tabs, the exit dialog on
 * Back, the profile fetch on each resume, logging out when the session has ended, and the
 * install-status receiver of the update check. Tests build the activity from preferences written
 * by the base's sign-in helpers. They drive it by clicks or through the ActivityController
 * lifecycle, then read results from the fragment manager, shadow dialogs, toasts, started intents
 * and stored preferences. installStatusReceivers scans the application's registered receivers for
 * one broadcast action, and the update tests compare that count across setup, destroy and a new
 * start.
 */
package com.dalvodex.fdsg;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalvodex.fdsg.manager.InAppUpdateManager;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginActivity;
import com.dalvodex.fdsg.ui.fragments.BarcodeFragment;
import com.dalvodex.fdsg.ui.fragments.FDSGUserProfileFragment;
import com.dalvodex.fdsg.ui.fragments.HomeFragment;
import com.dalvodex.fdsg.ui.fragments.ManageFlyerFragment;
import com.dalvodex.fdsg.ui.fragments.WebFrameFragment;
import com.dalvodex.fdsg.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity itself: the bottom tabs, the exit question, the profile refresh on resume and the
 * in-app update check.
 */
public class HomeShellTest extends HomeTestBase {

    /**
     * The action each registered receiver's filter is matched against.
     */
    private static final String INSTALL_STATUS = "com.google.android.play.core.install.ACTION_INSTALL_STATUS";

    @Test
    public void bottomTabsSwitchTheFragmentAndMarkTheChosenTab() throws Exception {
        HomeActivity home = signedInHome();
        // tab, its icon, its label (the QR tab has none), the fragment it shows
        Object[][] tabs = {
                {R.id.ll_tab2_deals, R.id.iv_tab_deals, R.id.tv_tab_deals, WebFrameFragment.class},
                {R.id.fl_tab3_qrScanner, R.id.iv_tab_qr, 0, BarcodeFragment.class},
                {R.id.ll_tab4_catagories, R.id.iv_tab_catagories, R.id.tv_tab_catagories, ManageFlyerFragment.class},
                {R.id.ll_tab5_user_profile, R.id.iv_tab_user_profile, R.id.tv_tab_user_profile, FDSGUserProfileFragment.class},
                {R.id.ll_tab1_home, R.id.iv_tab_home, R.id.tv_tab_home, HomeFragment.class}};
        // Every icon and label that can be selected. Only the clicked tab's own pair may be
        // selected, and all others must be clear; for the QR tab that is just its icon.
        int[] marks = {R.id.iv_tab_home, R.id.tv_tab_home, R.id.iv_tab_deals, R.id.tv_tab_deals, R.id.iv_tab_qr,
                R.id.iv_tab_catagories, R.id.tv_tab_catagories, R.id.iv_tab_user_profile, R.id.tv_tab_user_profile};
        for (Object[] tab : tabs) {
            click(home, (int) tab[0]);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_home_mainContainer);
            assertEquals(tab[3], shown.getClass());
            for (int mark : marks) {
                assertEquals(mark == (int) tab[1] || mark == (int) tab[2], home.findViewById(mark).isSelected());
            }
        }

        // tapping the tab already shown keeps its fragment rather than loading it again
        Fragment homeTab = home.getSupportFragmentManager().findFragmentById(R.id.fl_home_mainContainer);
        click(home, R.id.ll_tab1_home);
        // Compared by reference: the same fragment instance must still be in the container.
        assertTrue(homeTab == home.getSupportFragmentManager().findFragmentById(R.id.fl_home_mainContainer));
    }

    @Test
    public void backAtATabRootAsksToExit() throws Exception {
        HomeActivity home = signedInHome();
        // At the home tab's root, Back shows a dialog instead of finishing.
        home.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No only closes the dialog; the activity keeps running.
        dialogClick(R.id.btn_alert_no);
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        // Each Back builds a new dialog, so the latest one is fetched again before pressing Yes.
        home.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        dialogClick(R.id.btn_alert_yes);
        assertFalse(again.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyResumeStoresTheProfileFields() throws Exception {
        // The profile fields below are not part of the stored session; they arrive from the server
        // once the activity fetches the profile.
        signedIn(DEALS, "Alex", "alex", "secret1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idleUntil(() -> prefString("FDSGUserFirstName").equals("Alex"));
        assertEquals("Tan", prefString("FDSGUserLastName"));
        assertEquals("01/02/1990", prefString("FDSGUserDateOfBirth"));
        assertEquals("1 Test Road", prefString("FDSGUserAddress"));
        assertEquals("123456", prefString("FDSGUserPostalCode"));
        assertEquals("Male", prefString("FDSGUserGender"));
        assertEquals("91234567", prefString("FDSGUserContactNumber"));

        // Clearing the first name and then pausing and resuming shows the fetch runs on every
        // resume, not only on create: the wait passes only if a new answer writes it back.
        Util.setStringPreference(app, "FDSGUserFirstName", "");
        home.pause().resume();
        idleUntil(() -> prefString("FDSGUserFirstName").equals("Alex"));
    }

    @Test
    public void anExpiredSessionShowsTheMessageAndLogsOut() throws Exception {
        endedSession();
        Robolectric.buildActivity(HomeActivity.class).setup();

        idleUntil(() -> "Your session has expired. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(LoginActivity.class);
        // Logout clears the login flag and the token but leaves introCompleted true.
        assertFalse(pref("isLogin"));
        assertEquals("", prefString("FDSGUserToken"));
        assertTrue(pref("introCompleted"));
    }

    @Test
    public void withNoUpdateOfferedNothingShowsAndTheListenerGoesOnDestroy() throws Exception {
        signedIn(DEALS, "Alex", "alex", "secret1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(installStatusReceivers() > 0);
        // Two seconds of looper time let the update check answer. With no update offered, no
        // dialog, no started activity and no activity for result follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(home.get()).getNextStartedActivityForResult());

        // A full teardown to destroy must unregister every install-status receiver the activity
        // added.
        home.pause().stop().destroy();
        assertEquals(0, installStatusReceivers());
    }

    /** start() on a resumed screen used the update manager before making it. */
    @Test
    public void anUpdateCheckStartedOnAResumedScreenRuns() throws Exception {
        HomeActivity home = signedInHome();
        // Taking the count after setup means the new manager's start must add exactly one more
        // receiver.
        int receivers = installStatusReceivers();
        new InAppUpdateManager(home).start();
        assertEquals(receivers + 1, installStatusReceivers());
    }

    /** Receivers the app has registered for Play Core's install-status broadcast. */
    private int installStatusReceivers() {
        // Each registered wrapper counts once if its filter has the action.
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            if (filter.hasAction(INSTALL_STATUS)) count++;
        }
        return count;
    }
}
