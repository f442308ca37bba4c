/*
 * Hosts the steps of posting a flyer in one fragment container, starting with the positioning
 * step. The flyer passed in the intent extras is read before any fragment is created and is handed
 * to that step. When the extra is missing, the step receives null.
 */
package com.dalvodex.fdsg.ui.activities;

import android.os.Bundle;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.FlyerData;
import com.dalvodex.fdsg.ui.fragments.PostFlyerPositioningFragment;

public class PostFlyerActivity extends BaseAcivity {

    /**
     * Extras key for a serialized FlyerData; callers must put the value under exactly this key.
     */
    public static final String BUNDLE_KEY_FLYER_DATA = "flyerData";

    /**
     * Stays null unless the intent carries the extra.
     */
    private FlyerData flyerData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_flyer);
        // Runs before the fragment is created, because startFromPositioningStep passes flyerData
        // on.
        populateBundle();
        // A recreated activity gets its steps back from the fragment manager.
        if (savedInstanceState == null) {
            startFromPositioningStep();
        }
    }


    private void populateBundle() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey(BUNDLE_KEY_FLYER_DATA)) {
                    flyerData = (FlyerData) bundle.getSerializable(BUNDLE_KEY_FLYER_DATA);
                }
            }
        }
    }

    /********************************************* FRAGMENTS NAVIGATION START ***************************************************************************************************************/

    private void startFromPositioningStep() {
        PostFlyerPositioningFragment postFlyerPositioningFragment = PostFlyerPositioningFragment.newInstance(flyerData);
        // The enter animation slides in from the right and the pop-exit animation slides out to
        // the left. The fragment is tagged with its class name, so it can be found again by that
        // tag.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.fragment_slide_out_left)
                .add(R.id.fl_post_flyer_fragment_container, postFlyerPositioningFragment, postFlyerPositioningFragment.getClass().getName()).commit();
    }


    /********************************************* FRAGMENTS NAVIGATION END ***************************************************************************************************************/

}
