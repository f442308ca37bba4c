/*
 * Builds the home screen: a best-deals pager that advances by itself, two horizontal deal lists
 * (featured and popular), and links that open web pages, activities or a slide-in menu.
 * onCreateView inflates the layout, and bindUI wires up the views, lists and adapters.
 * callRequiredAPI then starts three independent network requests, whose results refill the shared
 * lists in place and notify their adapters. Each section has its own progress bar and error text,
 * and its request's callbacks switch them on and off. The subscriptions and the auto-slide timer
 * created here are released in onDestroyView.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.BestDealsPagerAdapter;
import com.dalvodex.fdsg.adapter.DealsAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.interfaces.OnMenuNavigationListener;
import com.dalvodex.fdsg.model.BestDealsModel;
import com.dalvodex.fdsg.model.FeaturedDealsModel;
import com.dalvodex.fdsg.model.PopularDealsModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.ui.activities.FlyerActivity;
import com.dalvodex.fdsg.ui.activities.LoginDistributorActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.vp_best_deals)
    ViewPager vp_bestDeals;

    @BindView(R.id.best_deals_indicator)
    CirclePageIndicator circlePageIndicator;

    @BindView(R.id.tv_home_bestDeals)
    TextView tv_bestDeals;

    @BindView(R.id.iv_menu)
    ImageView iv_menu;

    @BindView(R.id.swipe_refresh_home)
    SwipeRefreshLayout swipe_refresh_home;

    @BindView(R.id.rv_home_fragment_featured)
    RecyclerView rv_featured;

    @BindView(R.id.rv_home_fragment_popular)
    RecyclerView rv_popular;

    @BindView(R.id.ll_home_fragment_redirectToNew)
    LinearLayout llNewDealRediraction;

    @BindView(R.id.ll_home_fragment_redirectToFlyer)
    LinearLayout llFlyerRediraction;

    @BindView(R.id.ll_home_fragment_redirectToGuide)
    LinearLayout llGuideRediraction;

    @BindView(R.id.ll_home_fragment_redirectToDistributor)
    LinearLayout llDistributorRediraction;

    @BindView(R.id.pb_bestDealsProgress)
    ProgressBar pb_bestDealsProgress;

    @BindView(R.id.pb_featureDealsProgress)
    ProgressBar pb_featureDealsProgress;

    @BindView(R.id.pb_popularDealsProgress)
    ProgressBar pb_popularDealsProgress;

    @BindView(R.id.tv_bestDealsError)
    TextView tv_bestDealsError;

    @BindView(R.id.tv_featureDealsError)
    TextView tv_featureDealsError;

    @BindView(R.id.tv_popularDealsError)
    TextView tv_popularDealsError;

    private BestDealsPagerAdapter bestDealsPagerAdapter;
    /**
     * Callbacks clear and refill this list in place rather than assigning a new one; it is the
     * same list object handed to the pager adapter.
     */
    private List<BestDealsModel.BestDeal> bestDeals;

    private DealsAdapter featuredDealsAdapter;
    /**
     * The featured adapter is built over this list, and click positions index into it, so its
     * contents and the adapter must stay in step through notifyDataSetChanged.
     */
    private List<FeaturedDealsModel.FeaturedDeal> featuredDeals;

    private DealsAdapter popularDealsAdapter;
    private List<FeaturedDealsModel.FeaturedDeal> popularDeals;

    private OnMenuNavigationListener onMenuNavigation;

    /**
     * Holds every request subscription, including repeats from refresh and retry, so that
     * onDestroyView can cancel any that are still running.
     */
    private List<Subscription> apiSubscriptions;
    private String accessToken;

    /**
     * Index of the page the next timer tick will show, not the page on screen. It starts at 1
     * because the pager opens on page 0, and onPageSelected overwrites it when the user swipes.
     */
    private int currentBestDeal = 1;
    private Timer autoSlideTimer;
    /**
     * The first auto-advance comes 5000 ms after setup, then one follows every 5000 ms.
     */
    private final int TIMER_DELAY = 5000;
    private final int TIMER_PERIOD = 5000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_home, container, false);

        // bindUI must run before the requests start, because it creates the lists, adapters and
        // token that the request callbacks use.
        bindUI();
        callRequiredAPI();

        return mainView;
    }

    private void bindUI(){
        // Fills every @BindView field from mainView; every later view call in this class depends
        // on it.
        ButterKnife.bind(this, mainView);

        // The token is read once here; every request, refreshes included, sends this same value.
        accessToken = Util.getStringPreference(getActivity(), "FDSGUserToken", "");
        apiSubscriptions = new ArrayList<>();
        bestDeals = new ArrayList<>();
        featuredDeals = new ArrayList<>();
        popularDeals = new ArrayList<>();

        tv_bestDeals.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        llNewDealRediraction.setOnClickListener(this);
        llFlyerRediraction.setOnClickListener(this);
        llGuideRediraction.setOnClickListener(this);
        llDistributorRediraction.setOnClickListener(this);

        swipe_refresh_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner stops at once; each section's own progress bar shows
                // the loading instead.
                callRequiredAPI();
                swipe_refresh_home.setRefreshing(false);
            }
        });

        // These setups use the lists created above, so they must come after them.
        setupBestDealViewPager();
        setupFeaturedRecyclerView();
        setupPopularRecyclerView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_home_bestDeals:
                redirectToWebFrame("https://www.deals.example/listings/search-listings/?q&location=24&category=22&price%5B0%5D&price%5B1%5D", getString(R.string.text_bestDeals));
                break;

            case R.id.iv_menu:
                // MenuFragment is added over fl_home_mainContainer and put on the back stack, so
                // Back removes it. Its manage-flyer event is passed on to this fragment's
                // listener, or dropped if none was set.
                MenuFragment fragment = new MenuFragment();
                fragment.setOnMenuNavigationListener(new OnMenuNavigationListener() {
                    @Override
                    public void navigateToManageFlyer() {
                        if(onMenuNavigation != null) onMenuNavigation.navigateToManageFlyer();
                    }
                });

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.fragment_slide_out_left)
                        .add(R.id.fl_home_mainContainer, fragment).addToBackStack(fragment.getClass().getName())
                        .commit();
                break;

            case R.id.ll_home_fragment_redirectToNew:
                redirectToWebFrame("https://www.deals.example/deals/?sort=date-desc", getString(R.string.text_newDeal));
                break;

            case R.id.ll_home_fragment_redirectToFlyer:
                redirectToActivity(FlyerActivity.class);
                break;

            case R.id.ll_home_fragment_redirectToGuide:
                redirectToWebFrame("https://www.deals.example/guide/", getString(R.string.text_guide));
                break;

            case R.id.ll_home_fragment_redirectToDistributor:
                redirectToActivity(LoginDistributorActivity.class);
                break;
        }
    }

    /**
     * Opens SearchActivity with the page address and toolbar title in the webURL and toolbarTitle
     * extras; every web link on this screen goes through here.
     */
    private void redirectToWebFrame(String url, String title){
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("webURL", url);
        intent.putExtra("toolbarTitle", title);
        startActivity(intent);
    }

    private void redirectToActivity(Class activityClass){
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    /**
     * When connected, the three requests start side by side and fail independently. Offline, all
     * three error texts appear, and an indefinite snackbar offers Retry, which calls this method
     * again.
     */
    private void callRequiredAPI(){
        if(Util.isNetworkConnected(getActivity())){
            callForBestDeals();
            callForFeaturedDeals();
            callForPopularDeals();
        } else {
            tv_bestDealsError.setVisibility(View.VISIBLE);
            tv_featureDealsError.setVisibility(View.VISIBLE);
            tv_popularDealsError.setVisibility(View.VISIBLE);

            showIndeterminateSnackBar(rv_popular, getString(R.string.text_no_internet),"Retry");
        }
    }

    private void setupBestDealViewPager(){

        bestDealsPagerAdapter = new BestDealsPagerAdapter(getChildFragmentManager(), bestDeals);

        vp_bestDeals.setAdapter(bestDealsPagerAdapter);
        circlePageIndicator.setViewPager(vp_bestDeals);

        // Keeps currentBestDeal in step with manual swipes. After the user swipes to page 2 of 4,
        // the next tick re-selects page 2, and only the tick after that moves to page 3.
        vp_bestDeals.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentBestDeal = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Advances the best deals pager periodically, wrapping back to the first page
        final Handler autoSlideHandler = new Handler();
        // The Timer runs its task on a background thread, so each tick posts to autoSlideHandler,
        // created here on the main thread, before touching the pager.
        autoSlideTimer = new Timer();

        autoSlideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                autoSlideHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example with three deals and currentBestDeal 1: the ticks show pages 1,
                        // 2, 0, 1 and so on, because reaching the last index resets the counter to
                        // 0. The size check skips the move when the list has shrunk below the
                        // counter. With one deal, counter 1 is skipped and reset to 0, and later
                        // ticks re-select page 0.
                        if(bestDeals.size() > 0){

                            if(bestDeals.size() > currentBestDeal){
                                vp_bestDeals.setCurrentItem(currentBestDeal, true);
                            }

                            if(currentBestDeal >= bestDeals.size() - 1){
                                currentBestDeal = 0;
                            } else {
                                currentBestDeal++;
                            }

                        }
                    }
                });
            }
        }, TIMER_DELAY, TIMER_PERIOD);
    }

    private void setupFeaturedRecyclerView(){
        rv_featured.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_featured.setHasFixedSize(true);
        rv_featured.setItemAnimator(new DefaultItemAnimator());

        featuredDealsAdapter = new DealsAdapter(getActivity(), featuredDeals);
        // The click position indexes featuredDeals, the list this adapter was built with, and
        // opens that deal's link under the title Deal.
        featuredDealsAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                redirectToWebFrame(featuredDeals.get(position).getLink(), "Deal");
            }
        });

        rv_featured.setAdapter(featuredDealsAdapter);
    }

    private void setupPopularRecyclerView(){
        rv_popular.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_popular.setHasFixedSize(true);
        rv_popular.setItemAnimator(new DefaultItemAnimator());

        popularDealsAdapter = new DealsAdapter(getActivity(), popularDeals);
        // Same as the featured list: the position indexes popularDeals, the list backing this
        // adapter.
        popularDealsAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                redirectToWebFrame(popularDeals.get(position).getLink(), "Deal");
            }
        });
        rv_popular.setAdapter(popularDealsAdapter);
    }

    private void callForBestDeals(){
        // Shows the progress bar and hides any earlier error before the request starts.
        pb_bestDealsProgress.setVisibility(View.VISIBLE);
        tv_bestDealsError.setVisibility(View.GONE);

        // subscribeOn moves the network call to a new thread, and observeOn brings every callback
        // back to the main thread, where views may be changed.
        Subscription getBestDeals = Retrofit.getInstance(Constants.baseURL).getBestDeals(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BestDealsModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d("best_deals_response", "onComplete()");
                        pb_bestDealsProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("best_deals_response", "onError()");
                        e.printStackTrace();
                        pb_bestDealsProgress.setVisibility(View.GONE);
                        tv_bestDealsError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(BestDealsModel response) {
                        Log.d("best_deals_response", "onNext()");

                        // Status 1 replaces the list contents. Any other status keeps the old
                        // deals and shows the server's message. In both cases the progress bar
                        // stays visible until onCompleted or onError hides it.
                        if(response.getStatus() == 1){

                            // Resets the counter to 1 because the pager jumps to page 0 just
                            // below, so the next tick moves to page 1.
                            currentBestDeal = 1;
                            bestDeals.clear();
                            bestDeals.addAll(response.getBestDeals());
                            bestDealsPagerAdapter.notifyDataSetChanged();

                            if(bestDeals.size() > 0) vp_bestDeals.setCurrentItem(0, true);
                        } else {
                            tv_bestDealsError.setVisibility(View.VISIBLE);
                            tv_bestDealsError.setText(response.getMessage());
                        }

                    }
                });

        apiSubscriptions.add(getBestDeals);
    }

    private void callForFeaturedDeals(){
        // Follows the same flow as callForBestDeals for the featured list; no slide counter is
        // involved.
        pb_featureDealsProgress.setVisibility(View.VISIBLE);
        tv_featureDealsError.setVisibility(View.GONE);

        Subscription getFeaturedDeals = Retrofit.getInstance(Constants.baseURL).getFeaturedDeals(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeaturedDealsModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d("featured_response", "onComplete()");
                        pb_featureDealsProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("featured_response", "onError()");
                        e.printStackTrace();
                        pb_featureDealsProgress.setVisibility(View.GONE);
                        tv_featureDealsError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(FeaturedDealsModel response) {
                        Log.d("featured_response", "onNext()");

                        // A status other than 1 keeps the previous featured deals on screen and
                        // shows the message text.
                        if(response.getStatus() == 1){
                            featuredDeals.clear();
                            featuredDeals.addAll(response.getFeaturedDeals());
                            featuredDealsAdapter.notifyDataSetChanged();
                        } else {
                            tv_featureDealsError.setVisibility(View.VISIBLE);
                            tv_featureDealsError.setText((response.getMessage()));
                        }
                    }
                });

        apiSubscriptions.add(getFeaturedDeals);
    }

    private void callForPopularDeals(){
        pb_popularDealsProgress.setVisibility(View.VISIBLE);
        tv_popularDealsError.setVisibility(View.GONE);

        Subscription getPopularDeals = Retrofit.getInstance(Constants.baseURL).getPopularDeals(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PopularDealsModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d("popular_response", "onComplete()");
                        pb_popularDealsProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("popular_response", "onError()");
                        e.printStackTrace();
                        pb_popularDealsProgress.setVisibility(View.GONE);
                        tv_popularDealsError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(PopularDealsModel response) {
                        Log.d("popular_response", "onNext()");

                        // A status other than 1 keeps the previous popular deals on screen and
                        // shows the message text.
                        if(response.getStatus() == 1){
                            popularDeals.clear();
                            popularDeals.addAll(response.getPopularDeals());
                            popularDealsAdapter.notifyDataSetChanged();
                        } else {
                            tv_popularDealsError.setVisibility(View.VISIBLE);
                            tv_popularDealsError.setText((response.getMessage()));
                        }
                    }
                });

        apiSubscriptions.add(getPopularDeals);
    }

    @Override
    public void onDestroyView() {

        // Cancelling the timer first stops later ticks from posting pager updates once the view is
        // gone. Each unfinished request is then unsubscribed, so its callbacks no longer reach the
        // destroyed views.
        autoSlideTimer.cancel();
        for (Subscription subscription : apiSubscriptions){
            if(subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        }

        super.onDestroyView();
    }

    public void showIndeterminateSnackBar(View v, String message, String actionTxt) {
        // The snackbar is attached to the activity's content root and stays until its action is
        // tapped. Tapping it re-runs callRequiredAPI, which shows a fresh snackbar if the device
        // is still offline.
        final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRequiredAPI();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * The menu passes manage-flyer taps to this listener and reads it at tap time; while it is
     * null, those taps do nothing.
     */
    public void setOnMenuNavigationListener(OnMenuNavigationListener listener) {
        this.onMenuNavigation = listener;
    }
}
