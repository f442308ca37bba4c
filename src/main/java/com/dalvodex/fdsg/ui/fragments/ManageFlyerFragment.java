/*
 * Lists the signed-in user's flyers and lets the user add, edit or delete one, with
 * swipe-to-refresh. onCreateView binds the views, reads the token and user id from preferences,
 * attaches an adapter that shares the manageFlyerData list, then loads the flyers. Every server
 * call is an RxJava subscription that runs on a new thread and delivers its callbacks on the main
 * thread. Each subscription is kept in apiSubscriptions so onDestroyView can cancel the ones still
 * running. Add and edit both open PostFlyerActivity under REQUEST_CODE_ADD_FLYER, and an OK result
 * reloads the list.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.ManageFlyerAdapter;
import com.dalvodex.fdsg.model.EditFlyerDataModel;
import com.dalvodex.fdsg.model.FlyerData;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.model.ManageFlyerModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.ui.activities.PostFlyerActivity;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManageFlyerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.tv_blueToolbarTitle) TextView tv_title;
    @BindView(R.id.iv_blueToolbarBack) ImageView iv_back;
    @BindView(R.id.iv_manage_flyer_arrow) ImageView iv_arrow;
    @BindView(R.id.rv_manage_flyer_list) RecyclerView rv_flyers;
    @BindView(R.id.refresh_manage_flyer_list) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_manage_flyer_error) TextView tv_error;
    @BindView(R.id.fbtn_manage_flyer_addFlyer) FloatingActionButton fbtn_addFlyer;

    /**
     * The hosting activity, captured in bindUI. It is used for network checks, the progress layout
     * and the delete dialog.
     */
    private Context mContext;
    /**
     * Both are read from preferences with an empty-string default and sent with every request.
     */
    private String accessToken, userID;
    private ManageFlyerAdapter manageFlyerAdapter;
    /**
     * The same list instance is handed to the adapter. It must be changed in place and followed by
     * a notify call; assigning a new list would leave the adapter showing the old one.
     */
    private List<ManageFlyerModel.ManageFlyerData> manageFlyerData;
    /**
     * Every request started here is added to this list so onDestroyView can unsubscribe from it.
     */
    private List<Subscription> apiSubscriptions;
    /**
     * Shared by the add and edit flows, so either one returning RESULT_OK triggers a reload.
     */
    private final int REQUEST_CODE_ADD_FLYER = 101;
    private final String TAG = ManageFlyerFragment.class.getSimpleName();
    public static final String POST_STATUS_DRAFT = "draft";
    public static final String POST_STATUS_PENDING = "pending";
    public static final String POST_STATUS_PUBLISH = "publish";

    /**
     * Order matters: bindUI creates the lists and binds the views that setupRecyclerView and
     * requestForFlyers then use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_manage_flyer, container, false);
        bindUI();
        setupRecyclerView();
        requestForFlyers();
        return mainView;
    }

    private void bindUI() {

        ButterKnife.bind(this, mainView);
        mContext = getActivity();
        accessToken = Util.getStringPreference(getActivity(), "FDSGUserToken", "");
        userID = Util.getStringPreference(getActivity(), "FDSGUserID", "");
        apiSubscriptions = new ArrayList<>();
        manageFlyerData = new ArrayList<>();
        tv_title.setText(getString(R.string.text_manageListings));
        // The back icon is hidden on this screen.
        iv_back.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);
        fbtn_addFlyer.setOnClickListener(this);

    }

    private void setupRecyclerView() {

        rv_flyers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_flyers.setHasFixedSize(true);
        rv_flyers.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared list reference, not a copy of it.
        manageFlyerAdapter = new ManageFlyerAdapter(getActivity(), manageFlyerData);
        rv_flyers.setAdapter(manageFlyerAdapter);
        manageFlyerAdapter.setOnClickListener(new ManageFlyerAdapter.OnClickListener() {
            @Override
            public void onEdit(int position) {

                // With no connection, no request is made and only a snackbar is shown.
                if (Util.isNetworkConnected(mContext)) {

                    showProgressLayout(mContext, false);

                    // The request runs on a new thread and its result is observed on the main
                    // thread, so the callbacks can touch views.
                    Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                            .getDataForEdit(accessToken, manageFlyerData.get(position).getPostId().toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<EditFlyerDataModel>() {
                                @Override
                                public void onCompleted() {

                                    hideProgressLayout();
                                    Log.d(TAG, "onComplete()");

                                }

                                @Override
                                public void onError(Throwable e) {

                                    showSnackBar(mainView, getString(R.string.text_error_somethingWentWrong));
                                    hideProgressLayout();
                                    Log.d(TAG, "onError()");
                                    e.printStackTrace();

                                }

                                @Override
                                public void onNext(EditFlyerDataModel editFlyerDataModel) {

                                    Log.d(TAG, "onNext()");

                                    // Status 1 is treated as success; any other value shows the
                                    // server's message instead.
                                    if (editFlyerDataModel.getStatus() == 1) {

                                        FlyerData flyerData = editFlyerDataModel.getData();
                                        // The row's post id and post status are copied into the
                                        // edit data before it is passed to the editor.
                                        flyerData.setPost_id(manageFlyerData.get(position).getPostId().toString());
                                        flyerData.setFlyer_status(manageFlyerData.get(position).getPostStatus());

                                        Intent intent = new Intent(getActivity(), PostFlyerActivity.class);
                                        intent.putExtra("flyerData", flyerData);
                                        // The editor is started for a result so that a save
                                        // reloads the list through onActivityResult.
                                        startActivityForResult(intent, REQUEST_CODE_ADD_FLYER);
                                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                    } else {
                                        showSnackBar(mainView, editFlyerDataModel.getMessage());
                                    }

                                }
                            });

                    // Kept so the request is cancelled if the view is destroyed before it
                    // completes.
                    apiSubscriptions.add(subscription);

                } else {
                    showSnackBar(mainView, getString(R.string.text_no_internet));
                }

            }

            @Override
            public void onDelete(int position) {
                showDeleteAlert(position);
            }
        });

    }

    /**
     * Builds a yes/no dialog. Yes deletes the flyer on the server; the row is removed locally and
     * the dialog closed only when the reply status is 1. On an error or any other status the
     * dialog stays open.
     */
    private void showDeleteAlert(int position) {

        final Dialog alertDialog = showDialog(mContext, R.layout.custom_alert_dialog);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rectangle_blue_all_cornered);

        ((TextView) alertDialog.findViewById(R.id.tv_alert_title)).setText(getString(R.string.text_deleteFlyer));
        ((TextView) alertDialog.findViewById(R.id.tv_alert_text)).setText(getString(R.string.text_areYouSure));

        alertDialog.findViewById(R.id.btn_alert_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection is checked on each tap of yes, so the user can retry from the
                // same dialog.
                if (Util.isNetworkConnected(mContext)) {

                    showProgressLayout(mContext, false);

                    Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                            .deleteFlyer(accessToken, manageFlyerData.get(position).getPostId().toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginModel>() {
                                @Override
                                public void onCompleted() {

                                    hideProgressLayout();
                                    Log.d(TAG, "onComplete()");

                                }

                                @Override
                                public void onError(Throwable e) {

                                    showSnackBar(mainView, getString(R.string.text_error_somethingWentWrong));
                                    hideProgressLayout();
                                    Log.d(TAG, "onError()");
                                    e.printStackTrace();

                                }

                                @Override
                                public void onNext(LoginModel loginModel) {

                                    Log.d(TAG, "onNext()");

                                    if (loginModel.getStatus() == 1) {

                                        alertDialog.dismiss();
                                        // position is the index captured when the dialog was
                                        // opened. For example, deleting row 2 of 5 leaves 4 items,
                                        // and the adapter animates the removal at index 2.
                                        manageFlyerData.remove(position);
                                        manageFlyerAdapter.notifyItemRemoved(position);
                                        showSnackBar(mainView, loginModel.getMessage());

                                    } else {
                                        showSnackBar(mainView, loginModel.getMessage());
                                    }

                                }
                            });

                    apiSubscriptions.add(subscription);

                } else {
                    showSnackBar(mainView, getString(R.string.text_no_internet));
                }

            }
        });

        alertDialog.findViewById(R.id.btn_alert_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No just closes the dialog without any request.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Shows the progress layout and hides the error text and arrow before the fetch, so stale
     * state from an earlier load is not shown while waiting.
     */
    private void requestForFlyers() {

        showProgressLayout(getActivity(), true);
        tv_error.setVisibility(View.GONE);
        iv_arrow.setVisibility(View.GONE);

        Subscription subscription = Retrofit.getInstance(Constants.baseURL)
                .getFlyers(accessToken, userID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ManageFlyerModel>() {
                    @Override
                    public void onCompleted() {

                        hideProgressLayout();
                        Log.d("manage_flyer_response", "onComplete()");

                    }

                    @Override
                    public void onError(Throwable e) {

                        showSnackBar(mainView, getString(R.string.text_error_somethingWentWrong));
                        hideProgressLayout();
                        Log.d("manage_flyer_response", "onError()");
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(ManageFlyerModel manageFlyerModel) {

                        Log.d("manage_flyer_response", "onNext()");

                        // The arrow is visible only when the status code equals 111 and is hidden
                        // for every other code.
                        if (manageFlyerModel.getStatusCode() == 111) {
                            iv_arrow.setVisibility(View.VISIBLE);
                        } else {
                            iv_arrow.setVisibility(View.GONE);
                        }

                        // Cleared before refilling so repeated loads don't duplicate rows. On
                        // failure the list ends up empty and the server message is shown.
                        manageFlyerData.clear();

                        if (manageFlyerModel.getStatus() == 1) {
                            manageFlyerData.addAll(manageFlyerModel.getData());
                        } else {
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(manageFlyerModel.getMessage());
                        }

                        // Runs for both branches, so the adapter reflects either the new rows or
                        // an empty list.
                        manageFlyerAdapter.notifyDataSetChanged();

                    }
                });

        apiSubscriptions.add(subscription);

    }

    @Override
    public void onRefresh() {

        // The swipe spinner is stopped at once, because requestForFlyers shows its own progress
        // layout while loading.
        requestForFlyers();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onClick(View v) {

        // Only the add button is registered with this listener.
        switch (v.getId()) {
            case R.id.fbtn_manage_flyer_addFlyer:
                Intent intent = new Intent(getActivity(), PostFlyerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_FLYER);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads only for this request code with RESULT_OK; a cancelled editor leaves
        // the list as it is.
        if (requestCode == REQUEST_CODE_ADD_FLYER && resultCode == Activity.RESULT_OK) {
            requestForFlyers();
        }

    }

    @Override
    public void onDestroyView() {

        // Running subscriptions are cancelled before the views go away, so late callbacks don't
        // touch destroyed views.
        for (Subscription subscription : apiSubscriptions) {

            // Entries already finished or cancelled are skipped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

        }

        super.onDestroyView();

    }
}
