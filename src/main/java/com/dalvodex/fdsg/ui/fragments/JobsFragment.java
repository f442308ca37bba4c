/*
 * Shows the signed-in distributor's jobs as a list that can be filtered by category and search
 * phrase and sorted by tapping column headers. On creation it binds views, starts observing two
 * database streams through CampaignViewModel, then requests all jobs from the server; a successful
 * response is written back through the view model, and the list on screen is refreshed when the
 * campaign stream emits. mCampaignList holds the full database list that filtering draws from,
 * while sorting reorders whatever list the adapter returns from getDataSet. sortingViewId and
 * isAscending carry the sort state between header taps, and every filter change resets it. A
 * second stream removes each job's folder from private storage and then deletes the matching local
 * record.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.JobsAdapter;
import com.dalvodex.fdsg.model.CampaignDetail;
import com.dalvodex.fdsg.model.CampaignModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;
import com.dalvodex.fdsg.viewmodels.CampaignViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class JobsFragment extends BaseFragment implements View.OnClickListener {

    public static final String INTENT_EXTRA_KEY_JOB_DETAILS = "extras_job_details";
    public static final String JOB_TYPE_DOOR_TO_DOOR = "door-to-door";
    public static final String JOB_TYPE_STREET = "street";
    public static final String JOB_TYPE_CAR_PARK = "car-park";
    /**
     * Setter for ButterKnife.apply that writes the given boolean into each view's selected state;
     * used to clear every sort arrow before one is highlighted.
     */
    static final ButterKnife.Setter<View, Boolean> IV_SORTING_SELECTION = (view, value, index) -> view.setSelected(value);
    private CampaignViewModel mCampaignViewModel;
    private Context mContext;
    /**
     * Server request subscriptions, one added per call to requestForAllJobs; onDestroyView cancels
     * the ones still active.
     */
    private List<Subscription> apiSubscriptions;
    private JobsAdapter mJobsAdapter;
    /**
     * Full list from the campaigns table, newest date first; filterCategory reads from here each
     * time, so filters never compound on a previous filter.
     */
    private List<CampaignEntity> mCampaignList;
    private String accessToken;
    /**
     * userName becomes part of the per-job folder path; userID is sent with every jobs request.
     */
    private String userName, userID;
    /**
     * Id of the header last sorted ascending, 0 until the first tap; resource ids are non-zero, so
     * the first tap on any header sorts ascending.
     */
    private int sortingViewId;
    /**
     * Direction of the last sort; a repeated tap on the same header flips it.
     */
    private boolean isAscending = false;
    /**
     * Null until the spinner reports a selection; filterCategory treats null as no category and
     * gives an empty list.
     */
    private String currentCategory;
    private List<String> mJobCategoryList;
    @BindView(R.id.rv_jobs)
    RecyclerView rv_jobs;
    @BindView(R.id.tv_jobs_totalRecords)
    TextView tv_totalRecords;
    @BindView(R.id.et_jobs_search)
    EditText et_search;
    @BindView(R.id.spinner_jobs_categories)
    Spinner spinner_categories;
    /**
     * Twelve arrows, an ascending and a descending one for each of the six headers, cleared
     * together through IV_SORTING_SELECTION.
     */
    @BindViews({R.id.iv_jobs_campaign_name_ascending, R.id.iv_jobs_campaign_name_descending, R.id.iv_jobs_time_date_ascending, R.id.iv_jobs_time_date_descending,
            R.id.iv_jobs_road_name_ascending, R.id.iv_jobs_road_name_descending, R.id.iv_jobs_type_of_job_ascending, R.id.iv_jobs_type_of_job_descending,
            R.id.iv_jobs_status_ascending, R.id.iv_jobs_status_descending, R.id.iv_jobs_action_ascending, R.id.iv_jobs_action_descending})
    List<ImageView> ivViews;
    @BindView(R.id.rl_jobs_campaign_name)
    RelativeLayout rl_campaign_name;
    @BindView(R.id.rl_jobs_time_date)
    RelativeLayout rl_time_date;
    @BindView(R.id.rl_jobs_road_name)
    RelativeLayout rl_road_name;
    @BindView(R.id.rl_jobs_type_of_job)
    RelativeLayout rl_type_of_job;
    @BindView(R.id.rl_jobs_status)
    RelativeLayout rl_status;
    @BindView(R.id.rl_jobs_action)
    RelativeLayout rl_action;
    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;
    /**
     * Bound to the toolbar's back id but shown with a refresh icon; onClick treats a tap on it as
     * a refresh.
     */
    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_refresh;
    @BindView(R.id.iv_blueToolbarMenu)
    ImageView iv_menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindUI runs first because every later step uses the fields it fills: adapter, view
        // model, category list and preference values.
        mainView = inflater.inflate(R.layout.fragment_jobs, container, false);
        bindUI();
        setupCategorySpinner();
        observeForLocalDataChanges();
        setupJobsRecyclerView();
        requestForAllJobs();
        return mainView;
    }

    private void bindUI() {
        ButterKnife.bind(this, mainView);
        mContext = getActivity();
        mCampaignViewModel = ViewModelProviders.of(this).get(CampaignViewModel.class);
        accessToken = Util.getStringPreference(getActivity(), "DistributorUserToken", "");
        userID = Util.getStringPreference(mContext, "DistributorUserID", "");
        userName = Util.getStringPreference(mContext, "DistributorUserName", "");
        apiSubscriptions = new ArrayList<>();
        // Spinner labels; filterCategory matches them as exact strings, so a label without a case
        // in its switch gives an empty list.
        mJobCategoryList = Arrays.asList(getResources().getStringArray(R.array.jobCategoryArray));
        mCampaignList = new ArrayList<>();
        // The adapter is given this same, still empty list instance; the campaigns observer fills
        // it later.
        mJobsAdapter = new JobsAdapter(getActivity(), mCampaignList);
        tv_title.setText(getString(R.string.text_myJob));
        Glide.with(mContext).load(R.drawable.ic_refresh_white_24dp).into(iv_refresh);
        iv_refresh.setVisibility(View.VISIBLE);
        iv_refresh.setOnClickListener(this);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setOnClickListener(this);
        rl_campaign_name.setOnClickListener(this);
        rl_time_date.setOnClickListener(this);
        rl_road_name.setOnClickListener(this);
        rl_type_of_job.setOnClickListener(this);
        rl_status.setOnClickListener(this);
        rl_action.setOnClickListener(this);
    }

    private void setupCategorySpinner() {
        // The same row layout serves both the closed spinner and its drop-down.
        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, R.id.tv_item_spinner_category, mJobCategoryList);
        spinner_adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner_categories.setAdapter(spinner_adapter);
        spinner_categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing category clears the phrase and the sort state, then filters with an
                // empty phrase; contains("") is true, so every row of the full list is shown, e.g.
                // Action keeps all rows because "view" contains "".
                currentCategory = mJobCategoryList.get(position);
                et_search.getText().clear();
                isAscending = false;
                ButterKnife.apply(ivViews, IV_SORTING_SELECTION, false);
                filterCategory(currentCategory, et_search.getText().toString().trim());
                // Read after updateDataSet has been given the filtered list, so the label reflects
                // the filter.
                tv_totalRecords.setText("Total Results: " + mJobsAdapter.getItemCount());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit drops the sort arrows because filterCategory rebuilds the list in
                // database order, which undoes the current sort.
                isAscending = false;
                ButterKnife.apply(ivViews, IV_SORTING_SELECTION, false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit against the full list, trimming spaces from both ends of the
                // phrase first.
                filterCategory(currentCategory, et_search.getText().toString().trim());
                tv_totalRecords.setText("Total Results: " + mJobsAdapter.getItemCount());
            }
        });
    }

    private void observeForLocalDataChanges() {
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        mCampaignViewModel.getAllCampaigns().observe(this, new Observer<List<CampaignEntity>>() {
            @Override
            public void onChanged(@Nullable List<CampaignEntity> campaignEntityList) {
                // A null emission is ignored and keeps the current rows.
                if (campaignEntityList != null) {
                    mCampaignList.clear();
                    mCampaignList.addAll(campaignEntityList);

                    // Newest first: the date strings are compared in reverse, character by
                    // character, so the larger string comes first.
                    Collections.sort(mCampaignList, new Comparator<CampaignEntity>() {
                        @Override
                        public int compare(CampaignEntity first, CampaignEntity second) {
                            return second.getCampaignDate().compareTo(first.getCampaignDate());
                        }
                    });

                    // Shows the whole list; the current category, search phrase and sort are not
                    // reapplied here.
                    mJobsAdapter.updateDataSet(mCampaignList);
                    tv_totalRecords.setText("Total Results: " + mJobsAdapter.getItemCount());

                    // Plural title only for more than one job; zero and one both use the singular
                    // text.
                    if (mCampaignList.size() > 1) {
                        tv_title.setText(getString(R.string.text_myJobs));
                    } else {
                        tv_title.setText(getString(R.string.text_myJob));
                    }

                }
            }
        });

        mCampaignViewModel.getAllLocalCampaigns().observe(this, new Observer<List<CampaignLocalEntity>>() {
            @Override
            public void onChanged(@Nullable List<CampaignLocalEntity> localCampaignEntityList) {
                // Each record in the emitted list is handled, whatever its status: the callable
                // deletes the job's folder and passes the job id on, and onNext then removes that
                // record.
                Observable.from(localCampaignEntityList).flatMap(new Func1<CampaignLocalEntity, Observable<String>>() {
                    @Override
                    public Observable<String> call(CampaignLocalEntity campaignLocalEntity) {
                        return Observable.fromCallable(new Func0<String>() {
                            @Override
                            public String call() {
                                String jobId = campaignLocalEntity.getJobId();
                                Log.d("**jobIdForDelete**", String.valueOf(jobId));
                                // delete the job's files from local storage
                                File dir = getActivity().getDir("fdsg", Context.MODE_PRIVATE);
                                // The path is private dir, then userName, then jobId; if the
                                // directory or the job folder is absent nothing is deleted, but
                                // the id is still emitted, so the record is removed anyway.
                                if (dir.exists()) {
                                    File file = new File(dir, "/" + userName + "/" + jobId);
                                    if (file.exists()) {
                                        deleteRecursive(file);
                                    }
                                }
                                return jobId;
                            }
                        });

                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io()).subscribe(new rx.Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Runs on the io scheduler because of observeOn, after the file step for that
                    // job has finished on the new thread.
                    @Override
                    public void onNext(String jobId) {
                        Log.d("**jobIdAfterDelete**", String.valueOf(jobId));
                        mCampaignViewModel.deleteLocalCampaign(jobId);
                    }
                });
            }
        });
    }

    /**
     * Depth first: children are removed before their parent because File.delete fails on a
     * directory that still has entries. The result is only logged, so one failed delete does not
     * stop the walk.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        boolean isDeleted = fileOrDirectory.delete();
        Log.d("**deleteResult**", String.valueOf(isDeleted));
    }

    /**
     * Builds a new list from mCampaignList with the rows whose chosen field contains the phrase
     * and hands it to the adapter. Matching is case-insensitive except for Time & Date, which
     * compares exactly; an empty phrase matches every row.
     */
    private void filterCategory(String category, String searchPhrase) {
        List<CampaignEntity> filterList = new ArrayList<>();
        // Null maps to "" so the switch cannot throw; "" and any unknown label hit no case,
        // leaving filterList empty.
        switch (category == null ? "" : category) {
            case "Campaign Name":
                for (CampaignEntity campaignEntity : mCampaignList) {
                    if (campaignEntity.getCampaignName().toLowerCase().contains(searchPhrase.toLowerCase())) {
                        filterList.add(campaignEntity);
                    }
                }
                break;
            case "Time & Date":
                for (CampaignEntity campaignEntity : mCampaignList) {
                    if (campaignEntity.getCampaignDate().contains(searchPhrase)) {
                        filterList.add(campaignEntity);
                    }
                }
                break;
            case "Road Name":
                for (CampaignEntity campaignEntity : mCampaignList) {
                    if (campaignEntity.getCampaignRoadName().toLowerCase().contains(searchPhrase.toLowerCase())) {
                        filterList.add(campaignEntity);
                    }
                }
                break;
            case "Type of job":
                for (CampaignEntity campaignEntity : mCampaignList) {
                    // Car-park jobs are matched against the word "others" rather than their stored
                    // type, so "oth" finds them while "car" does not; every other type matches on
                    // its own type text.
                    if (!campaignEntity.getCampaignJobType().equalsIgnoreCase(JOB_TYPE_CAR_PARK)) {
                        if (campaignEntity.getCampaignJobType().toLowerCase().contains(searchPhrase.toLowerCase())) {
                            filterList.add(campaignEntity);
                        }
                    } else {
                        if ("others".contains(searchPhrase.toLowerCase())) {
                            filterList.add(campaignEntity);
                        }
                    }
                }
                break;
            case "Status":
                for (CampaignEntity campaignEntity : mCampaignList) {
                    if (campaignEntity.getCampaignStatus().toLowerCase().contains(searchPhrase.toLowerCase())) {
                        filterList.add(campaignEntity);
                    }
                }
                break;
            case "Action":
                for (CampaignEntity campaignEntity : mCampaignList) {
                    // The phrase is tested against "view" once per row, so it keeps either every
                    // row or none: "vi" keeps all, "x" keeps none.
                    if ("View".toLowerCase().contains(searchPhrase.toLowerCase())) {
                        filterList.add(campaignEntity);
                    }
                }
                break;
        }
        mJobsAdapter.updateDataSet(filterList);
    }

    @Override
    public void onClick(View view) {
        // Tapping the same header toggles between ascending and descending; a different header
        // always starts ascending. E.g. first tap on Status: sortingViewId is 0, so ascending;
        // second tap: same id and isAscending true, so descending; third tap ascends again.
        switch (view.getId()) {
            case R.id.iv_blueToolbarMenu: {
                // The menu is added on top of the jobs screen rather than replacing it, and the
                // back stack entry lets Back remove it.
                DistributorMenuFragment menuFragment = new DistributorMenuFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.fragment_slide_out_left)
                        .add(R.id.fl_myworkinfo_home_mainContainer, menuFragment, menuFragment.getClass().getSimpleName())
                        .addToBackStack(JobsFragment.class.getSimpleName())
                        .commit();
                break;
            }
            // The back id carries the refresh icon set in bindUI, so a tap re-fetches the jobs.
            case R.id.iv_blueToolbarBack:
                requestForAllJobs();
                break;
            case R.id.rl_jobs_campaign_name:
                if (sortingViewId == view.getId()) {
                    if (isAscending) {
                        sortDescending(view.getId(), R.id.iv_jobs_campaign_name_descending);
                    } else {
                        sortAscending(view.getId(), R.id.iv_jobs_campaign_name_ascending);
                    }
                } else {
                    sortAscending(view.getId(), R.id.iv_jobs_campaign_name_ascending);
                }
                break;
            case R.id.rl_jobs_time_date:
                if (sortingViewId == view.getId()) {
                    if (isAscending) {
                        sortDescending(view.getId(), R.id.iv_jobs_time_date_descending);
                    } else {
                        sortAscending(view.getId(), R.id.iv_jobs_time_date_ascending);
                    }
                } else {
                    sortAscending(view.getId(), R.id.iv_jobs_time_date_ascending);
                }
                break;
            case R.id.rl_jobs_road_name:
                if (sortingViewId == view.getId()) {
                    if (isAscending) {
                        sortDescending(view.getId(), R.id.iv_jobs_road_name_descending);
                    } else {
                        sortAscending(view.getId(), R.id.iv_jobs_road_name_ascending);
                    }
                } else {
                    sortAscending(view.getId(), R.id.iv_jobs_road_name_ascending);
                }
                break;
            case R.id.rl_jobs_type_of_job:
                if (sortingViewId == view.getId()) {
                    if (isAscending) {
                        sortDescending(view.getId(), R.id.iv_jobs_type_of_job_descending);
                    } else {
                        sortAscending(view.getId(), R.id.iv_jobs_type_of_job_ascending);
                    }
                } else {
                    sortAscending(view.getId(), R.id.iv_jobs_type_of_job_ascending);
                }
                break;
            case R.id.rl_jobs_status:
                if (sortingViewId == view.getId()) {
                    if (isAscending) {
                        sortDescending(view.getId(), R.id.iv_jobs_status_descending);
                    } else {
                        sortAscending(view.getId(), R.id.iv_jobs_status_ascending);
                    }
                } else {
                    sortAscending(view.getId(), R.id.iv_jobs_status_ascending);
                }
                break;
            case R.id.rl_jobs_action:
                if (sortingViewId == view.getId()) {
                    if (isAscending) {
                        sortDescending(view.getId(), R.id.iv_jobs_action_descending);
                    } else {
                        sortAscending(view.getId(), R.id.iv_jobs_action_ascending);
                    }
                } else {
                    sortAscending(view.getId(), R.id.iv_jobs_action_ascending);
                }
                break;
        }
    }

    /**
     * Records the header and direction, lights only the given arrow, sorts the list returned by
     * getDataSet in place, then notifies the adapter. The Action header has no comparator case, so
     * for it only the arrow and direction change.
     */
    private void sortAscending(int sortingViewId, int ivViewId) {
        this.sortingViewId = sortingViewId;
        isAscending = true;
        ButterKnife.apply(ivViews, IV_SORTING_SELECTION, false);
        // Looked up through the activity's view tree, not through the ivViews list.
        getActivity().findViewById(ivViewId).setSelected(true);

        List<CampaignEntity> sortList = mJobsAdapter.getDataSet();
        switch (sortingViewId) {
            case R.id.rl_jobs_campaign_name:
                // Text columns compare case-insensitively; Time & Date compares the date strings
                // character by character.
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return first.getCampaignName().toLowerCase().compareToIgnoreCase(second.getCampaignName().toLowerCase());
                    }
                });
                break;
            case R.id.rl_jobs_time_date:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return first.getCampaignDate().compareTo(second.getCampaignDate());
                    }
                });
                break;
            case R.id.rl_jobs_road_name:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return first.getCampaignRoadName().toLowerCase().compareToIgnoreCase(second.getCampaignRoadName().toLowerCase());
                    }
                });
                break;
            case R.id.rl_jobs_type_of_job:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return first.getCampaignJobType().toLowerCase().compareToIgnoreCase(second.getCampaignJobType().toLowerCase());
                    }
                });
                break;
            case R.id.rl_jobs_status:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return first.getCampaignStatus().toLowerCase().compareToIgnoreCase(second.getCampaignStatus().toLowerCase());
                    }
                });
                break;
        }
        mJobsAdapter.notifyDataSetChanged();
    }

    /**
     * Does not store sortingViewId; onClick calls it only when that header is already recorded, so
     * the stored id stays correct.
     */
    private void sortDescending(int sortingViewId, int ivViewId) {
        isAscending = false;
        ButterKnife.apply(ivViews, IV_SORTING_SELECTION, false);
        getActivity().findViewById(ivViewId).setSelected(true);

        List<CampaignEntity> sortList = mJobsAdapter.getDataSet();
        switch (sortingViewId) {
            case R.id.rl_jobs_campaign_name:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        // Operands are swapped relative to sortAscending, which reverses the order
                        // for each column.
                        return second.getCampaignName().toLowerCase().compareToIgnoreCase(first.getCampaignName().toLowerCase());
                    }
                });
                break;
            case R.id.rl_jobs_time_date:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return second.getCampaignDate().compareTo(first.getCampaignDate());
                    }
                });
                break;
            case R.id.rl_jobs_road_name:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return second.getCampaignRoadName().toLowerCase().compareToIgnoreCase(first.getCampaignRoadName().toLowerCase());
                    }
                });
                break;
            case R.id.rl_jobs_type_of_job:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return second.getCampaignJobType().toLowerCase().compareToIgnoreCase(first.getCampaignJobType().toLowerCase());
                    }
                });
                break;
            case R.id.rl_jobs_status:
                Collections.sort(sortList, new Comparator<CampaignEntity>() {
                    @Override
                    public int compare(CampaignEntity first, CampaignEntity second) {
                        return second.getCampaignStatus().toLowerCase().compareToIgnoreCase(first.getCampaignStatus().toLowerCase());
                    }
                });
                break;
        }
        mJobsAdapter.notifyDataSetChanged();

    }

    private void setupJobsRecyclerView() {
        rv_jobs.setLayoutManager(new LinearLayoutManager(mContext));
        // Content changes then do not make the RecyclerView re-measure its own size.
        rv_jobs.setHasFixedSize(true);
        rv_jobs.setItemAnimator(new DefaultItemAnimator());
        rv_jobs.setNestedScrollingEnabled(false);
        rv_jobs.setAdapter(mJobsAdapter);
    }

    private void requestForAllJobs() {
        // The progress view is hidden again on both completion and error.
        showProgressLayout(mContext, true);
        // Read on every request: a profile save replaces the stored token while this list stays open.
        accessToken = Util.getStringPreference(mContext, "DistributorUserToken", "");
        // Runs on a new thread and delivers on the main thread, where the callbacks touch views
        // and the view model.
        Subscription subscription = Retrofit.getInstance(Constants.baseURL).getAllJobs(Constants.URL_API_DISTRIBUTOR_ALL_JOBS, accessToken, userID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<CampaignModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d("jobs_response", "onComplete()");
                        hideProgressLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("jobs_response", "onError()");
                        hideProgressLayout();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CampaignModel campaignModel) {
                        Log.d("jobs_response", "onNext()");
                        // A successful list replaces the cache; a response with a status other
                        // than 1 leaves the cache empty and only shows the message.
                        if (campaignModel.getStatus() == 1) {
                            List<CampaignEntity> campaignEntityList = new ArrayList<>();
                            // One entity per returned campaign; top-level fields are always
                            // copied, the job-detail fields only when a job detail is present,
                            // otherwise they keep the entity's defaults.
                            for (CampaignDetail campaignDetail : campaignModel.getCampaignDetail()) {
                                CampaignEntity campaignEntity = new CampaignEntity();
                                campaignEntity.setCampaignId(campaignDetail.getCampaignId());
                                campaignEntity.setCampaignName(campaignDetail.getCampaignName());
                                campaignEntity.setCampaignDate(campaignDetail.getDate());
                                campaignEntity.setJobId(campaignDetail.getJobId());
                                campaignEntity.setCampaignJobType(campaignDetail.getJobType());
                                campaignEntity.setCampaignRoadName(campaignDetail.getRoadName());
                                campaignEntity.setCampaignStatus(campaignDetail.getStatus());

                                if (campaignDetail.getJobDetail() != null) {
                                    campaignEntity.setBlocks(campaignDetail.getJobDetail().getBlocks());
                                    campaignEntity.setJobCampaignName(campaignDetail.getJobDetail().getCampaignName());
                                    campaignEntity.setCarPark(campaignDetail.getJobDetail().getCarPark());
                                    campaignEntity.setCategory(campaignDetail.getJobDetail().getCategory());
                                    campaignEntity.setJobDateTime(campaignDetail.getJobDetail().getDatetime());
                                    campaignEntity.setFullBlocks(campaignDetail.getJobDetail().getFullBlocks());
                                    campaignEntity.setPostalCode(campaignDetail.getJobDetail().getPostalCode());
                                    campaignEntity.setRemark(campaignDetail.getJobDetail().getRemark());
                                    campaignEntity.setJobRoadName(campaignDetail.getJobDetail().getRoadName());
                                    campaignEntity.setSlotName(campaignDetail.getJobDetail().getSlotName());
                                    campaignEntity.setSpotName(campaignDetail.getJobDetail().getSpotName());
                                    campaignEntity.setStatus(campaignDetail.getJobDetail().getStatus());
                                    campaignEntity.setTotalHbdBlock(campaignDetail.getJobDetail().getTotalHbdBlock());
                                    campaignEntity.setTotalPayble(campaignDetail.getJobDetail().getTotalPayble());
                                    campaignEntity.setJobType(campaignDetail.getJobDetail().getType());
                                    campaignEntity.setWagePerHb(campaignDetail.getJobDetail().getWagePerHb());
                                    campaignEntity.setJobUrl(campaignDetail.getJobDetail().getJobUrl());
                                    campaignEntity.setTotalCarPark(campaignDetail.getJobDetail().getTotalCarPark());
                                    campaignEntity.setWagePerCarPark(campaignDetail.getJobDetail().getWagePerCarPark());
                                    campaignEntity.setFlyerCount(campaignDetail.getJobDetail().getFlyerCount());
                                    campaignEntity.setJobDate(campaignDetail.getJobDetail().getJobDate());
                                    campaignEntity.setStartTime(campaignDetail.getJobDetail().getStartTime());
                                    campaignEntity.setEndTime(campaignDetail.getJobDetail().getEndTime());
                                    campaignEntity.setTotalTime(campaignDetail.getJobDetail().getTotalTime());
                                    campaignEntity.setPayableAmount(campaignDetail.getJobDetail().getTotalPayable());
                                }

                                campaignEntityList.add(campaignEntity);
                            }

                            // Replacing the campaigns updates the screen through the
                            // getAllCampaigns observer, not through this method. The old rows go
                            // in the same transaction, so the getAllLocalCampaigns observer never
                            // sees current jobs as gone.
                            mCampaignViewModel.replaceAll(campaignEntityList);

                            // One local record per job, carrying only campaign id, job id and
                            // campaign status copied from the entities just built.
                            List<CampaignLocalEntity> campaignLocalEntityList = new ArrayList<>();
                            for (CampaignEntity ce : campaignEntityList) {
                                CampaignLocalEntity campaignLocalEntity = new CampaignLocalEntity();
                                campaignLocalEntity.setCampaignId(ce.getCampaignId());
                                campaignLocalEntity.setJobId(ce.getJobId());
                                campaignLocalEntity.setStatus(ce.getCampaignStatus());
                                campaignLocalEntityList.add(campaignLocalEntity);
                            }
                            mCampaignViewModel.insertAllLocalCampaigns(campaignLocalEntityList);
                        } else {
                            mCampaignViewModel.deleteAll();
                            showSnackBar(mainView, campaignModel.getMessage());
                        }
                    }
                });

        // Kept so onDestroyView can cancel it; each refresh adds another entry rather than
        // replacing the previous one.
        apiSubscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the view goes, so onNext and hideProgressLayout do not
        // run against a destroyed view; subscriptions already finished are skipped.
        for (Subscription sub : apiSubscriptions) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        super.onDestroyView();
    }
}
