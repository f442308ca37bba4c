/*
 * Holds the deals-site profile reply: status, a separate status_code, a message and one User. The
 * User's cover image arrives as a nested object rather than a string, so Gson parses it into
 * ProfileCover, of which only the large size is mapped. All three classes expose getters only.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of users/profile on the deals site.
 */
public class FDSGUserProfileModel {
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Kept apart from status, and this class gives no meaning to any value; both ints read 0 when
     * their key is absent from the reply.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply holds no user object.
     */
    @Expose
    @SerializedName("user")
    private User user;

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("firstname")
        private String firstname;
        @Expose
        @SerializedName("lastname")
        private String lastname;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("dob")
        private String dob;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("gender")
        private String gender;
        @Expose
        @SerializedName("zip_code")
        private String zipCode;
        @Expose
        @SerializedName("mobile_number")
        private String mobileNumber;
        @Expose
        @SerializedName("description")
        private String description;
        /**
         * profile_image is a plain string while profile_cover below is an object; swapping the two
         * types would make Gson fail on the reply with a type mismatch.
         */
        @Expose
        @SerializedName("profile_image")
        private String profileImage;
        /**
         * Null when the user has no profile_cover object, so getProfileCover().getLarge() would
         * throw in that case.
         */
        @Expose
        @SerializedName("profile_cover")
        private ProfileCover profileCover;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getDob() {
            return dob;
        }

        public String getAddress() {
            return address;
        }

        public String getGender() {
            return gender;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getDescription() {
            return description;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public ProfileCover getProfileCover() {
            return profileCover;
        }
    }

    /**
     * Only the large key of the cover object is mapped; Gson ignores any other sizes the server
     * sends.
     */
    public static class ProfileCover {
        @Expose
        @SerializedName("large")
        private String large;

        public String getLarge() {
            return large;
        }
    }
}
