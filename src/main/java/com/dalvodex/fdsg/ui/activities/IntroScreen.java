/*
 * Shows an intro as a swipeable pager of three pages, each an image with its text, with a dot
 * indicator below. onCreate binds the views and loads the texts before setUpPager builds the
 * adapter, because the adapter takes both arrays. The Get Started button shows only on the last
 * page. Tapping it stores the introCompleted flag, opens LoginRegisterSelection and finishes this
 * screen.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.IntroAdapter;
import com.dalvodex.fdsg.utils.Util;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroScreen extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.vp_introPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator circlePageIndicator;
    @BindView(R.id.btn_getStarted)
    Button btn_getStarted;

    /**
     * The page images; their count sets the last index that onPageSelected checks.
     */
    int[] images = {R.drawable.ic_intro_surprice, R.drawable.ic_intro_best_deal,
            R.drawable.ic_intro_earn_learn};

    String[] texts;
    IntroAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro_screen);
        bindUI();
        setUpPager();
    }

    private void bindUI() {
        ButterKnife.bind(this);
        // Must be loaded before setUpPager, which hands texts to the adapter.
        texts = getResources().getStringArray(R.array.introTexts);
        btn_getStarted.setOnClickListener(this);
    }

    void setUpPager() {
        adapter = new IntroAdapter(getSupportFragmentManager(), images, texts);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The indicator is attached after the adapter is set on the pager.
        circlePageIndicator.setViewPager(viewPager);
    }
    //===============================================================
    // ViewPager.OnPageChangeListener
    //===============================================================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the button shows only at position 2 and hides at 0 and 1. This runs on
        // page changes, so before the first swipe the layout decides whether the button is
        // visible.
        if (position == images.length - 1)
            btn_getStarted.setVisibility(View.VISIBLE);
        else
            btn_getStarted.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //===============================================================
    // View.OnClickListener
    //===============================================================
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getStarted:
                // The flag is stored before leaving, which marks the intro as done.
                Util.setBooleanPreference(IntroScreen.this, "introCompleted", true);
                navigateToLoginRegisterSelection();
                break;
        }
    }

    private void navigateToLoginRegisterSelection() {
        Intent intent = new Intent(IntroScreen.this, LoginRegisterSelection.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // finish removes the intro from the back stack, so back from the next screen does not
        // return here.
        finish();

    }

}
