package com.dalvodex.fdsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The distributor's menu and profile (edit, logout, deactivate), from the distributor home's job
 * list as a signed-in distributor reaches them.
 */
public class DistributorAccountTest extends AppTestBase {
    private static final String PASSWORD = "secret123";
    /** A 1x1 PNG, sent as both ID-card images. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
    /** The signed-in distributor's id on the jobs site (set by signedInWithIdCards). */
    private String userId;

    /** Starts the distributor home as SplashScreen does and taps the job list's menu icon. */
    private DistributorHomeActivity home;

    private Fragment openMenu() {
        home = Robolectric.buildActivity(DistributorHomeActivity.class).setup().get();
        click(home, R.id.iv_blueToolbarMenu);
        Fragment menu = home.getSupportFragmentManager().findFragmentByTag("DistributorMenuFragment");
        assertNotNull("menu not shown", menu);
        return menu;
    }

    /** Taps a row of the menu list (laid out tall enough to hold every row). */
    private void tapRow(Fragment menu, int position) {
        RecyclerView list = menu.getView().findViewById(R.id.rv_distributor_menu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Yes in the confirmation dialog on screen. */
    private static void confirm() {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_yes).performClick());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs "Alex" in as a distributor, registered beforehand with both ID-card images. */
    private void signedInWithIdCards() throws IOException {
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), PNG);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("firstname", "Alex").addFormDataPart("lastname", "Tan")
                .addFormDataPart("username", "alex").addFormDataPart("email", "alex@mail.example")
                .addFormDataPart("password", PASSWORD).addFormDataPart("dob", "01/02/1990")
                .addFormDataPart("address", "1 Test Road").addFormDataPart("zip_code", "123456")
                .addFormDataPart("gender", "Male").addFormDataPart("mobile_number", "91234567")
                .addFormDataPart("signature", "A Tan").addFormDataPart("device_token", "")
                .addFormDataPart("id_card1", "front.png", image).addFormDataPart("id_card2", "back.png", image)
                .build();
        Request request = new Request.Builder().url(JOBS + "wp-json/myapi/v1/users/registration").post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"status\":1"));
        }
        // Registers again (refused: the name is taken), then logs in and stores the session.
        userId = signedIn(JOBS, "Alex", "alex", PASSWORD).getAsJsonObject("user").get("user_id").getAsString();
    }

    /** Opens the profile from the menu and waits until it has loaded. */
    private DistributorEditProfileActivity openProfile(Fragment menu) {
        tapRow(menu, 1);
        DistributorEditProfileActivity profile = open(DistributorEditProfileActivity.class);
        idleUntil(() -> text(profile, R.id.btn_edit_distributor_edit).equals("Done"));
        return profile;
    }

    @Test
    public void menuOpensProfileAndPagesLoginToFdsgAndLogsOut() throws IOException {
        String token = signedIn(JOBS, "Alex", "alex", PASSWORD).get("token").getAsString();
        Fragment menu = openMenu();

        tapRow(menu, 1);
        nextStarted(DistributorEditProfileActivity.class);
        String[] pages = {"https://workportal.example/job-instructions/", "https://workportal.example/refer-a-friend/",
                "https://workportal.example/faqs/"};
        for (int row = 2; row <= 4; row++) {
            tapRow(menu, row);
            assertEquals(pages[row - 2], nextStarted(SearchActivity.class).getStringExtra("webURL"));
        }
        assertTrue(menu.getView().findViewById(R.id.rl_distributor_switchToFdsg).performClick());
        assertTrue(nextStarted(LoginActivity.class).getBooleanExtra("isLoggingFromDistributor", false));

        tapRow(menu, 5);
        confirm();
        Intent login = waitStarted(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", prefString("DistributorUserToken"));
        assertFalse(pref("isDistributorLogin"));
        assertEquals(420, post(JOBS, "users/profile", token).get("status_code").getAsInt());
    }

    @Test
    public void switchWithStoredFdsgSessionOpensFdsgHome() throws IOException {
        signedIn(DEALS, "Fay", "fay", PASSWORD);
        signedIn(JOBS, "Alex", "alex", PASSWORD);
        Fragment menu = openMenu();
        assertEquals("Switch to FDSG", ((TextView) menu.getView().findViewById(R.id.tv_distributor_switchToFdsg)).getText());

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
        idleUntil(() -> front.getDrawable() != null && back.getDrawable() != null);

        // No account number yet: the express-payment dialog opened; the user closes it and gives one.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_express_dialog_close).performClick();
        click(profile, R.id.tv_edit_distributor_yes);
        ((EditText) profile.findViewById(R.id.et_edit_distributor_payNow)).setText("1234567890");
        ((EditText) profile.findViewById(R.id.et_edit_distributor_address)).setText("2 New Road");
        click(profile, R.id.btn_edit_distributor_edit);
        idleUntil(() -> !prefString("DistributorUserToken").equals(token));
        String newToken = prefString("DistributorUserToken");
        JsonObject kept = post(JOBS, "users/profile", newToken, "user_id", userId).getAsJsonObject("user");
        assertEquals("1234567890", kept.get("banckaccountnumber").getAsString());
        assertEquals("2 New Road", kept.get("address").getAsString());
        assertFalse(profile.findViewById(R.id.et_edit_distributor_payNow).isFocusable());
        // The job list, still open behind, refreshes with the new token, not the ended one.
        click(home, R.id.iv_blueToolbarBack);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(home.findViewById(android.support.design.R.id.snackbar_text));

        click(profile, R.id.btn_edit_distributor_logout);
        confirm();
        waitStarted(LoginActivity.class);
        assertEquals("", prefString("DistributorUserToken"));
        assertEquals(420, post(JOBS, "users/profile", newToken).get("status_code").getAsInt());
    }

    @Test
    public void refusedSaveShowsWhyAndKeepsTheSession() throws IOException {
        register(JOBS, "Bea", "bea", "bea@mail.example", PASSWORD);
        String token = signedIn(JOBS, "Alex", "alex", PASSWORD).get("token").getAsString();
        DistributorEditProfileActivity profile = openProfile(openMenu());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_express_dialog_close).performClick();

        ((EditText) profile.findViewById(R.id.et_edit_distributor_email)).setText("bea@mail.example");
        click(profile, R.id.btn_edit_distributor_edit);
        idleUntil(() -> profile.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("This e-mail address is already registered.", text(profile, android.support.design.R.id.snackbar_text));
        assertEquals(token, prefString("DistributorUserToken"));
        assertEquals(1, post(JOBS, "users/profile", token).get("status").getAsInt());
    }

    @Test
    public void deactivateWithStoredFdsgSessionReturnsToFdsgHome() throws IOException {
        String fdsgToken = signedIn(DEALS, "Fay", "fay", PASSWORD).get("token").getAsString();
        signedIn(JOBS, "Alex", "alex", PASSWORD);
        DistributorEditProfileActivity profile = openProfile(openMenu());

        click(profile, R.id.tv_edit_distributor_deactivate);
        confirm();
        open(HomeActivity.class);
        assertTrue(pref("isLogin"));
        assertFalse(pref("isDistributorLogin"));
        assertEquals("", prefString("DistributorUserToken"));
        assertEquals(fdsgToken, prefString("FDSGUserToken"));
        assertEquals("This account has been deactivated.", post(JOBS, "users/login", null,
                "username", "alex", "password", PASSWORD).get("message").getAsString());
    }
}
