/*
 * One reply shape shared by many account and flyer calls. Gson fills status, status_code and
 * message, and, where the call returns them, token and a small User. Fields a given call leaves
 * out stay 0 or null, so token and user are null on a reply that carries neither.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic answer of the login, registration, upload, update, delete, logout and deactivate calls.
 * status 1 is success; status_code 420 means the session has expired.
 */
public class LoginModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("status_code")
    private int statusCode;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("token")
    private String token;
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

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    /**
     * This User holds only id, username and email; the fuller profiles come as
     * FDSGUserProfileModel or EditDistributorDataModel.
     */
    public static class User {
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("email")
        private String email;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }
    }
}
