/*
 * Describes one row of the campaign_api table as a Room entity: a generated integer id plus text
 * columns for campaign details, then job details and timings. Room reaches each private field
 * through the getter and setter named after it, but stores it in the column named by ColumnInfo,
 * so a field and its column can have different names. The unique index allows only one row per job
 * id, and the local DAO checks this column to find local campaigns that have no api row. Every
 * value except id is kept as a String, amounts and times included.
 */
package com.dalvodex.fdsg.room.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * Inserting a second row with a job_id that is already present breaks this index, and the insert's
 * conflict strategy decides what happens next. SQLite treats NULLs as distinct, so rows with a
 * NULL job_id are not limited by the index.
 */
@Entity(tableName = "campaign_api",indices =
        @Index(unique = true,value = "job_id"))
public class CampaignEntity implements Serializable{


    /**
     * With autoGenerate, an id of 0 counts as unset on insert and SQLite assigns the next id; a
     * non-zero id is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * The fields from campaignId to campaignStatus hold campaign-level details in campaign_*
     * columns.
     */
    @ColumnInfo(name = "campaign_id")
    private String campaignId;
    @ColumnInfo(name = "campaign_name")
    private String campaignName;
    @ColumnInfo(name = "campaign_date")
    private String campaignDate;
    @ColumnInfo(name = "campaign_road_name")
    private String campaignRoadName;
    @ColumnInfo(name = "campaign_job_type")
    private String campaignJobType;
    @ColumnInfo(name = "campaign_status")
    private String campaignStatus;

    /**
     * job_id is the column other queries match on: both the unique index above and the
     * campaign_local NOT IN subquery read it.
     */
    @ColumnInfo(name = "job_id")
    private String jobId;
    @ColumnInfo(name = "job_campaign_name")
    private String jobCampaignName;
    @ColumnInfo(name = "job_date_time")
    private String jobDateTime;
    @ColumnInfo(name = "job_type")
    private String jobType;
    @ColumnInfo(name = "job_road_name")
    private String jobRoadName;
    /**
     * Several fields from here on drop part of their column's name, so postalCode is stored in
     * job_postal_code, and SQL must use the column name.
     */
    @ColumnInfo(name = "job_postal_code")
    private String postalCode;
    @ColumnInfo(name = "job_category")
    private String category;
    @ColumnInfo(name = "job_car_park")
    private String carPark;
    @ColumnInfo(name = "job_slot_name")
    private String slotName;
    @ColumnInfo(name = "job_spot_name")
    private String spotName;
    @ColumnInfo(name = "job_blocks")
    private String blocks;
    @ColumnInfo(name = "job_full_blocks")
    private String fullBlocks;
    @ColumnInfo(name = "job_total_hbd_block")
    private String totalHbdBlock;
    @ColumnInfo(name = "job_wage_per_hb")
    private String wagePerHb;
    /**
     * The field and its accessors are spelled totalPayble while the column is job_total_payable.
     * Renaming the field alone would stop Room from matching getTotalPayble and setTotalPayble.
     */
    @ColumnInfo(name = "job_total_payable")
    private String totalPayble;
    /**
     * status maps to job_status and is separate from campaignStatus in campaign_status.
     */
    @ColumnInfo(name = "job_status")
    private String status;
    @ColumnInfo(name = "job_remark")
    private String remark;
    @ColumnInfo(name = "job_url")
    private String jobUrl;
    @ColumnInfo(name = "job_total_car_park")
    private String totalCarPark;
    @ColumnInfo(name = "job_wage_per_car_park")
    private String wagePerCarPark;
    @ColumnInfo(name = "flyer_count")
    private String flyerCount;
    @ColumnInfo(name = "job_date")
    private String jobDate;
    @ColumnInfo(name = "start_time")
    private String startTime;
    @ColumnInfo(name = "end_time")
    private String endTime;
    @ColumnInfo(name = "total_time")
    private String totalTime;
    @ColumnInfo(name = "payable_amount")
    private String payableAmount;

    /**
     * id is the only int field; Room fills it through setId when it reads a row.
     */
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

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignDate() {
        return campaignDate;
    }

    public void setCampaignDate(String campaignDate) {
        this.campaignDate = campaignDate;
    }

    public String getCampaignRoadName() {
        return campaignRoadName;
    }

    public void setCampaignRoadName(String campaignRoadName) {
        this.campaignRoadName = campaignRoadName;
    }

    public String getCampaignJobType() {
        return campaignJobType;
    }

    public void setCampaignJobType(String campaignJobType) {
        this.campaignJobType = campaignJobType;
    }

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(String campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobCampaignName() {
        return jobCampaignName;
    }

    public void setJobCampaignName(String jobCampaignName) {
        this.jobCampaignName = jobCampaignName;
    }

    public String getJobDateTime() {
        return jobDateTime;
    }

    public void setJobDateTime(String jobDateTime) {
        this.jobDateTime = jobDateTime;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobRoadName() {
        return jobRoadName;
    }

    public void setJobRoadName(String jobRoadName) {
        this.jobRoadName = jobRoadName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCarPark() {
        return carPark;
    }

    public void setCarPark(String carPark) {
        this.carPark = carPark;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public String getBlocks() {
        return blocks;
    }

    public void setBlocks(String blocks) {
        this.blocks = blocks;
    }

    public String getFullBlocks() {
        return fullBlocks;
    }

    public void setFullBlocks(String fullBlocks) {
        this.fullBlocks = fullBlocks;
    }

    public String getTotalHbdBlock() {
        return totalHbdBlock;
    }

    public void setTotalHbdBlock(String totalHbdBlock) {
        this.totalHbdBlock = totalHbdBlock;
    }

    public String getWagePerHb() {
        return wagePerHb;
    }

    public void setWagePerHb(String wagePerHb) {
        this.wagePerHb = wagePerHb;
    }

    public String getTotalPayble() {
        return totalPayble;
    }

    public void setTotalPayble(String totalPayble) {
        this.totalPayble = totalPayble;
    }

    /**
     * Returns the job_status value, not campaign_status, which getCampaignStatus returns.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJobUrl() {
        return jobUrl;
    }

    public void setJobUrl(String jobUrl) {
        this.jobUrl = jobUrl;
    }

    public String getTotalCarPark() {
        return totalCarPark;
    }

    public void setTotalCarPark(String totalCarPark) {
        this.totalCarPark = totalCarPark;
    }

    public String getWagePerCarPark() {
        return wagePerCarPark;
    }

    public void setWagePerCarPark(String wagePerCarPark) {
        this.wagePerCarPark = wagePerCarPark;
    }

    /**
     * The flyer count is kept as text, so callers that need a number must parse it, and a NULL
     * column gives null here.
     */
    public String getFlyerCount() {
        return flyerCount;
    }

    public void setFlyerCount(String flyerCount) {
        this.flyerCount = flyerCount;
    }

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    /**
     * Each setter stores what it is given, null included, and Room writes null as a NULL column.
     */
    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }
}
