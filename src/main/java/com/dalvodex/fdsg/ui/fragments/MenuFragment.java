/*
 * Inflates the menu layout and reuses the shared blue toolbar, with its back icon hidden and its
 * menu icon closing the screen, then fills a list with the titles from fdsgMenuArray. A tap is
 * dispatched by row position. Web rows start SearchActivity with a URL and a title. The
 * manage-flyers row pops this fragment off the activity's back stack and then calls the listener
 * given to setOnMenuNavigationListener.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.MenuAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.interfaces.OnMenuNavigationListener;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.utils.Constants;

import java.util.Arrays;
import java.util.List;

/**
 * Menu for the FDSG account, opened from HomeFragment over the home container: the FDSG web pages
 * and a "Manage flyers" entry that hands over to the listener.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by bindUI() from the view inflated in onCreateView; null before that.
     */
    RecyclerView rv_menu;
    ImageView iv_menu;
    TextView tv_title;

    /**
     * These are positions in fdsgMenuArray; the array's order must match them or a tap opens the
     * wrong page.
     */
    private final int MENU_ITEM_GUIDE = 0;
    private final int MENU_ITEM_WORK_WITH_US = 1;
    private final int MENU_ITEM_MANAGE_FLYERS = 2;
    private final int MENU_ITEM_FAQ = 3;
    private final int MENU_ITEM_TERMS_AND_CONDITIONS = 4;
    private final int MENU_ITEM_PRIVACY_POLICY = 5;

    private List<String> menus;
    private MenuAdapter menuAdapter;
    private OnMenuNavigationListener onMenuNavigationListener;

    /**
     * The framework re-creates fragments through this constructor, after which
     * onMenuNavigationListener is null until it is set again.
     */
    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * Without a listener, the manage-flyers row only closes the menu.
     */
    public void setOnMenuNavigationListener(OnMenuNavigationListener onMenuNavigationListener) {
        this.onMenuNavigationListener = onMenuNavigationListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_menu, container, false);
        // bindUI must run first: setupMenuRecyclerView needs rv_menu and the menus list that
        // bindUI fills.
        bindUI();
        setupMenuRecyclerView();
        return mainView;
    }

    private void bindUI() {
        rv_menu = mainView.findViewById(R.id.rv_menu);
        iv_menu = mainView.findViewById(R.id.iv_blueToolbarMenu);
        tv_title = mainView.findViewById(R.id.tv_blueToolbarTitle);
        // Only the menu icon closes this screen; the toolbar's back icon has no job here.
        mainView.findViewById(R.id.iv_blueToolbarBack).setVisibility(View.GONE);

        tv_title.setText(getString(R.string.text_menu));
        // Arrays.asList gives a fixed-size list backed by the resource array; the adapter receives
        // it as is.
        menus = Arrays.asList(getResources().getStringArray(R.array.fdsgMenuArray));
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_blueToolbarMenu:
                // The toolbar menu icon closes this screen the same way the back key does.
                getActivity().onBackPressed();
                break;
        }
    }

    private void setupMenuRecyclerView() {
        rv_menu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows never change after setup, so the list's size does not depend on adapter
        // updates.
        rv_menu.setHasFixedSize(true);
        rv_menu.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new MenuAdapter(getActivity(), menus);
        menuAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Positions without a case do nothing.
                switch (position) {
                    // Example: tapping the second row gives position 1, MENU_ITEM_WORK_WITH_US,
                    // which opens the work-with-us page under its own title.
                    case MENU_ITEM_GUIDE:
                        redirectToWebFrame(Constants.URL_FDSG_GUIDE, getString(R.string.text_guide));
                        break;
                    case MENU_ITEM_WORK_WITH_US:
                        redirectToWebFrame(Constants.URL_FDSG_WORK_WITH_US, getString(R.string.text_workWithUs));
                        break;
                    case MENU_ITEM_MANAGE_FLYERS: {
                        // The menu is popped first; the listener then switches the home tabs.
                        OnMenuNavigationListener listener = onMenuNavigationListener;
                        // The pop runs at once, so the menu is already off the back stack when the
                        // listener is called.
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                        if (listener != null) listener.navigateToManageFlyer();
                        break;
                    }
                    case MENU_ITEM_FAQ:
                        redirectToWebFrame(Constants.URL_FDSG_FAQ, getString(R.string.text_faq));
                        break;
                    case MENU_ITEM_TERMS_AND_CONDITIONS:
                        redirectToWebFrame(Constants.URL_FDSG_TERMS_AND_CONDITIONS, getString(R.string.text_title_termsAndConditions));
                        break;
                    case MENU_ITEM_PRIVACY_POLICY:
                        redirectToWebFrame(Constants.URL_FDSG_PRIVACY_POLICY, getString(R.string.text_title_privacyPolicy));
                        break;
                }
            }
        });
        rv_menu.setAdapter(menuAdapter);
    }

    private void redirectToWebFrame(String url, String title) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The page and the toolbar title go as the "webURL" and "toolbarTitle" extras, which
        // SearchActivity must read under the same keys.
        intent.putExtra("webURL", url);
        intent.putExtra("toolbarTitle", title);
        startActivity(intent);
    }
}
