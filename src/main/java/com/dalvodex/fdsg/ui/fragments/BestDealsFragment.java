/*
 * Shows one deal image loaded with Glide, and opens SearchActivity on the deal's link when the
 * image is tapped. The image address and link travel in the arguments bundle built by newInstance
 * and are read back in onCreateView, so they survive the fragment being recreated.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.ui.activities.SearchActivity;

public class BestDealsFragment extends BaseFragment {
    public final static String BUNDLE_KEY_BEST_DEAL_IMAGE = "bestDealImage";
    public final static String BUNDLE_KEY_BEST_DEAL_LINK = "bestDealLink";

    @BindView(R.id.iv_best_deal_image)
    ImageView ivImage;

    private String image;
    private String link;

    public BestDealsFragment() {
        // Required empty public constructor
    }

    /**
     * Create instances through this factory; a fragment built with the bare constructor has no
     * arguments, so image and link stay null.
     */
    public static BestDealsFragment newInstance(String dealImage, String dealLink) {
        BestDealsFragment fragment = new BestDealsFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_BEST_DEAL_IMAGE, dealImage);
        args.putString(BUNDLE_KEY_BEST_DEAL_LINK, dealLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind layout
        mainView = inflater.inflate(R.layout.fragment_best_deals, container, false);
        bindUI();
        return mainView;
    }

    private void bindUI() {
        ButterKnife.bind(this, mainView);

        // Must run before the Glide load and the click listener, both of which read image and
        // link.
        populateValuesFromBundle(getArguments());

        // Glide.with(getActivity()) ties the request to the hosting activity's lifecycle.
        Glide.with(getActivity()).load(image).into(ivImage);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), SearchActivity.class);
                // The link is read when the image is tapped, so it carries the value loaded from
                // the arguments.
                intent.putExtra("webURL", link);
                intent.putExtra("toolbarTitle", getString(R.string.text_bestDeal));
                startActivity(intent);
            }
        });
    }

    private void populateValuesFromBundle(Bundle arguments) {
        // Missing arguments or a missing key leave the field as it was, which is null on first
        // creation.
        if (arguments != null){
            if (arguments.containsKey(BUNDLE_KEY_BEST_DEAL_IMAGE)) {
                this.image = arguments.getString(BUNDLE_KEY_BEST_DEAL_IMAGE);
            }

            if (arguments.containsKey(BUNDLE_KEY_BEST_DEAL_LINK)) {
                this.link = arguments.getString(BUNDLE_KEY_BEST_DEAL_LINK);
            }
        }
    }
}
