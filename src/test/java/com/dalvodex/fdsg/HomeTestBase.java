package com.dalvodex.fdsg;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Set-up and look-ups the tests of HomeActivity's tabs share. */
abstract class HomeTestBase extends AppTestBase {

    /** HomeActivity as SplashScreen opens it for a stored FDSG session. */
    protected HomeActivity signedInHome() throws IOException {
        signedIn(DEALS, "Alex", "alex", "secret1");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** A stored FDSG session that the server has since ended (logged out elsewhere). */
    protected void endedSession() throws IOException {
        JsonObject login = signedIn(DEALS, "Alex", "alex", "secret1");
        post(DEALS, "users/logout", login.get("token").getAsString(),
                "user_id", prefString("FDSGUserID"), "username", prefString("FDSGUserName"));
    }

    protected void setOnline(boolean online) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** SearchActivity shows the page: its WebView loaded the URL under the toolbar title. */
    protected static void assertPage(SearchActivity page, String url, String title) {
        WebView web = page.findViewById(R.id.webview_commonWebFrame);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(title, text(page, R.id.tv_blueToolbarTitle));
    }

    /** The action (Retry) of the snackbar the activity shows. */
    protected static TextView snackbarAction(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView action = activity.findViewById(R.id.snackbar_action);
        assertNotNull("no snackbar shown", action);
        return action;
    }
}
