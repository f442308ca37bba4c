/*
 * Hosts a WebFrameFragment in the activity's container, built from a URL and a title passed as
 * intent extras under WEBURL and TOOLBAR_TITLE. The fragment is added only when both keys are
 * present; otherwise the container stays empty.
 */
package com.dalvodex.fdsg.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.ui.fragments.WebFrameFragment;

public class SearchActivity extends AppCompatActivity
{
    private String url;
    private String title;
    /**
     * Callers must put both this key and TOOLBAR_TITLE into the intent for anything to show.
     */
    public static final String WEBURL = "webURL";
    public static final String TOOLBAR_TITLE = "toolbarTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if(getIntent() != null)
        {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null)
            {
                // A key present on its own is ignored, and no fragment is created.
                if(bundle.containsKey(WEBURL) && bundle.containsKey(TOOLBAR_TITLE))
                {
                    url = bundle.getString(WEBURL);
                    title = bundle.getString(TOOLBAR_TITLE);
                    WebFrameFragment webFrameFragment = WebFrameFragment.newInstance(url, title);
                    // replace rather than add: when onCreate runs again after a recreation, any
                    // restored fragment in the container is swapped out instead of a second one
                    // being stacked.
                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.fl_search_mainContainer, webFrameFragment)
                            .commit();
                }
            }
        }
    }
}
