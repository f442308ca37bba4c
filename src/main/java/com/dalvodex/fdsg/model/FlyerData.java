/*
 * Most of the flyer's fields have getters only. The post id, flyer status and both image lists
 * also have setters, so those are the only parts another step can replace on the same object. The
 * field names keep the JSON's snake_case, and the getters and setters follow them, as in
 * getPost_id.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One flyer as get_post_flyer returns it, handed between the steps of the post-flyer wizard as a
 * Serializable extra. Gson fills the lists with ArrayLists; the setters are given ArrayLists too.
 * location and category hold ids, not names.
 */
public class FlyerData implements Serializable {
    /**
     * Fixed at 1 so a serialized flyer still reads back after compatible changes to the class;
     * changing it makes earlier serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("post_id")
    private String post_id;
    @Expose
    @SerializedName("flyer_status")
    private String flyer_status;
    /**
     * Match this id against LocationAndCategoryModel.Location.getId to find the name to show;
     * category works the same way with Category.getId.
     */
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("video")
    private String video;
    /**
     * content_image is a list of plain strings, while images below holds FlyerDataImage objects
     * with an id and a url; the two are separate lists.
     */
    @Expose
    @SerializedName("content_image")
    private List<String> contentImage;
    @Expose
    @SerializedName("images")
    private List<FlyerDataImage> images;
    @Expose
    @SerializedName("address1")
    private String address1;
    @Expose
    @SerializedName("address2")
    private String address2;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("zipcode")
    private String zipcode;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("website")
    private String website;
    /**
     * MM/dd/yyyy.
     */
    @Expose
    @SerializedName("expiry_date")
    private String expiry_date;
    @Expose
    @SerializedName("post_url")
    private String post_url;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getFlyer_status() {
        return flyer_status;
    }

    public void setFlyer_status(String flyer_status) {
        this.flyer_status = flyer_status;
    }

    public String getLocation() {
        return location;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo() {
        return video;
    }

    public List<String> getContentImage() {
        return contentImage;
    }

    /**
     * Stores the list reference rather than copying it, so later changes to the passed list show
     * up in this flyer too.
     */
    public void setContentImage(List<String> contentImage) {
        this.contentImage = contentImage;
    }

    public List<FlyerDataImage> getImages() {
        return images;
    }

    /**
     * Also stores the reference as given; for the flyer to stay Serializable, the list and its
     * items must be serializable, which ArrayList and FlyerDataImage are.
     */
    public void setImages(List<FlyerDataImage> images) {
        this.images = images;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getEmail() {
        return email;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getPost_url() {
        return post_url;
    }
}
