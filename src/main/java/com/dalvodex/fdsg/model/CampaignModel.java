/*
 * Wraps the job list reply: status and message describe the call, and campaign_detail holds one
 * CampaignDetail per job.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_job_list: the distributor's jobs.
 */
public class CampaignModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null if the key is missing; an empty JSON array yields an empty list.
     */
    @Expose
    @SerializedName("campaign_detail")
    private List<CampaignDetail> campaignDetail;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CampaignDetail> getCampaignDetail() {
        return campaignDetail;
    }
}
