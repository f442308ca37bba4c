package com.dalvodex.fdsg;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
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
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_blueToolbarTitle)).getText().toString());
    }

    /** The snackbar shown in the activity's window. */
    protected static View snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View bar = find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class);
        assertNotNull("no snackbar shown", bar);
        return bar;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
