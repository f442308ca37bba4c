/*
 * Shows one car-park job read from a serialized CampaignEntity in the launching intent, fills its
 * text fields, draws each comma-separated car park as a highlighted chip, and counts the photos
 * stored on disk for the job. onCreate reads the extras before binding, so bindUI can fill views
 * from mJobDetails and take jobID, which then names the pending and complete image folders.
 * onStart counts the files in those folders. Clicks go back, open JobPhotosActivity with the job's
 * ids, or share the job URL through BaseAcivity's Facebook share.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.utils.JobImageUtility;
import com.dalvodex.fdsg.utils.Util;
import com.dalvodex.fdsg.widgets.span.RoundedCornersBackgroundSpan;

import java.io.File;

public class CarParkJobActivity extends BaseAcivity implements View.OnClickListener {

    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_toolbar_title;
    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_toolbar_back;
    @BindView(R.id.tv_car_park_campaignName)
    TextView tv_campaignName;
    @BindView(R.id.tv_car_park_car)
    TextView tv_car;
    @BindView(R.id.tv_car_park_totalCarPark)
    TextView tv_totalCarPark;
    @BindView(R.id.tv_car_park_wagePerCarPark)
    TextView tv_wagePerCarPark;
    @BindView(R.id.tv_car_park_totalPayable)
    TextView tv_totalPayable;
    @BindView(R.id.tv_car_park_category)
    TextView tv_category;
    @BindView(R.id.tv_car_park_postalCode)
    TextView tv_postalCode;
    @BindView(R.id.tv_car_park_remark)
    TextView tv_remark;
    @BindView(R.id.tv_car_park_roadName)
    TextView tv_roadName;
    @BindView(R.id.tv_car_park_status)
    TextView tv_status;
    @BindView(R.id.tv_car_park_timeAndDate)
    TextView tv_timeAndDate;
    @BindView(R.id.tv_car_park_typeOfJob)
    TextView tv_typeOfJob;
    @BindView(R.id.rl_car_park_photos)
    RelativeLayout rl_photos;
    @BindView(R.id.iv_car_park_facebookShare)
    ImageView iv_facebookShare;
    @BindView(R.id.tv_car_park_totalPhotos)
    TextView tv_totalPhotos;

    /**
     * Null when the intent carried no extras_job_details; bindUI then leaves every job view
     * untouched and jobID stays null.
     */
    private CampaignEntity mJobDetails;
    private String jobID;

    /**
     * Image folder paths for this user and job, set at the end of bindUI and read in onStart.
     */
    private String pendingImageDirPath, completeImageDirPath;

    private String username;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_park_job);
        // Must run before bindUI, which fills the views from mJobDetails.
        populateJobDetailsFromBundle();
        bindUI();
    }

    private void bindUI() {
        ButterKnife.bind(this);
        mContext = this;
        // Empty when no user name is stored; it is passed with jobID to build the image folder
        // paths.
        username = Util.getStringPreference(mContext, "DistributorUserName", "");
        tv_toolbar_title.setText(getString(R.string.text_campaignOrAssignment));
        iv_toolbar_back.setVisibility(View.VISIBLE);

        if (mJobDetails != null) {

            if (mJobDetails.getJobId() != null) {
                jobID = mJobDetails.getJobId();
            }
            if (mJobDetails.getJobCampaignName() != null) {
                tv_campaignName.setText(mJobDetails.getJobCampaignName());
            }
            if (mJobDetails.getCategory() != null) {
                tv_category.setText(mJobDetails.getCategory());
            }
            if (mJobDetails.getPostalCode() != null) {
                tv_postalCode.setText(mJobDetails.getPostalCode());
            }
            if (mJobDetails.getRemark() != null) {
                tv_remark.setText(mJobDetails.getRemark());
            }
            if (mJobDetails.getJobRoadName() != null) {
                tv_roadName.setText(mJobDetails.getJobRoadName());
            }
            if (mJobDetails.getStatus() != null) {
                tv_status.setText(mJobDetails.getStatus());
            }
            if (mJobDetails.getJobDateTime() != null) {
                tv_timeAndDate.setText(mJobDetails.getJobDateTime());
            }
            if (mJobDetails.getJobType() != null) {
                tv_typeOfJob.setText(mJobDetails.getJobType());
            }

            if (mJobDetails.getCarPark() != null) {
                // The raw text is cleared at once; the field is filled again below only when the
                // value is non-empty.
                tv_car.setText(mJobDetails.getCarPark());
                tv_car.setText("");

                // For example "A1,B2" gives two parts, each drawn as its own chip, and a value
                // without commas gives one. For "," split drops the trailing empty strings and
                // returns an empty array, so the fallback below shows the raw value as a single
                // chip.
                String[] result = mJobDetails.getCarPark().split(",");
                if (mJobDetails.getCarPark().length() > 0) {


                    if (result.length <= 0) {
                        result = new String[]{mJobDetails.getCarPark()};
                    }
                    tv_car.setText(highlightBlockText(result));
                }


            }
            if (mJobDetails.getTotalCarPark() != null) {
                tv_totalCarPark.setText(mJobDetails.getTotalCarPark());
            }

            if (mJobDetails.getWagePerCarPark() != null) {
                tv_wagePerCarPark.setText(mJobDetails.getWagePerCarPark());
            }

            if (mJobDetails.getTotalPayble() != null) {
                tv_totalPayable.setText(mJobDetails.getTotalPayble());
            }

        }

        pendingImageDirPath = JobImageUtility.getPendingImagesPath(mContext, username, jobID);
        completeImageDirPath = JobImageUtility.getCompleteImagesPath(mContext, username, jobID);

        iv_toolbar_back.setOnClickListener(this);
        rl_photos.setOnClickListener(this);
        iv_facebookShare.setOnClickListener(this);
    }

    /**
     * Joins the parts into one spannable, each a rounded-corner chip in the same fill color, with
     * padding, corner radius and spacing taken from dimension resources.
     */
    private Spannable highlightBlockText(String[] array) {

        RoundedCornersBackgroundSpan.Builder builder = new RoundedCornersBackgroundSpan.Builder(this)
                .setTextPaddingRes(R.dimen.highlight_padding)
                .setCornersRadiusRes(R.dimen.highlight_radius);
        for (int i = 0; i < array.length; i++) {
            final SpannableString text = new SpannableString(array[i]);

            if (!TextUtils.isEmpty("#FF99DDE2")) {
                builder.addTextPart(text, Color.parseColor("#FF99DDE2"));
            } else {
                builder.addTextPart(text);
            }
        }
        return builder.setTextAlignment(0)
                .setPartsSpacingRes(R.dimen.highlight_spacing)
                .build();
    }

    /**
     * Leaves mJobDetails null if the intent has no extras or lacks the key.
     */
    private void populateJobDetailsFromBundle() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("extras_job_details")) {
                mJobDetails = (CampaignEntity) getIntent().getExtras().getSerializable("extras_job_details");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the count is refreshed after returning from the photos screen.
        // Both folders must exist as directories, since listFiles returns null otherwise. For
        // example, 2 pending plus 1 complete files shows "3 photos", and exactly 1 shows "1
        // photo".
        int count = new File(pendingImageDirPath).listFiles().length + new File(completeImageDirPath).listFiles().length;
        if (count > 0) {
            tv_totalPhotos.setText(count > 1 ? count + " photos" : count + " photo");
        } else
            tv_totalPhotos.setText(getString(R.string.text_noPhotoSoFar));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_blueToolbarBack:
                onBackPressed();
                break;
            case R.id.rl_car_park_photos:
                navigateToJobPhotos();
                break;
            case R.id.iv_car_park_facebookShare:
                // With no job details there is no URL, so the share is skipped.
                if (mJobDetails!=null){
                    doShareLink("", mJobDetails.getJobUrl());
                }

                break;
        }
    }

    /**
     * Hands jobID and the campaign's job type, id and name to JobPhotosActivity, then slides it in
     * from the right.
     */
    private void navigateToJobPhotos() {
        Intent intent = new Intent(mContext, JobPhotosActivity.class);
        intent.putExtra("jobIdExtra", jobID);
        intent.putExtra("jobTypeExtra", mJobDetails.getCampaignJobType());
        intent.putExtra("campaignIdExtra", mJobDetails.getCampaignId());
        intent.putExtra("campaignNameExtra", mJobDetails.getCampaignName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
