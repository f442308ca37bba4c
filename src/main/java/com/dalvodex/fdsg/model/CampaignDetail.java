/*
 * Gson fills one job through the implicit no-argument constructor, and the class offers getters
 * only. The nested job_detail object is parsed into a JobDetail.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One job of get_job_list. Everything but the job detail is kept as the raw JSON string.
 */
public class CampaignDetail {
    @Expose
    @SerializedName("campaign_id")
    private String campaignId;
    @Expose
    @SerializedName("campaign_name")
    private String campaignName;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("job_id")
    private String jobId;
    /**
     * "door-to-door", "street" or "car-park".
     */
    @Expose
    @SerializedName("job_type")
    private String jobType;
    @Expose
    @SerializedName("road_name")
    private String roadName;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * May be null.
     */
    @Expose
    @SerializedName("job_detail")
    private JobDetail jobDetail;

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getDate() {
        return date;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Returns the string exactly as sent; nothing here checks it against the three listed values,
     * so an unexpected type passes through unchanged.
     */
    public String getJobType() {
        return jobType;
    }

    public String getRoadName() {
        return roadName;
    }

    /**
     * Unlike the int status of the reply wrappers, a job's status is a String, so compare it with
     * equals rather than as a number.
     */
    public String getStatus() {
        return status;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
