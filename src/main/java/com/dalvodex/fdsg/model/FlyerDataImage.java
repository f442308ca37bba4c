package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One gallery image of a flyer. Images from the server carry their id and URL; an image the user
 * has just picked or taken is marked fromApp and holds a local file path in url instead.
 */
public class FlyerDataImage implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Client-only: not in the JSON (no @Expose), false for every image the server sends.
     */
    private boolean fromApp = false;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }
}
