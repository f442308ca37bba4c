/*
 * Holds the reply to creating or editing a flyer: status and message, plus the flyer's post_id and
 * post_url as strings.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of post_flyer and edit_post_flyer.
 */
public class PostFlyerModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * post_id is a String here but an Integer in ManageFlyerModel, so convert one before comparing
     * ids across the two.
     */
    @Expose
    @SerializedName("post_id")
    private String postId;
    @Expose
    @SerializedName("post_url")
    private String postUrl;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostUrl() {
        return postUrl;
    }
}
