/*
 * Holds one job record read from JSON with Gson, where each snake_case key is mapped to a
 * camelCase String field. Every value is kept as text, including counts, wages, totals and times,
 * so readers must parse and check them. The class never computes or validates anything. Two
 * separate keys, total_payble and total_payable, each fill their own field.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the default constructor exists, so Gson fills the fields by reflection. Any key missing
 * from the JSON leaves its field null.
 */
public class JobDetail {
    /**
     * Expose only matters when the Gson instance excludes unannotated fields. SerializedName gives
     * the JSON key, so a Java field can be renamed safely. Changing a key string breaks reading
     * JSON that still uses the old key.
     */
    @Expose
    @SerializedName("campaign_name")
    private String campaignName;
    /**
     * datetime is a key of its own, separate from job_date, start_time, end_time and total_time.
     * All of them are raw strings with no format enforced here.
     */
    @Expose
    @SerializedName("datetime")
    private String datetime;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("road_name")
    private String roadName;
    @Expose
    @SerializedName("postal_code")
    private String postalCode;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("car_park")
    private String carPark;
    @Expose
    @SerializedName("slot_name")
    private String slotName;
    @Expose
    @SerializedName("spot_name")
    private String spotName;
    /**
     * Gson's String adapter also accepts JSON numbers, so a payload value of 12 arrives here as
     * "12". Any arithmetic needs an explicit parse that can fail on non-numeric text.
     */
    @Expose
    @SerializedName("blocks")
    private String blocks;
    @Expose
    @SerializedName("full_blocks")
    private String fullBlocks;
    @Expose
    @SerializedName("total_hbd_block")
    private String totalHbdBlock;
    /**
     * Kept as text like the other amounts, so any rounding or currency handling is left to the
     * reader.
     */
    @Expose
    @SerializedName("wage_per_hb")
    private String wagePerHb;
    /**
     * Filled only from the total_payble key. A payload carrying only total_payable leaves this
     * field null.
     */
    @Expose
    @SerializedName("total_payble")
    private String totalPayble;
    /**
     * Filled only from the total_payable key. A payload carrying only total_payble leaves this
     * field null, so a reader wanting the amount has to check both fields.
     */
    @Expose
    @SerializedName("total_payable")
    private String totalPayable;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("remark")
    private String remark;
    /**
     * Stored exactly as received. Nothing here checks that it parses as a URL.
     */
    @Expose
    @SerializedName("job_url")
    private String jobUrl;
    @Expose
    @SerializedName("total_car_park")
    private String totalCarPark;
    @Expose
    @SerializedName("wage_per_car_park")
    private String wagePerCarPark;
    /**
     * A count stored as text. It is null when the key is absent, not "0".
     */
    @Expose
    @SerializedName("flyer_count")
    private String flyerCount;
    @Expose
    @SerializedName("job_date")
    private String jobDate;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("end_time")
    private String endTime;
    @Expose
    @SerializedName("total_time")
    private String totalTime;

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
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

    /**
     * Returns only the value from the total_payble key. getTotalPayable at the end of the class
     * returns the value from the other key.
     */
    public String getTotalPayble() {
        return totalPayble;
    }

    public void setTotalPayble(String totalPayble) {
        this.totalPayble = totalPayble;
    }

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

    /**
     * This accessor sits apart from the others but belongs to the total_payable field declared
     * next to totalPayble.
     */
    public String getTotalPayable() {
        return totalPayable;
    }

    public void setTotalPayable(String totalPayable) {
        this.totalPayable = totalPayable;
    }

}
