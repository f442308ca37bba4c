package com.dalvodex.fdsg.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.IntentSender;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

/**
 * Drives a flexible Play in-app update for one activity. start() checks for a new version. A
 * downloaded update is installed either by the install-state listener or on the next resume.
 */
public class InAppUpdateManager implements LifecycleObserver {

    private static final String LOG_TAG = "InAppUpdateManager";
    private AppCompatActivity activity;

    private AppUpdateManager appUpdateManager;

    /**
     * Update type; only {@link AppUpdateType#FLEXIBLE} is handled.
     */
    private int mode = AppUpdateType.FLEXIBLE;

    private int requestCode = 1112;


    public InAppUpdateManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void start() {
        // init() must run first because it creates appUpdateManager, and checkForUpdateTask() uses
        // it straight away.
        init();
        checkForUpdateTask();
    }

    private void init() {
        //create AppUpdateManager (before the observer: on a resumed activity addObserver calls
        // onResume at once, which uses it)
        appUpdateManager = AppUpdateManagerFactory.create(activity);

        //register observer
        activity.getLifecycle().addObserver(this);

        // The listener is registered before any update flow starts, so the DOWNLOADED state is
        // seen.
        if (mode == AppUpdateType.FLEXIBLE) {

            // Create a listener to track request state updates.
            // Before starting an update, register a listener for updates.
            appUpdateManager.registerListener(installStateUpdatedListener);
        }

    }

    /**
     * Check for update task. If there is a new version available then {@link #startAppUpdateFlexible(AppUpdateInfo)}
     * is called.
     */
    private void checkForUpdateTask() {
        // Only success is handled. A failed lookup leaves the app running with no update prompt.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                // Checks that an update is available.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                    // update is not already in progress.
                    if (appUpdateInfo.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                        // Request the update.
                        if (mode == AppUpdateType.FLEXIBLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            startAppUpdateFlexible(appUpdateInfo);
                        }

                    }


                }
            }
        });
    }

    /**
     * Start the new version request.
     *
     * @param appUpdateInfo
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        // Request the update.
        try {
            // The Play dialog's result goes to the activity's onActivityResult under requestCode.
            // This class never reads it.
            appUpdateManager.startUpdateFlowForResult(
                    // Pass the intent that is returned by 'getAppUpdateInfo()'.
                    appUpdateInfo,
                    // Flexible update.
                    AppUpdateType.FLEXIBLE,
                    // The current activity making the update request.
                    activity,
                    // Include a request code to later monitor this update request.
                    requestCode);
        } catch (IntentSender.SendIntentException e) {
            // A failure to open the dialog is only logged. A new version check happens only when
            // start() is called again.
            Log.e(LOG_TAG, "error in startAppUpdateFlexible", e);
        }

    }
    //================================================
    // LIFECYCLE BEHAVIOR
    //================================================

    /**
     * Method is called when activity resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // A check  update in progress
        checkNewAppVersionState();
    }

    /**
     * Unregistering here stops the Play Core listener from keeping this manager, and through it
     * the activity, after destruction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        //This method will be called when the activity finishes (due to user going back or
        // successful update)
        unregisterListener();
    }


    /**
     * Called when  the activity resumes in order to check for in-progress updates.
     */
    private void checkNewAppVersionState() {
        // Catches an update that reached DOWNLOADED with no listener call completing it, so the
        // install still happens on return to the app.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {

                    //FLEXIBLE:
                    // If the update is downloaded but not installed,
                    // complete the update.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        // completeUpdate installs and restarts the app. The listener is removed so
                        // it does not call completeUpdate a second time.
                        appUpdateManager.completeUpdate();
                        appUpdateManager.unregisterListener(installStateUpdatedListener);
                        Log.d(LOG_TAG, "checkNewAppVersionState(): resuming flexible update. Code: " + appUpdateInfo.updateAvailability());

                    }

                    //IMMEDIATE:
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // This branch only logs. No immediate-update flow is resumed here.
                        Log.d(LOG_TAG, "checkNewAppVersionState(): resuming immediate update. Code: " + appUpdateInfo.updateAvailability());
                    }
                });
    }


    //================================================
    // FROM UPDATE MANAGER (com.google.android.play.core.appupdate)...
    //================================================

    /**
     * Create a listener to track request state updates. Will be called when update is in
     * {@link InstallStatus#DOWNLOADED} if FLEXIBLE
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        // Unregisters itself through the outer field. That field is assigned at construction,
        // before any state update can arrive.
        @Override
        public void onStateUpdate(InstallState state) {
            // If update downloaded:
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // Install
                appUpdateManager.completeUpdate();


                // Clean up:
                appUpdateManager.unregisterListener(installStateUpdatedListener);
            }
        }
    };

    /**
     * Removes the install state listener.
     * <p/>
     * Method is called {@link #onDestroy()} which in turn is called when activity finishes.
     */
    private void unregisterListener() {
        // un-register listeners
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);

    }


}
