/*
 * Holds the popular-deals reply as status, message and a list typed with
 * FeaturedDealsModel.FeaturedDeal, so one DealsAdapter can show either list.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of popular_deals; the items have the shape of the featured deals.
 */
public class PopularDealsModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply lacks the popular_deals key.
     */
    @Expose
    @SerializedName("popular_deals")
    private List<FeaturedDealsModel.FeaturedDeal> popularDeals;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FeaturedDealsModel.FeaturedDeal> getPopularDeals() {
        return popularDeals;
    }
}
