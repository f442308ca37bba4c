package com.dalvodex.fdsg.ui.activities;

import android.os.Bundle;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.ui.fragments.JobsFragment;

/**
 * The distributor's home: shows JobsFragment in fl_myworkinfo_home_mainContainer, the container
 * JobsFragment also adds the distributor menu to.
 */
public class DistributorHomeActivity extends BaseAcivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_home);
        // After a recreation the fragment manager restores JobsFragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_myworkinfo_home_mainContainer, new JobsFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When the menu is on the back stack, Back pops it. On the job list it asks for
        // confirmation before finishing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            showExitAlert();
        }
    }
}
