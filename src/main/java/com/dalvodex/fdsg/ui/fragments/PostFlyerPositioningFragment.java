/*
 * Second step of posting a flyer. The user picks a location and a category from two list dialogs
 * and may enter a price, then Save passes those values to PostFlyerOfferFragment. When an existing
 * FlyerData is supplied, its ids and price prefill the form, and the ids are turned into visible
 * names once the locations-and-categories request returns. The dialogs' adapters and the response
 * handler share locationList and categoryList, so onCreateView must create the lists and dialogs
 * before it sends the request. Subscriptions are gathered and cancelled in onDestroyView.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.adapter.CategoriesAdapter;
import com.dalvodex.fdsg.adapter.LocationsAdapter;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.FlyerData;
import com.dalvodex.fdsg.model.LocationAndCategoryModel;
import com.dalvodex.fdsg.retrofit.Retrofit;
import com.dalvodex.fdsg.utils.Constants;
import com.dalvodex.fdsg.utils.Util;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostFlyerPositioningFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_LOCATION = "arg_location";
    private static final String ARG_CATEGORY = "arg_category";
    private static final String ARG_PRICE = "arg_price";

    /**
     * Read from preferences in bindUI. An empty string is used when no token is stored, and the
     * request is still sent with it.
     */
    private String accessToken;
    /**
     * Seeded from flyerData in onCreate and overwritten when a dialog row is picked. It stays null
     * for a new flyer until the user picks a location, and it is passed on as is.
     */
    private String locationID;
    private String categoryID;
    /**
     * Null for a new flyer. updateData replaces it with whatever the next step reports back.
     */
    private FlyerData flyerData = null;
    /**
     * These lists are handed by reference to the adapters. The response handler clears and refills
     * them rather than assigning new lists, so the adapters keep seeing the same objects.
     */
    private List<LocationAndCategoryModel.Location> locationList;
    private List<LocationAndCategoryModel.Category> categoryList;
    /**
     * Collects every request started by this view so that onDestroyView can cancel any still
     * running.
     */
    private List<Subscription> apiSubscriptions;

    private Dialog locationsDialog;
    private Dialog categoriesDialog;
    /**
     * These error views live inside the dialogs, not in the fragment layout. They stay visible
     * until a non-empty list arrives.
     */
    private TextView tv_locationError;
    private TextView tv_categoryError;
    private LocationsAdapter locationsAdapter;
    private CategoriesAdapter categoriesAdapter;

    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;
    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_back;
    @BindView(R.id.et_positioning_location)
    EditText et_location;
    @BindView(R.id.et_positioning_category)
    EditText et_category;
    @BindView(R.id.et_positioning_price)
    EditText et_price;
    @BindView(R.id.btn_positioning_save)
    Button btn_save;
    @BindView(R.id.btn_positioning_cancel)
    Button btn_cancel;

    /**
     * Without flyerData no arguments are set at all, so onCreate leaves every field null and the
     * form starts empty.
     */
    public static PostFlyerPositioningFragment newInstance(FlyerData flyerData) {
        PostFlyerPositioningFragment fragment = new PostFlyerPositioningFragment();
        if (flyerData != null) {
            Bundle args = new Bundle();
            args.putSerializable("flyerData", flyerData);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the ids are taken here. Their display names are unknown until the server lists
        // arrive, and the price is filled later in bindUI once the views exist.
        if (getArguments() != null) {
            if (getArguments().containsKey("flyerData")) {
                flyerData = (FlyerData) getArguments().getSerializable("flyerData");
            }

            if (flyerData != null) {
                locationID = flyerData.getLocation();
                categoryID = flyerData.getCategory();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. bindUI creates the lists, the dialog setups wrap them in adapters and
        // fetch the error views, and only then can the request callbacks touch all of these.
        mainView = inflater.inflate(R.layout.fragment_post_position, container, false);
        bindUI();
        setupLocationsDialog();
        setupCategoriesDialog();
        requestForLocationAndCategories();
        return mainView;
    }

    private void bindUI() {
        ButterKnife.bind(this, mainView);

        tv_title.setText(getString(R.string.text_positioning));
        iv_back.setVisibility(View.VISIBLE);

        accessToken = Util.getStringPreference(getActivity(), "FDSGUserToken", "");

        apiSubscriptions = new ArrayList<>();
        locationList = new ArrayList<>();
        categoryList = new ArrayList<>();

        iv_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        et_location.setOnClickListener(this);
        et_category.setOnClickListener(this);

        // Only the price can be prefilled directly. The location and category fields need the
        // names from the response.
        if (flyerData != null) {
            et_price.setText(flyerData.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the back arrow, both buttons and both fields. The fields open
        // their dialogs on click instead of taking typed input.
        switch (v.getId()) {
            case R.id.iv_blueToolbarBack:
                getActivity().onBackPressed();
                break;

            case R.id.et_positioning_location:
                locationsDialog.show();
                break;

            case R.id.et_positioning_category:
                categoriesDialog.show();
                break;

            case R.id.btn_positioning_save:
                postPositioning();
                break;

            case R.id.btn_positioning_cancel:
                // Cancel ends the whole activity with RESULT_CANCELED. Back only pops this screen.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
        }
    }

    /**
     * This method is used to validate input fields & navigate to next step fragment
     */
    private void postPositioning() {
        // Only the category text is checked. An empty location (locationID may be null) or an
        // empty price is passed on unchanged.
        if (et_category.getText().toString().length() > 0) {
            PostFlyerOfferFragment postFlyerOfferFragment =
                    PostFlyerOfferFragment.newInstance(locationID, categoryID, et_price.getText().toString().trim(), flyerData);

            // The next step reports edited data through this listener. updateData stores it and
            // marks the activity result as RESULT_OK.
            postFlyerOfferFragment.setOnFlyerDataChangedListener(new PostFlyerOfferFragment.OnFlyerDataChangedListener() {
                @Override
                public void onFlyerDataChanged(FlyerData flyerData) {
                    updateData(flyerData);
                }
            });

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The enter animation slides in from the right and the pop-exit slides out to the
            // left. The exit and pop-enter animations are none.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.fragment_slide_out_left);
            fragmentTransaction.replace(R.id.fl_post_flyer_fragment_container, postFlyerOfferFragment, postFlyerOfferFragment.getClass().getName());
            // Going back pops to this fragment. Its view is then recreated, which builds new
            // dialogs and sends the request again.
            fragmentTransaction.addToBackStack(getClass().getName());
            fragmentTransaction.commit();
        } else {
            showSnackBar(mainView, getString(R.string.text_validation_category));
        }
    }

    /**
     * This method is responsible to request for available location & category
     */
    private void requestForLocationAndCategories() {
        // The error views are shown before any data exists. onNext hides each one only when its
        // list turns out non-empty.
        tv_locationError.setVisibility(View.VISIBLE);
        tv_categoryError.setVisibility(View.VISIBLE);

        // The network call runs on a new thread, and its callbacks come back on the main thread
        // because they update views.
        Subscription subscription = Retrofit.getInstance(Constants.baseURL).getLocationAndCategories(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationAndCategoryModel>() {
                    @Override
                    public void onCompleted() {
                        Log.d("loc_cat_response", "onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("loc_cat_response", "onError()");
                        e.printStackTrace();
                        tv_locationError.setText(getString(R.string.text_error_somethingWentWrong));
                        tv_categoryError.setText(getString(R.string.text_error_somethingWentWrong));
                    }

                    @Override
                    public void onNext(LocationAndCategoryModel response) {
                        Log.d("loc_cat_response", "onNext()");
                        // Status 1 is treated as success. Any other status shows the server
                        // message in both dialogs.
                        if (response.getStatus() == 1) {
                            /* updating locations adapter */
                            locationList.clear();
                            locationList.addAll(response.getLocations());
                            locationsAdapter.notifyDataSetChanged();

                            if (locationList.size() > 0) {
                                tv_locationError.setVisibility(View.GONE);
                                // The prefilled id is matched by equality. For example, locationID
                                // "7" selects the first location whose id equals "7" and shows its
                                // name, and with no match the field stays blank.
                                if (locationID != null && !TextUtils.isEmpty(locationID)) {
                                    for (int i = 0; i < locationList.size(); i++) {
                                        LocationAndCategoryModel.Location location = locationList.get(i);
                                        if (location.getId().equals(locationID)) {
                                            et_location.setText(locationList.get(i).getName());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                tv_locationError.setVisibility(View.VISIBLE);
                                tv_locationError.setText(getString(R.string.text_error_noLocation));
                            }

                            /* updating categories adapter */
                            categoryList.clear();
                            categoryList.addAll(response.getCategories());
                            categoriesAdapter.notifyDataSetChanged();

                            if (categoryList.size() > 0) {
                                tv_categoryError.setVisibility(View.GONE);
                                if (categoryID != null && !TextUtils.isEmpty(categoryID)) {
                                    for (int i = 0; i < categoryList.size(); i++) {
                                        LocationAndCategoryModel.Category category = categoryList.get(i);
                                        if (category.getId().equals(categoryID)) {
                                            // Category names are parsed as HTML, so markup or
                                            // entities in them are rendered rather than shown raw.
                                            et_category.setText(Html.fromHtml(categoryList.get(i).getName()));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                tv_categoryError.setVisibility(View.VISIBLE);
                                tv_categoryError.setText(getString(R.string.text_error_noCategory));
                            }
                        } else {
                            // The error views remain visible here, so the dialogs show the message
                            // instead of an empty list.
                            tv_locationError.setText(response.getMessage());
                            tv_categoryError.setText(response.getMessage());
                        }
                    }
                });
        // Kept so that onDestroyView can stop callbacks from reaching views that no longer exist.
        apiSubscriptions.add(subscription);
    }

    /**
     * This method is used to populate locations data on dialog
     */
    private void setupLocationsDialog() {
        // Each view builds its dialog once, and the dialog appears only when the location field is
        // tapped.
        locationsDialog = showDialog(getActivity(), R.layout.custom_common_dialog);
        TextView title = locationsDialog.findViewById(R.id.tv_common_dialog_title);
        title.setText("Select Location");
        tv_locationError = locationsDialog.findViewById(R.id.tv_common_dialog_error);
        RecyclerView recyclerView = locationsDialog.findViewById(R.id.rv_commonRecyclerView);

        locationsAdapter = new LocationsAdapter(getActivity(), locationList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(locationsAdapter);
        locationsAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // A pick stores the id as a string for the next step and shows the name, then
                // closes the dialog.
                locationID = locationList.get(position).getId().toString();
                et_location.setText(locationList.get(position).getName());
                locationsDialog.dismiss();
            }
        });
    }

    /**
     * This method is used to populate categories data on dialog
     */
    private void setupCategoriesDialog() {
        categoriesDialog = showDialog(getActivity(), R.layout.custom_common_dialog);
        TextView title = categoriesDialog.findViewById(R.id.tv_common_dialog_title);
        title.setText("Select Category");
        tv_categoryError = categoriesDialog.findViewById(R.id.tv_common_dialog_error);
        RecyclerView recyclerView = categoriesDialog.findViewById(R.id.rv_commonRecyclerView);

        categoriesAdapter = new CategoriesAdapter(getActivity(), categoryList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(categoriesAdapter);
        categoriesAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The same flow as for locations, except that the name is rendered as HTML, as in
                // onNext.
                categoryID = categoryList.get(position).getId().toString();
                et_category.setText(Html.fromHtml(categoryList.get(position).getName()));
                categoriesDialog.dismiss();
            }
        });
    }

    /**
     * Called from the next step's listener. RESULT_OK tells the launching activity that the flyer
     * changed, even if the user later leaves from this screen.
     */
    public void updateData(FlyerData flyerData) {
        this.flyerData = flyerData;
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDestroyView() {
        // Null or already finished subscriptions are skipped. Unsubscribing the rest keeps late
        // responses from writing to dead views.
        for (Subscription subscription : apiSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // The dialogs belong to this view; a new pair is made when the view is created again.
        locationsDialog.dismiss();
        categoriesDialog.dismiss();
        super.onDestroyView();
    }
}
