/*
 * Tests of the distributor menu and DistributorEditProfileActivity against the stub jobs and deals
 * servers. Each test first seeds accounts on the server through the base helpers, which also store
 * the session preferences. It then builds DistributorHomeActivity, opens its menu fragment and
 * taps rows by adapter position. Results are checked three ways: the next started activity with
 * its flags or extras, the stored preferences, and what the server answers afterwards for the old
 * or new token. The home kept in a field stays open behind the profile, so one test can go back to
 * it and check that it refreshed.
 */
package com.dalvodex.fdsg;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodex.fdsg.ui.activities.DistributorEditProfileActivity;
import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The distributor's menu and profile (edit, logout, deactivate), from the distributor home's job
 * list as a signed-in distributor reaches them.
 */
public class DistributorAccountTest extends DistributorTestBase {
    /** The signed-in distributor's id on the jobs site (set by signedInWithIdCards). */
    private String userId;

    /**
     * Set by openMenu; kept so a test can tap the job list's toolbar while the profile is still
     * open.
     */
    private DistributorHomeActivity home;

    /** Starts the distributor home as SplashScreen does and taps the job list's menu icon. */
    private Fragment openMenu() {
        // setup() creates, starts and resumes the activity, so the toolbar menu icon can be tapped
        // at once.
        home = Robolectric.buildActivity(DistributorHomeActivity.class).setup().get();
        click(home, R.id.iv_blueToolbarMenu);
        Fragment menu = home.getSupportFragmentManager().findFragmentByTag("DistributorMenuFragment");
        assertNotNull("menu not shown", menu);
        return menu;
    }

    /** Taps a row of the menu list. */
    private static void tapRow(Fragment menu, int position) {
        // Position 0 in clickInRow means the row view itself is tapped, not a view inside it.
        clickInRow(menu.getView().findViewById(R.id.rv_distributor_menu), position, 0);
    }

    /** Signs "Alex" in as a distributor, registered beforehand with both ID-card images. */
    private void signedInWithIdCards() throws IOException {
        // Status 1 means the registration succeeded; the two one-colour JPEGs are the ID-card
        // images the profile must later show.
        assertEquals(1, register(JOBS, "Alex", "alex", "alex@mail.example", PASSWORD,
                "id_card1", jpeg(RED), "id_card2", jpeg(BLUE)).get("status").getAsInt());
        // Registers again (refused: the name is taken), then logs in and stores the session.
        userId = signedIn(JOBS, "Alex", "alex", PASSWORD).getAsJsonObject("user").get("user_id").getAsString();
    }

    /** Opens the profile from the menu and waits until it has loaded. */
    private DistributorEditProfileActivity openProfile(Fragment menu) {
        // Row 1 is the profile; the edit button reading "Done" is what marks its load as finished.
        tapRow(menu, 1);
        DistributorEditProfileActivity profile = open(DistributorEditProfileActivity.class);
        idleUntil(() -> text(profile, R.id.btn_edit_distributor_edit).equals("Done"));
        return profile;
    }

