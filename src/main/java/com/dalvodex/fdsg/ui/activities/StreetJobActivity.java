/*
 * Shows one job's details, received as a serialized CampaignEntity extra, along with a count of
 * its stored photos, and links to a photo screen and sharing. onCreate reads the extra before
 * bindUI, because bindUI fills the text views from it. bindUI also derives jobID and, with the
 * stored distributor user name, the pending and complete image folder paths. onStart runs after
 * onCreate and counts the files in both folders, and onClick routes back, photo and share taps.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.io.File;

public class StreetJobActivity extends BaseAcivity implements View.OnClickListener
{
    @BindView(R.id.tv_blueToolbarTitle) TextView tv_toolbar_title;
    @BindView(R.id.iv_blueToolbarBack) ImageView iv_toolbar_back;
    @BindView(R.id.tv_street_status) TextView tv_status;
    @BindView(R.id.tv_street_timeAndDate) TextView tv_timeAndDate;
    @BindView(R.id.tv_street_remark) TextView tv_remark;
    @BindView(R.id.tv_street_typeOfJob) TextView tv_typeOfJob;
    @BindView(R.id.tv_street_roadName) TextView tv_roadName;
    @BindView(R.id.tv_street_spotNames) TextView tv_spotNames;
    @BindView(R.id.tv_street_slotNames) TextView tv_slotNames;
    @BindView(R.id.tv_street_jobDate) TextView tv_jobDate;
    @BindView(R.id.tv_street_campaignName) TextView tv_campaignName;
    @BindView(R.id.tv_street_startTime) TextView tv_startTime;
    @BindView(R.id.tv_street_endTime) TextView tv_endTime;
    @BindView(R.id.tv_street_totalTime) TextView tv_totalTime;
    @BindView(R.id.tv_street_payableAmount) TextView tv_payableAmount;
    @BindView(R.id.iv_street_facebookShare) ImageView iv_facebookShare;
    @BindView(R.id.tv_street_totalPhotos) TextView tv_totalPhotos;
    @BindView(R.id.rl_street_photos) RelativeLayout rl_photos;
    /**
     * Null when the intent carries no "extras_job_details" extra; in that case all detail text
     * views keep their layout text.
     */
    private CampaignEntity mJobDetails;
    /**
     * Stays null when the job or its ID is missing, and is still passed to JobImageUtility and to
     * the photo screen.
     */
    private String jobID;
    private String username;
    private String pendingImageDirPath;
    private String completeImageDirPath;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_job);
        populateJobDetailsFromBundle();
        bindUI();
    }

    private void bindUI()
    {
        ButterKnife.bind(this);
        mContext = this;
        // Empty when no distributor user name is stored; it feeds into both image folder paths.
        username = Util.getStringPreference(mContext, "DistributorUserName", "");
        tv_toolbar_title.setText(getString(R.string.text_campaignOrAssignment));
        iv_toolbar_back.setVisibility(View.VISIBLE);
        // Each value is copied only when it is non-null, so a missing field leaves that view's
        // default text.
        if(mJobDetails != null)
        {
            if(mJobDetails.getJobId() != null)
            {
                jobID = mJobDetails.getJobId();
            }
            if(mJobDetails.getJobCampaignName() != null)
            {
                tv_campaignName.setText(mJobDetails.getJobCampaignName());
            }
            if(mJobDetails.getRemark() != null)
            {
                tv_remark.setText(mJobDetails.getRemark());
            }
            if(mJobDetails.getJobRoadName() != null)
            {
                tv_roadName.setText(mJobDetails.getJobRoadName());
            }
            if(mJobDetails.getStatus() != null)
            {
                tv_status.setText(mJobDetails.getStatus());
            }
            if(mJobDetails.getJobDateTime() != null)
            {
                tv_timeAndDate.setText(mJobDetails.getJobDateTime());
            }
            if(mJobDetails.getJobType() != null)
            {
                tv_typeOfJob.setText(mJobDetails.getJobType());
            }
            if(mJobDetails.getSpotName() != null)
            {
                tv_spotNames.setText(mJobDetails.getSpotName());
            }
            if(mJobDetails.getSlotName() != null)
            {
                tv_slotNames.setText(mJobDetails.getSlotName());
            }
            if(mJobDetails.getJobDate() != null)
            {
                tv_jobDate.setText(mJobDetails.getJobDate());
            }
            if(mJobDetails.getStartTime() != null)
            {
                tv_startTime.setText(mJobDetails.getStartTime());
            }
            if(mJobDetails.getEndTime() != null)
            {
                tv_endTime.setText(mJobDetails.getEndTime());
            }
            if(mJobDetails.getTotalTime() != null)
            {
                tv_totalTime.setText(mJobDetails.getTotalTime());
            }
            if(mJobDetails.getPayableAmount() != null)
            {
                tv_payableAmount.setText(mJobDetails.getPayableAmount());
            }
        }
        // Must follow the jobID assignment above, and must happen before onStart, which opens
        // these two paths.
        pendingImageDirPath = JobImageUtility.getPendingImagesPath(mContext, username, jobID);
        completeImageDirPath = JobImageUtility.getCompleteImagesPath(mContext, username, jobID);
        // set on click listener
        iv_toolbar_back.setOnClickListener(this);
        rl_photos.setOnClickListener(this);
        iv_facebookShare.setOnClickListener(this);
    }

    private void populateJobDetailsFromBundle()
    {
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("extras_job_details")) {
            mJobDetails = (CampaignEntity) getIntent().getExtras().getSerializable("extras_job_details");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the count also reflects photos changed
        // in JobPhotosActivity.
        File pending = new File(pendingImageDirPath);
        File completed = new File(completeImageDirPath);
        int pendingFiles = pending.listFiles().length;
        int completedFiles = completed.listFiles().length;
        // The total sums both folders. For example, 2 pending plus 1 complete gives "3 photos",
        // and a total of exactly 1 gives "1 photo".
        int totalPhotos = pendingFiles + completedFiles;
        if(totalPhotos > 0) // photo exist
        {
            // show photo totals
            tv_totalPhotos.setText(totalPhotos > 1 ? totalPhotos + " photos" : totalPhotos + " photo");
        }
        else
        {
            // no photos
            // show no photos
            tv_totalPhotos.setText(getString(R.string.text_noPhotoSoFar));
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back icon, the photos row and the share icon, told apart by view
        // ID.
        switch (v.getId())
        {
            case R.id.iv_blueToolbarBack:
                onBackPressed();
                break;
            case R.id.rl_street_photos:
                navigateToJobPhotos();
                break;
            case R.id.iv_street_facebookShare:
                // The share link comes from the job URL, so without job details the tap does
                // nothing.
                if(mJobDetails != null)
                {
                    String imageLink = ""; // place holder for image link
                    String shareLink = mJobDetails.getJobUrl();
                    doShareLink(imageLink, shareLink);
                }
                break;
        }
    }

    /**
     * Passes the job ID plus the campaign job type, ID and name under these string keys.
     */
    private void navigateToJobPhotos()
    {
        Intent intent = new Intent(mContext, JobPhotosActivity.class);
        intent.putExtra("jobIdExtra", jobID);
        intent.putExtra("jobTypeExtra", mJobDetails.getCampaignJobType());
        intent.putExtra("campaignIdExtra", mJobDetails.getCampaignId());
        intent.putExtra("campaignNameExtra", mJobDetails.getCampaignName());
        startActivity(intent);
        // Uses the same right-to-left slide as the other screen changes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
