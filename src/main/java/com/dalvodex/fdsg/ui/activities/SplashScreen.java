/*
 * Shows a full-screen splash, then after 3000 ms opens the next screen chosen from stored boolean
 * preferences. onCreate builds the navigation Runnable, onStart posts it, and onStop removes it.
 * Leaving before the delay ends therefore cancels navigation, and coming back restarts the full
 * wait. The Runnable checks introCompleted, then isLogin, then isDistributorLogin, and each one
 * counts as false when it is missing.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.utils.Util;

public class SplashScreen extends AppCompatActivity {
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // Created on the main thread, so the runnable runs there and may start activities.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent;
                boolean isIntroCompleted = Util.getBooleanPreference(SplashScreen.this, "introCompleted", false);
                // A missing introCompleted flag defaults to false, so a first launch always goes
                // to IntroScreen.
                if (!isIntroCompleted) {
                    intent = new Intent(SplashScreen.this, IntroScreen.class);
                    startActivity(intent);
                } else {
                    // intro screen completed
                    // check login status
                    boolean isLogin = Util.getBooleanPreference(SplashScreen.this, "isLogin", false);
                    // A regular login wins: when both isLogin and isDistributorLogin are true,
                    // HomeActivity opens.
                    if (isLogin) {
                        // user already logged in
                        // navigate to home page
                        intent = new Intent(SplashScreen.this, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        // check if distributor login
                        boolean isDistributorLogin = Util.getBooleanPreference(SplashScreen.this, "isDistributorLogin", false);
                        if (isDistributorLogin) {
                            intent = new Intent(SplashScreen.this, DistributorHomeActivity.class);
                            startActivity(intent);
                        } else {
                            // not login yet
                            // navigate to login/register selection
                            intent = new Intent(SplashScreen.this, LoginRegisterSelection.class);
                            startActivity(intent);
                        }
                    }
                }
                // The slide animation applies to whichever activity was just started, and finish
                // keeps the splash off the back stack.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted in onStart rather than onCreate, so each return to the screen schedules a fresh
        // 3000 ms wait.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending runnable stops navigation from firing while the screen is no longer
        // visible.
        if(handler != null && runnable != null)
        {
            handler.removeCallbacks(runnable);
        }
    }
}
