package com.dalvodex.fdsg.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.MenuAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.ui.activities.DistributorEditProfileActivity;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.LoginActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens for clicks on the toolbar menu icon and the switch row; taps on menu list rows go
 * through the adapter's own listener.
 */
public class DistributorMenuFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.rv_distributor_menu)
    RecyclerView rv_menu;
    @BindView(R.id.iv_blueToolbarMenu)
    ImageView iv_menu;
    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;
    @BindView(R.id.tv_distributor_switchToFdsg)
    TextView tv_switchToFdsg;
    @BindView(R.id.rl_distributor_switchToFdsg)
    RelativeLayout rl_switchToFdsg;

    /**
     * These values are row positions, so they must follow the order of distributorMenuArray;
     * reordering the array without updating them changes what each row does.
     */
    private final int MENU_ITEM_MYJOBS = 0;
    private final int MENU_ITEM_MYPROFILE = 1;
    private final int MENU_ITEM_GUIDE = 2;
    private final int MENU_ITEM_REFER_FRIEND = 3;
    private final int MENU_ITEM_FAQ = 4;
    private final int MENU_ITEM_LOGOUT = 5;

    private Context mContext;
    private List<String> menus;
    private MenuAdapter menuAdapter;
    private String userID, userName;
    /**
     * Holds the subscription of each logout request started from the confirm dialog.
     */
    private List<Subscription> apiSubscriptions;
    /**
     * Set in bindUI from whether an FDSG token is stored; it decides both the switch row's label
     * and its action.
     */
    private boolean shouldLoginToFdsg = false;

    public DistributorMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_distributor_menu, container, false);
        // bindUI must run first, because it fills menus, which setupMenuRecyclerView hands to the
        // adapter.
        bindUI();
        setupMenuRecyclerView();
        return mainView;
    }

    private void bindUI() {
        ButterKnife.bind(this, mainView);
        mContext = getActivity();

        tv_title.setText(getString(R.string.text_myJob));

        // An ID or name that was never stored reads as an empty string and is sent as is in the
        // logout request.
        userID = Util.getStringPreference(mContext, "DistributorUserID", "");
        userName = Util.getStringPreference(mContext, "DistributorUserName", "");
        apiSubscriptions = new ArrayList<>();
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing rows
        // later throws UnsupportedOperationException.
        menus = Arrays.asList(getResources().getStringArray(R.array.distributorMenuArray));
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setOnClickListener(this);
        rl_switchToFdsg.setOnClickListener(this);

        String fdsgToken = Util.getStringPreference(mContext, "FDSGUserToken", "");
        // A missing or empty token means the distributor has no FDSG session, so the row offers a
        // login instead of a switch.
        if (fdsgToken == null || TextUtils.isEmpty(fdsgToken)) {
            shouldLoginToFdsg = true;
            tv_switchToFdsg.setText(getString(R.string.text_loginToFdsg));
        } else {
            shouldLoginToFdsg = false;
            tv_switchToFdsg.setText(getString(R.string.text_switchToFdsg));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar menu icon acts as back navigation.
            case R.id.iv_blueToolbarMenu:
                getActivity().onBackPressed();
                break;

            case R.id.rl_distributor_switchToFdsg:
                // The flag was fixed in bindUI and is not re-read here, so a login done elsewhere
                // changes nothing until bindUI runs again.
                if (shouldLoginToFdsg) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // This extra tells LoginActivity that the login started from the distributor
                    // side.
                    intent.putExtra("isLoggingFromDistributor", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Both mode flags are updated before HomeActivity starts, so the stored state
                    // already marks the FDSG session as active.
                    Util.setBooleanPreference(mContext, "isLogin", true);
                    Util.setBooleanPreference(mContext, "isDistributorLogin", false);
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK finishes every activity in the current
                    // task, so back cannot return to the distributor screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }

    private void setupMenuRecyclerView() {
        rv_menu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_menu.setHasFixedSize(true);
        rv_menu.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new MenuAdapter(getActivity(), menus);
        menuAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Dispatches on row position; a position beyond MENU_ITEM_LOGOUT matches no case
                // and does nothing.
                switch (position) {
                    case MENU_ITEM_MYJOBS:
                        getActivity().onBackPressed();
                        break;
                    case MENU_ITEM_MYPROFILE:
                        navigateToActivity(DistributorEditProfileActivity.class);
                        break;
                    case MENU_ITEM_GUIDE:
                        // The guide, referral and FAQ rows open fixed web pages in SearchActivity,
                        // each titled with its string resource.
                        redirectToWebFrame("https://workportal.example/job-instructions/", getString(R.string.text_jobInstructions));
                        break;
                    case MENU_ITEM_REFER_FRIEND:
                        redirectToWebFrame("https://workportal.example/refer-a-friend/", getString(R.string.text_referAFriend));
                        break;
                    case MENU_ITEM_FAQ:
                        redirectToWebFrame("https://workportal.example/faqs/", getString(R.string.text_faq));
                        break;
                    case MENU_ITEM_LOGOUT:
                        requestLogout();
                        break;

                }
            }
        });
        rv_menu.setAdapter(menuAdapter);
    }

    private void navigateToActivity(Class activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    private void redirectToWebFrame(String url, String title){
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("webURL", url);
        intent.putExtra("toolbarTitle", title);
        startActivity(intent);
    }

    private void requestLogout() {
        // Connectivity is checked before the dialog appears; offline, the user only sees a
        // snackbar.
        if (Util.isNetworkConnected(mContext)) {
            // showDialog returns the dialog unshown, so its title, text and buttons are set up
            // first and show is called at the end.
            final Dialog alertDialog = showDialog(mContext, R.layout.custom_alert_dialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);

            ((TextView) alertDialog.findViewById(R.id.tv_alert_title)).setText(getString(R.string.text_logout));
            ((TextView) alertDialog.findViewById(R.id.tv_alert_text)).setText(getString(R.string.text_areYouSure));

            alertDialog.findViewById(R.id.btn_alert_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-cancelable overlay blocks the screen until onCompleted or onError
                    // hides it.
                    showProgressLayout(mContext, false);
                    // The logout address is passed per call and built on
                    // Constants.baseURL_MYWORKINFO, while the client is obtained for
                    // Constants.baseURL. The token, user ID and name come from preferences. The
                    // request runs on a new thread and its results return on the main thread.
                    Subscription subscription = Retrofit.getInstance(Constants.baseURL).logoutDistributor(Constants.baseURL_MYWORKINFO + "wp-json/myapi/v1/users/logout",
                                            Util.getStringPreference(mContext, "DistributorUserToken", ""), userID, userName)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginModel>() {
                                // In RxJava an observable that emits one response calls onNext
                                // before onCompleted, so logout starts before the overlay is
                                // hidden.
                                @Override
                                public void onCompleted() {
                                    hideProgressLayout();
                                    Log.d("response", "onComplete()");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the confirm dialog stays open, so the user can
                                    // retry or cancel.
                                    hideProgressLayout();
                                    showSnackBar(mainView,getString(R.string.text_error_somethingWentWrong));
                                    Log.d("response", "onError()" +e.getMessage());
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(LoginModel response) {
                                    Log.d("response", "onNext()");
                                    // Shows the server's own message from the response.
                                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    alertDialog.dismiss();
                                    logout(getContext());
                                }
                            });
                    // Each tap on yes starts a new request and adds its subscription to the list.
                    apiSubscriptions.add(subscription);
                }
            });

            alertDialog.findViewById(R.id.btn_alert_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            showSnackBar(mainView,getString(R.string.text_no_internet));
        }
    }

    public void logout(Context context) {
        // Clears every stored preference, including tokens and user IDs, then sets introCompleted
        // back to true, since the clear removed it.
        Util.clearPreference(context);
        Util.setBooleanPreference(context, "introCompleted", true);
        Intent intent = new Intent(context, LoginActivity.class);
        // Clearing the task means back cannot return to any screen of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
