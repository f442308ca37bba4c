/*
 * Holds the manage_post_flyer reply: status, status_code, message and a list of ManageFlyerData
 * summaries, one per flyer. Unlike FlyerData, a summary carries display names for category and
 * location, a post date, a view count and images as plain strings. It exposes getters only.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of manage_post_flyer: the user's flyers. status_code 111 means the user has none.
 */
public class ManageFlyerModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("status_code")
    private int statusCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no data key.
     */
    @Expose
    @SerializedName("data")
    private List<ManageFlyerData> data;

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ManageFlyerData> getData() {
        return data;
    }

    public static class ManageFlyerData {
        /**
         * postId is a boxed Integer, so it is null rather than 0 when absent, and comparing two
         * ids with == checks identity, not value; use equals or intValue.
         */
        @Expose
        @SerializedName("post_id")
        private Integer postId;
        /**
         * "draft", "pending" or "publish".
         */
        @Expose
        @SerializedName("post_status")
        private String postStatus;
        /**
         * is_editable is read as a plain int; nothing here turns it into a boolean or says which
         * values mean editable.
         */
        @Expose
        @SerializedName("is_editable")
        private int isEditable;
        @Expose
        @SerializedName("images")
        private List<String> images;
        @Expose
        @SerializedName("post_title")
        private String postTitle;
        @Expose
        @SerializedName("post_date")
        private String postDate;
        /**
         * The category name; may hold HTML entities.
         */
        @Expose
        @SerializedName("category")
        private String category;
        /**
         * The location name.
         */
        @Expose
        @SerializedName("location")
        private String location;
        /**
         * views is a string, not a number, so it must be parsed before any arithmetic or numeric
         * sorting.
         */
        @Expose
        @SerializedName("views")
        private String views;
        @Expose
        @SerializedName("post_url")
        private String postUrl;

        public Integer getPostId() {
            return postId;
        }

        public String getPostStatus() {
            return postStatus;
        }

        public int getIsEditable() {
            return isEditable;
        }

        public List<String> getImages() {
            return images;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostDate() {
            return postDate;
        }

        public String getCategory() {
            return category;
        }

        public String getLocation() {
            return location;
        }

        public String getViews() {
            return views;
        }

        public String getPostUrl() {
            return postUrl;
        }
    }
}
