/*
 * Holds the parsed best_deals reply as an int status, a message and a list of deals, each with id,
 * title, image and link strings. Gson fills the fields through the implicit no-argument
 * constructor, and the class offers getters only.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of best_deals.
 */
public class BestDealsModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Stays null if the reply lacks the best_deals key; an empty JSON array gives an empty list
     * instead.
     */
    @Expose
    @SerializedName("best_deals")
    private List<BestDeal> bestDeals;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BestDeal> getBestDeals() {
        return bestDeals;
    }

    /**
     * Unlike FeaturedDeal, this item carries no price.
     */
    public static class BestDeal {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("link")
        private String link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
