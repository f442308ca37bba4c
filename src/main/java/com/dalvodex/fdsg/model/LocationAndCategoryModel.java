/*
 * Holds the post_flyer_categories reply: both pick lists for a flyer arrive in one call, locations
 * and categories, each as id and name pairs. LocationsAdapter and CategoriesAdapter show the
 * names, and FlyerData stores the id of the picked entry.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of post_flyer_categories.
 */
public class LocationAndCategoryModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("locations")
    private List<Location> locations;
    /**
     * Either list is null when its key is missing from the reply.
     */
    @Expose
    @SerializedName("categories")
    private List<Category> categories;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Location names are shown as plain text, while Category names go through Html.fromHtml in
     * CategoriesAdapter.
     */
    public static class Location {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Category {
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * May hold HTML entities.
         */
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
