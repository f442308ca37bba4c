/*
 * Runs the main screen: a bottom bar of five tabs, each of which swaps one fragment into the main
 * container and marks its own icon and label as selected. onCreate makes the window fullscreen,
 * binds the views, wires all tabs to onClick and clicks the home tab so the screen opens there,
 * then calls startAppUpdateCheck. Each onResume requests the user profile through Retrofit on a
 * new thread and handles the reply on the main thread. A reply with status 1 is copied into string
 * preferences, and status code 420 shows the server message and calls logout. The profile
 * subscription is the shared async state, and onDestroy cancels it.
 */
package com.dalvodex.fdsg.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.interfaces.OnMenuNavigationListener;
import com.dalvodex.fdsg.model.FDSGUserProfileModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.ui.fragments.BarcodeFragment;
import com.dalvodex.fdsg.ui.fragments.FDSGUserProfileFragment;
import com.dalvodex.fdsg.ui.fragments.HomeFragment;
import com.dalvodex.fdsg.ui.fragments.ManageFlyerFragment;
import com.dalvodex.fdsg.ui.fragments.WebFrameFragment;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseAcivity implements View.OnClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * accessToken changes on every resume, while userID and userName are set once in bindUI.
     */
    private String accessToken, userID, userName;
    /**
     * Holds the latest profile request so onDestroy can cancel it; each resume replaces it with a
     * new subscription.
     */
    private Subscription profileSubscription;
    @BindView(R.id.iv_tab_home)
    ImageView iv_tab1_home;
    @BindView(R.id.ll_tab1_home)
    LinearLayout ll_tab1_home;
    @BindView(R.id.tv_tab_home)
    TextView tv_tab1_home;

    @BindView(R.id.iv_tab_deals)
    ImageView iv_tab2_deals;
    @BindView(R.id.ll_tab2_deals)
    LinearLayout ll_tab2_deals;
    @BindView(R.id.tv_tab_deals)
    TextView tv_tab2_deals;

    @BindView(R.id.iv_tab_qr)
    ImageView iv_tab3_qr;
    @BindView(R.id.fl_tab3_qrScanner)
    FrameLayout fl_tab3_qrScanner;

    @BindView(R.id.iv_tab_catagories)
    ImageView iv_tab4_catagories;
    @BindView(R.id.ll_tab4_catagories)
    LinearLayout ll_tab4_catagories;
    @BindView(R.id.tv_tab_catagories)
    TextView tv_tab4_catagories;

    @BindView(R.id.iv_tab_user_profile)
    ImageView iv_tab5_user_profile;
    @BindView(R.id.ll_tab5_user_profile)
    LinearLayout ll_tab5_user_profile;
    @BindView(R.id.tv_tab_user_profile)
    TextView tv_tab5_user_profile;

    /**
     * Class name of the fragment last placed in the container. switchFragment compares against it,
     * so tapping the tab already shown keeps the existing fragment instead of replacing it.
     */
    private String currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the content view is inflated, so the screen starts
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindUI();
        startAppUpdateCheck();
    }

    private void bindUI() {
        ButterKnife.bind(this);
        // Credentials are read from preferences, with "" as the default, and sent with every
        // profile request. The token is read again on each resume (see onResume).
        accessToken = Util.getStringPreference(HomeActivity.this, "FDSGUserToken", "");
        userID = Util.getStringPreference(HomeActivity.this, "FDSGUserID", "");
        userName = Util.getStringPreference(HomeActivity.this, "FDSGUserName", "");

        ll_tab1_home.setOnClickListener(this);
        ll_tab2_deals.setOnClickListener(this);
        fl_tab3_qrScanner.setOnClickListener(this);
        ll_tab4_catagories.setOnClickListener(this);
        ll_tab5_user_profile.setOnClickListener(this);
        // The simulated click runs the home case of onClick, which places HomeFragment and selects
        // its icon and label, so the screen opens on the home tab.
        ll_tab1_home.callOnClick();
    }

    private void requestForUserProfileData() {
        // Shared log tag for the three callbacks; with TAG as the simple class name it reads
        // HomeActivity_profile_response.
        final String RESPONSE_TAG = TAG + "_profile_response";
        profileSubscription = Retrofit.getInstance(Constants.baseURL)
                .getFDSGUserProfileDetail(accessToken, userID, userName)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FDSGUserProfileModel>() {

                    @Override
                    public void onCompleted() {
                        Log.d(RESPONSE_TAG, "onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the stored profile preferences keep
                        // their previous values.
                        Log.d(RESPONSE_TAG, "onError()");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FDSGUserProfileModel model) {
                        Log.d(RESPONSE_TAG, "onNext()");
                        // Status code 420 shows the server message and calls logout; there is no
                        // return, so the status check below still runs for the same reply.
                        if (model.getStatusCode() == 420) {
                            if (model != null)
                                Toast.makeText(getApplicationContext(), model.getMessage(), Toast.LENGTH_LONG).show();
                            logout(getApplicationContext());
                        }
                        // Status 1 writes each user field to its own preference key, reading every
                        // field through getUser(), so this path needs a user object in the reply.
                        if (model.getStatus() == 1) {
                            Util.setStringPreference(HomeActivity.this, "FDSGUserFirstName", model.getUser().getFirstname());
                            Util.setStringPreference(HomeActivity.this, "FDSGUserLastName", model.getUser().getLastname());
                            Util.setStringPreference(HomeActivity.this, "FDSGUserDateOfBirth", model.getUser().getDob());
                            Util.setStringPreference(HomeActivity.this, "FDSGUserAddress", model.getUser().getAddress());
                            Util.setStringPreference(HomeActivity.this, "FDSGUserPostalCode", model.getUser().getZipCode());
                            Util.setStringPreference(HomeActivity.this, "FDSGUserGender", model.getUser().getGender());
                            Util.setStringPreference(HomeActivity.this, "FDSGUserContactNumber", model.getUser().getMobileNumber());
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Each tab id picks a fragment plus the icon and label to select. A new fragment is built
        // on every click, but switchFragment drops it when a fragment of the same class is already
        // shown.
        switch (view.getId()) {
            case R.id.ll_tab1_home:
                HomeFragment homeFragment = new HomeFragment();
                // The home fragment opens the categories tab by clicking it, which runs the
                // ll_tab4_catagories case below, fragment swap and highlighting included.
                homeFragment.setOnMenuNavigationListener(new OnMenuNavigationListener() {
                    @Override
                    public void navigateToManageFlyer() {
                        ll_tab4_catagories.callOnClick();
                    }
                });
                switchFragment(homeFragment);
                changeIconColors(iv_tab1_home);
                changeFontColors(tv_tab1_home);
                break;
            case R.id.ll_tab2_deals:
                switchFragment(WebFrameFragment.newInstance("https://www.shop.example/deals/", getString(R.string.text_deal)));
                changeIconColors(iv_tab2_deals);
                changeFontColors(tv_tab2_deals);
                break;
            case R.id.fl_tab3_qrScanner:
                switchFragment(new BarcodeFragment());
                changeIconColors(iv_tab3_qr);
                // The scanner tab has no label, so null clears every label and selects none.
                changeFontColors(null);
                break;
            case R.id.ll_tab4_catagories:
                switchFragment(new ManageFlyerFragment());
                changeIconColors(iv_tab4_catagories);
                changeFontColors(tv_tab4_catagories);
                break;
            case R.id.ll_tab5_user_profile:
                switchFragment(new FDSGUserProfileFragment());
                changeIconColors(iv_tab5_user_profile);
                changeFontColors(tv_tab5_user_profile);
                break;
        }
    }

    /**
     * Clears the selected state on all five tab icons, then sets it on the given one; a null view
     * leaves all five cleared.
     */
    private void changeIconColors(View view) {
        iv_tab1_home.setSelected(false);
        iv_tab2_deals.setSelected(false);
        iv_tab3_qr.setSelected(false);
        iv_tab4_catagories.setSelected(false);
        iv_tab5_user_profile.setSelected(false);
        if (view != null)
            view.setSelected(true);
    }

    /**
     * Same pattern for the tab labels. There are only four because the scanner tab has no text
     * view.
     */
    private void changeFontColors(View view) {
        tv_tab1_home.setSelected(false);
        tv_tab2_deals.setSelected(false);
        tv_tab4_catagories.setSelected(false);
        tv_tab5_user_profile.setSelected(false);
        if (view != null)
            view.setSelected(true);
    }


    /**
     * First pops every back-stack entry synchronously, so anything pushed on top of a tab is
     * removed even when the tab stays the same. The replace runs only when the class name differs
     * from currentFragment. For example, tapping Home while HomeFragment is shown only clears the
     * stack.
     */
    private void switchFragment(Fragment fragment) {
        while (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStackImmediate();
        if (!fragment.getClass().getName().equals(currentFragment)) {
            currentFragment = fragment.getClass().getName();
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fl_home_mainContainer, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the profile preferences
        // are refreshed on each return to this screen. The token is read again first, because the
        // profile editor replaces it and the server ends the old one.
        accessToken = Util.getStringPreference(HomeActivity.this, "FDSGUserToken", "");
        requestForUserProfileData();
    }

    @Override
    protected void onDestroy() {
        // A profile request still running must not act on the destroyed screen.
        if (profileSubscription != null && !profileSubscription.isUnsubscribed()) {
            profileSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While entries sit on the back stack, back pops one as usual. At tab level it calls
        // showExitAlert instead of closing the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            showExitAlert();
        }
    }
}
