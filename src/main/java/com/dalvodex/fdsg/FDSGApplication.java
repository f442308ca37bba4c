/*
 * Application entry point: on process start it turns on AppCompat's loading of vector drawables
 * from resources and initialises the Facebook SDK with the application context.
 */
package com.dalvodex.fdsg;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.facebook.FacebookSdk;

public class FDSGApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
