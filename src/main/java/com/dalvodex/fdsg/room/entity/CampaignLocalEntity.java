package com.dalvodex.fdsg.room.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * Rows of campaign_local: the jobs this device has seen (campaign id, job id, status). A row whose
 * job_id is no longer in campaign_api marks a job that went away, whose photo folders are then
 * removed. The shape must stay as DistributorRoomDB_Impl and CampaignLocalDao_Impl expect it.
 */
@Entity(tableName = "campaign_local", indices =
        @Index(unique = true, value = "job_id"))
public class CampaignLocalEntity {

    /**
     * Leave id at 0 before insert so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "campaign_id")
    private String campaignId;

    @ColumnInfo(name = "status")
    private String status;

    @ColumnInfo(name = "job_id")
    private String jobId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
