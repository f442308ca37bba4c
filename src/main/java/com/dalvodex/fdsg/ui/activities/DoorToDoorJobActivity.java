/*
 * Shows the details of one door-to-door job passed in through the launching intent, and lets the
 * user open the job's photos or share its link. onCreate first reads the job entity from the
 * intent extras, then binds the views and fills each text field from that entity. It also derives
 * the pending and complete photo directory paths from the stored distributor user name and the job
 * id. onStart later counts the files in those two directories, so it depends on bindUI having
 * already set both paths. Clicks on the back icon, the photos row and the share icon all go
 * through one onClick.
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

public class DoorToDoorJobActivity extends BaseAcivity implements View.OnClickListener {

    /**
     * Set to this activity in bindUI and used for preferences, the image path helpers and the
     * photos intent.
     */
    private Context mContext;

    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_toolbar_title;
    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_toolbar_back;

    @BindView(R.id.tv_door_to_door_remark)
    TextView tv_remark;
    @BindView(R.id.tv_door_to_door_campaignName)
    TextView tv_campaignName;
    @BindView(R.id.tv_door_to_door_blockNo)
    TextView tv_blockNo;
    @BindView(R.id.tv_door_to_door_category)
    TextView tv_category;
    @BindView(R.id.tv_door_to_door_fullBlocks)
    TextView tv_fullBlocks;
    @BindView(R.id.tv_door_to_door_postalCode)
    TextView tv_postalCode;
    @BindView(R.id.tv_door_to_door_roadName)
    TextView tv_roadName;
    @BindView(R.id.tv_door_to_door_timeAndDate)
    TextView tv_timeAndDate;
    @BindView(R.id.tv_door_to_door_status)
    TextView tv_status;
    @BindView(R.id.tv_door_to_door_totalHDB)
    TextView tv_totalHDB;
    @BindView(R.id.tv_door_to_door_wagePerHB)
    TextView tv_wagePerHB;
    @BindView(R.id.tv_door_to_door_typeOfJob)
    TextView tv_typeOfJob;
    @BindView(R.id.tv_door_to_door_totalPayable)
    TextView tv_totalPayable;
    @BindView(R.id.tv_door_to_door_totalPhotos)
    TextView tv_totalPhotos;

    /**
     * Job shown on screen, or null when the intent had no "extras_job_details" extra; in that case
     * every text field keeps its layout text.
     */
    private CampaignEntity mJobDetails;
    @BindView(R.id.rl_door_to_door_photos)
    RelativeLayout rl_photos;
    @BindView(R.id.iv_door_to_door_facebookShare)
    ImageView iv_fbShare;

    /**
     * Copied from mJobDetails in bindUI; stays null when there are no details or no id, and that
     * value still goes to the path helpers and the photos screen.
     */
    private String jobID;
    private String username;
    /**
     * Both paths are set once in bindUI and read in onStart to count the job's photos.
     */
    private String pendingImageDirPath;
    private String completeImageDirPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_to_door);

        // Must run before bindUI, which reads mJobDetails and derives jobID from it.
        populateJobDetailsFromBundle();
        bindUI();
    }

    private void bindUI() {
        // Views are bound first because every field access below relies on them.
        ButterKnife.bind(this);
        mContext = this;

        // Falls back to "" when no user name has been stored; the value feeds the photo directory
        // paths.
        username = Util.getStringPreference(mContext, "DistributorUserName", "");
        tv_toolbar_title.setText(getString(R.string.text_campaignOrAssignment));
        iv_toolbar_back.setVisibility(View.VISIBLE);

        if (mJobDetails != null) {
            if (mJobDetails.getJobId() != null) {
                jobID = mJobDetails.getJobId();
            }

            if (mJobDetails.getBlocks() != null) {
                tv_blockNo.setText("");
                // For example "12,14A" splits into "12" and "14A", and each is shown as its own
                // highlighted part.
                String[] blockArray = mJobDetails.getBlocks().split(",");

                // An empty string skips highlighting, so the view keeps the text cleared just
                // above.
                if (mJobDetails.getBlocks().length() > 0) {
                    // A value made only of commas, such as ",,", splits to an empty array because
                    // trailing empty strings are dropped, so the whole raw string is shown as one
                    // part.
                    if (blockArray.length <= 0) {
                        blockArray = new String[]{mJobDetails.getBlocks()};
                    }
                    tv_blockNo.setText(highlightBlockText(blockArray));
                }
            }

            if (mJobDetails.getFullBlocks() != null) {
                tv_fullBlocks.setText("");
                String[] fullBlockArray = mJobDetails.getFullBlocks().split(",");

                if (mJobDetails.getFullBlocks().length() > 0) {
                    if (fullBlockArray.length <= 0) {
                        fullBlockArray = new String[]{mJobDetails.getFullBlocks()};
                    }
                    tv_fullBlocks.setText(highlightBlockText(fullBlockArray));

                }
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

            if (mJobDetails.getTotalHbdBlock() != null) {
                tv_totalHDB.setText(mJobDetails.getTotalHbdBlock());
            }

            if (mJobDetails.getWagePerHb() != null) {
                tv_wagePerHB.setText(mJobDetails.getWagePerHb());
            }

            if (mJobDetails.getJobType() != null) {
                tv_typeOfJob.setText(mJobDetails.getJobType());
            }

            if (mJobDetails.getTotalPayble() != null) {
                tv_totalPayable.setText(mJobDetails.getTotalPayble());
            }
        }

        // Computed whether or not job details were present, so onStart always has both paths.
        pendingImageDirPath = JobImageUtility.getPendingImagesPath(mContext, username, jobID);
        completeImageDirPath = JobImageUtility.getCompleteImagesPath(mContext, username, jobID);

        iv_toolbar_back.setOnClickListener(this);
        rl_photos.setOnClickListener(this);
        iv_fbShare.setOnClickListener(this);
    }

    /**
     * Builds one Spannable in which each array entry is a separate text part with a fixed
     * background colour; padding, corner radius and part spacing come from dimension resources,
     * and alignment 0 is passed to the builder.
     */
    private Spannable highlightBlockText(String[] strings) {

        RoundedCornersBackgroundSpan.Builder builder = new RoundedCornersBackgroundSpan.Builder(this)
                .setTextPaddingRes(R.dimen.highlight_padding)
                .setCornersRadiusRes(R.dimen.highlight_radius);

        for (int i = 0; i < strings.length; i++) {
            SpannableString spannableString = new SpannableString(strings[i]);
            String textBgColor = "#FF99DDE2";
            if (!TextUtils.isEmpty(textBgColor)) {
                builder.addTextPart(spannableString, Color.parseColor(textBgColor));
            } else {
                builder.addTextPart(spannableString);
            }
        }


        return builder.setTextAlignment(0)
                .setPartsSpacingRes(R.dimen.highlight_spacing)
                .build();
    }

    /**
     * The extra must hold a CampaignEntity, because the cast fails on any other serializable type;
     * if the key is absent, mJobDetails stays null.
     */
    private void populateJobDetailsFromBundle() {
        if (getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("extras_job_details")) {
            mJobDetails = (CampaignEntity) getIntent().getExtras().getSerializable("extras_job_details");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate and again each time the activity becomes visible, for
        // example on return from the photos screen, so the count picks up photos added there.
        int pendingImageCount = new File(pendingImageDirPath).listFiles().length;
        int completeImageCount = new File(completeImageDirPath).listFiles().length;

        int totalImageCount = pendingImageCount + completeImageCount;
        // With 2 pending and 1 complete file the total is 3, shown as "3 photos"; a total of 1
        // gives "1 photo" and 0 gives the no-photo string.
        if (totalImageCount > 0) {
            tv_totalPhotos.setText(totalImageCount + (totalImageCount > 1 ? " photos" : " photo"));
        } else {
            tv_totalPhotos.setText(getString(R.string.text_noPhotoSoFar));
        }
    }

    @Override
    public void onClick(View v) {
        // These ids match the three views given this listener at the end of bindUI.
        switch (v.getId()) {
            case R.id.iv_blueToolbarBack:
                onBackPressed();
                break;

            case R.id.rl_door_to_door_photos:
                navigateToJobPhotos();
                break;

            case R.id.iv_door_to_door_facebookShare:
                // Sharing happens only when details exist; doShareLink gets an empty first
                // argument and the job's URL.
                if (mJobDetails != null) {
                    doShareLink("", mJobDetails.getJobUrl());
                }
                break;
        }
    }

    /**
     * Opens the photos screen with the job id plus the campaign's job type, id and name as extras.
     */
    private void navigateToJobPhotos() {
        Intent intent = new Intent(mContext, JobPhotosActivity.class);
        intent.putExtra("jobIdExtra", jobID);
        intent.putExtra("jobTypeExtra", mJobDetails.getCampaignJobType());
        intent.putExtra("campaignIdExtra", mJobDetails.getCampaignId());
        intent.putExtra("campaignNameExtra", mJobDetails.getCampaignName());
        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