    @Test
    public void menuOpensProfileAndPagesLoginToFdsgAndLogsOut() throws IOException {
        String token = signedInDistributor();
        Fragment menu = openMenu();

        tapRow(menu, 1);
        nextStarted(DistributorEditProfileActivity.class);
        // Rows 2 to 4 open these pages in SearchActivity through the webURL extra; for example row
        // 3 maps to pages[1], the refer-a-friend page.
        String[] pages = {"https://workportal.example/job-instructions/", "https://workportal.example/refer-a-friend/",
                "https://workportal.example/faqs/"};
        for (int row = 2; row <= 4; row++) {
            tapRow(menu, row);
            assertEquals(pages[row - 2], nextStarted(SearchActivity.class).getStringExtra("webURL"));
        }
        // With no deals session stored, switching opens LoginActivity flagged as coming from the
        // distributor side.
        assertTrue(menu.getView().findViewById(R.id.rl_distributor_switchToFdsg).performClick());
        assertTrue(nextStarted(LoginActivity.class).getBooleanExtra("isLoggingFromDistributor", false));

        // Row 5 logs out after a confirmation: login starts with CLEAR_TASK, the token is emptied,
        // isDistributorLogin is cleared, and the server refuses the old token with status_code
        // 420.
        tapRow(menu, 5);
        dialogClick(R.id.btn_alert_yes);
        Intent login = waitStarted(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", prefString("DistributorUserToken"));
        assertFalse(pref("isDistributorLogin"));
        assertEquals(420, post(JOBS, "users/profile", token).get("status_code").getAsInt());
    }

    @Test
    public void switchWithStoredFdsgSessionOpensFdsgHome() throws IOException {
        signedIn(DEALS, "Fay", "fay", PASSWORD);
        signedInDistributor();
        Fragment menu = openMenu();
        assertEquals("Switch to FDSG", ((TextView) menu.getView().findViewById(R.id.tv_distributor_switchToFdsg)).getText());

        // With a deals session stored, switching skips login, opens HomeActivity with CLEAR_TASK
        // and flips isLogin on and isDistributorLogin off.
        assertTrue(menu.getView().findViewById(R.id.rl_distributor_switchToFdsg).performClick());
        assertTrue((nextStarted(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(pref("isLogin"));
        assertFalse(pref("isDistributorLogin"));
    }

    @Test
    public void profileLoadsSavesWithNewTokenAndLogsOutToLogin() throws IOException {
        signedInWithIdCards();
        String token = prefString("DistributorUserToken");
        DistributorEditProfileActivity profile = openProfile(openMenu());
        assertEquals("Alex", text(profile, R.id.et_edit_distributor_firstName));
        assertEquals("alex", text(profile, R.id.et_edit_distributor_username));
        assertEquals("A Tan", text(profile, R.id.et_edit_distributor_signature));
        ImageView front = profile.findViewById(R.id.iv_edit_distributor_frontImage);
        ImageView back = profile.findViewById(R.id.iv_edit_distributor_backImage);
        // The ID-card images load asynchronously, so the test waits until both views hold a
        // drawable.
        idleUntil(() -> front.getDrawable() != null && back.getDrawable() != null);

        // No account number yet: the express-payment dialog opened; the user closes it and gives one.
        dialogClick(R.id.iv_express_dialog_close);
        click(profile, R.id.tv_edit_distributor_yes);
        type(profile, R.id.et_edit_distributor_payNow, "1234567890");
        type(profile, R.id.et_edit_distributor_address, "2 New Road");
        click(profile, R.id.btn_edit_distributor_edit);
        // A successful save changes the stored token, so waiting for a different value is how the
        // test knows the save finished; the new token must then fetch the new account number and
        // address, and the pay-now field is locked.
        idleUntil(() -> !prefString("DistributorUserToken").equals(token));
        String newToken = prefString("DistributorUserToken");
        JsonObject kept = profile(JOBS, newToken, "user_id", userId);
        assertEquals("1234567890", kept.get("banckaccountnumber").getAsString());
        assertEquals("2 New Road", kept.get("address").getAsString());
        assertFalse(profile.findViewById(R.id.et_edit_distributor_payNow).isFocusable());
        // The job list, still open behind, refreshes with the new token, not the ended one.
        click(home, R.id.iv_blueToolbarBack);
        // Waits for the latest dialog to close; no snackbar afterwards means the refresh showed no
        // error.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(snackbar(home));

        // Logout from the profile ends the new token as well, so the server answers it with 420.
        click(profile, R.id.btn_edit_distributor_logout);
        dialogClick(R.id.btn_alert_yes);
        waitStarted(LoginActivity.class);
        assertEquals("", prefString("DistributorUserToken"));
        assertEquals(420, post(JOBS, "users/profile", newToken).get("status_code").getAsInt());
    }

    @Test
    public void refusedSaveShowsWhyAndKeepsTheSession() throws IOException {
        // Bea registers first so that her e-mail is taken when the signed-in distributor tries to
        // use it.
        register(JOBS, "Bea", "bea", "bea@mail.example", PASSWORD);
        String token = signedInDistributor();
        DistributorEditProfileActivity profile = openProfile(openMenu());
        dialogClick(R.id.iv_express_dialog_close);

        type(profile, R.id.et_edit_distributor_email, "bea@mail.example");
        click(profile, R.id.btn_edit_distributor_edit);
        idleUntil(() -> snackbar(profile) != null);
        // A refused save shows the server's message and leaves the stored token unchanged, and the
        // server still accepts that token with status 1.
        assertEquals("This e-mail address is already registered.", snackbar(profile));
        assertEquals(token, prefString("DistributorUserToken"));
        assertEquals(1, post(JOBS, "users/profile", token).get("status").getAsInt());
    }

    @Test
    public void retryAfterAFailedLoadLoadsTheProfile() throws IOException {
        signedInDistributor();
        // With the server stopped before the profile is built, the load fails and the edit button
        // turns to Retry; after a restart, tapping it reloads the fields and the button reads
        // Done.
        server.stop();
        DistributorEditProfileActivity profile = Robolectric.buildActivity(DistributorEditProfileActivity.class).setup().get();
        idleUntil(() -> text(profile, R.id.btn_edit_distributor_edit).equals(profile.getString(R.string.text_retry)));

        server.start();
        click(profile, R.id.btn_edit_distributor_edit);
        idleUntil(() -> text(profile, R.id.et_edit_distributor_firstName).equals("Alex"));
        assertEquals("Done", text(profile, R.id.btn_edit_distributor_edit));
    }

    @Test
    public void deactivateWithStoredFdsgSessionReturnsToFdsgHome() throws IOException {
        // With a deals session stored, confirming deactivation returns to HomeActivity: the
        // distributor token is cleared, the deals token is kept, and the server refuses any later
        // login to the account with its deactivation message.
        String fdsgToken = signedIn(DEALS, "Fay", "fay", PASSWORD).get("token").getAsString();
        signedInDistributor();
        DistributorEditProfileActivity profile = openProfile(openMenu());

        click(profile, R.id.tv_edit_distributor_deactivate);
        dialogClick(R.id.btn_alert_yes);
        open(HomeActivity.class);
        assertTrue(pref("isLogin"));
        assertFalse(pref("isDistributorLogin"));
        assertEquals("", prefString("DistributorUserToken"));
        assertEquals(fdsgToken, prefString("FDSGUserToken"));
        assertEquals("This account has been deactivated.", post(JOBS, "users/login", null,
                "username", "alex", "password", PASSWORD).get("message").getAsString());
    }
}
