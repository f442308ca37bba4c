/*
 * Holds the featured-deals reply: an int status, a message and a list of FeaturedDeal items whose
 * fields are all strings. DealsAdapter shows these items on cards. PopularDealsModel reuses
 * FeaturedDeal for its own list, so a field added here is parsed in both replies.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of feature_deals. Its item type is also the item type of PopularDealsModel.
 */
public class FeaturedDealsModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("featured_deals")
    private List<FeaturedDeal> featuredDeals;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FeaturedDeal> getFeaturedDeals() {
        return featuredDeals;
    }

    public static class FeaturedDeal {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("image")
        private String image;
        /**
         * price is a string, and DealsAdapter sets it as the card text unchanged, so any currency
         * sign or number format is whatever the JSON holds.
         */
        @Expose
        @SerializedName("price")
        private String price;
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

        public String getPrice() {
            return price;
        }

        public String getLink() {
            return link;
        }
    }
}
