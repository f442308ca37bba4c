/*
 * Wraps one flyer for editing: status and message describe the call, and data is parsed into the
 * same FlyerData the post-flyer steps use, or stays null if the key is missing.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_post_flyer: one flyer for editing.
 */
public class EditFlyerDataModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private FlyerData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public FlyerData getData() {
        return data;
    }
}
