/*
 * Holds the distributor profile reply of the jobs site: an int status, a message and one nested
 * User whose fields are all strings as the server sends them. Gson fills the fields by reflection
 * through the implicit no-argument constructors. The classes expose getters only, so the profile
 * is read, not edited, through this object.
 */
package com.dalvodex.fdsg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of users/profile on the jobs site.
 */
public class EditDistributorDataModel {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply carries no user object; status then still holds the integer the server
     * sent, or 0 if it sent none.
     */
    @Expose
    @SerializedName("user")
    private User user;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    /**
     * Differs from the deals-site User of FDSGUserProfileModel: it adds the bank account,
     * signature and two ID card fields, and it has no description or image fields.
     */
    public static class User {
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("firstname")
        private String firstname;
        @Expose
        @SerializedName("lastname")
        private String lastname;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("email")
        private String email;
        /**
         * dob stays a plain string; no date format is parsed or checked here.
         */
        @Expose
        @SerializedName("dob")
        private String dob;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("zip_code")
        private String zipCode;
        /**
         * The account number, sent to the server as "account_no"; "" when none.
         */
        @Expose
        @SerializedName("banckaccountnumber")
        private String banckaccountnumber;
        @Expose
        @SerializedName("gender")
        private String gender;
        @Expose
        @SerializedName("mobile_number")
        private String mobileNumber;
        /**
         * "" when none.
         */
        @Expose
        @SerializedName("signature")
        private String signature;
        /**
         * id_card1 and id_card2 are kept as opaque strings; this class does not tell whether they
         * hold URLs or file names.
         */
        @Expose
        @SerializedName("id_card1")
        private String idCard1;
        @Expose
        @SerializedName("id_card2")
        private String idCard2;

        public String getUserId() {
            return userId;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getUsername() {
            return username;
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

        public String getZipCode() {
            return zipCode;
        }

        public String getBanckaccountnumber() {
            return banckaccountnumber;
        }

        public String getGender() {
            return gender;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getSignature() {
            return signature;
        }

        public String getIdCard1() {
            return idCard1;
        }

        public String getIdCard2() {
            return idCard2;
        }
    }
}
