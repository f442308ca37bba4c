package com.dalvodex.fdsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dalvodex.fdsg.ui.activities.DistributorHomeActivity;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.IntroScreen;
import com.dalvodex.fdsg.ui.activities.LoginRegisterSelection;
import com.dalvodex.fdsg.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job, through the manifest's launcher activity as a device starts the app. This is
 * also the README's start command: it starts SplashScreen in Robolectric and follows its route.
 */
public class StartTest extends AppTestBase {

    /** Starts the launcher activity the manifest names and lets its three-second splash run out. */
    private void startFromLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void firstStartShowsIntroAndGetStartedLeadsToSelection() throws Exception {
        startFromLauncher();
        IntroScreen intro = open(IntroScreen.class);
        ViewPager pager = intro.findViewById(R.id.vp_introPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(intro, R.id.btn_getStarted);

        assertTrue(pref("introCompleted"));
        nextStarted(LoginRegisterSelection.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToSelection() throws Exception {
        Util.setBooleanPreference(app, "introCompleted", true);
        startFromLauncher();
        nextStarted(LoginRegisterSelection.class);
    }

    @Test
    public void storedSessionsOpenTheirHomes() throws Exception {
        // A session the server knows: the home's profile call must not end it (and clear the flags) meanwhile.
        signedIn(DEALS, "Alex", "alex", "secret1");
        startFromLauncher();
        open(HomeActivity.class);

        Util.setBooleanPreference(app, "isLogin", false);
        Util.setBooleanPreference(app, "isDistributorLogin", true);
        startFromLauncher();
        open(DistributorHomeActivity.class);
    }
}
