/*
 * Holds app-wide string constants: SharedPreferences keys, a device name, and the addresses of two
 * sites. The API endpoint URLs are built once, when the class loads, by joining a base address to
 * a REST path, while the web page URLs are fixed literals. Other code reads these values directly;
 * the class keeps no other state.
 */
package com.dalvodex.fdsg.utils;

public class Constants {

    public static final String GOOGLE_API_CLIENT_SERVER_ID = "YOUR_GOOGLE_API_CLIENT_SERVER_ID.apps.googleusercontent.com";

    /**
     * Preference keys are the exact strings stored on the device, so changing one loses access to
     * values already saved under the old key.
     */
    public static final String PREF_KEY_IS_INTRO_COMPLETED = "introCompleted";
    /**
     * APP_VERSION is the int 8 turned into the string "8".
     */
    public static final String APP_VERSION = String.valueOf(8);

    /**
     * The key text is used exactly as written, so any reader of the stored token must use this
     * same constant.
     */
    public static final String PREF_KEY_DEVICE_TOKEN = "deviceToen";
    public static final String PREF_KEY_IS_FDSG_USER_PROFILE_COMPLETE = "fdsgProfileComplete";
    public static final String PREF_KEY_IS_DISTRIBUTOR_LOGGED_IN = "isDistributorLogin";
    public static final String PREF_KEY_IS_FDSG_LOGGED_IN = "isLogin";
    public static final String PREF_KEY_FDSG_USERNAME = "FDSGUserName";
    public static final String PREF_KEY_DISTRIBUTOR_USERNAME = "DistributorUserName";
    public static final String PREF_KEY_FDSG_USER_EMAIL = "FDSGUserEmail";
    public static final String PREF_KEY_DISTRIBUTOR_USER_EMAIL = "DistributorUserEmail";
    public static final String PREF_KEY_FDSG_USER_TOKEN = "FDSGUserToken";
    public static final String PREF_KEY_DISTRIBUTOR_USER_TOKEN = "DistributorUserToken";
    public static final String PREF_KEY_FDSG_USER_ID = "FDSGUserID";
    public static final String PREF_KEY_DISTRIBUTOR_USER_ID = "DistributorUserID";
    public static final String PREF_KEY_FDSG_USER_FIRSTNAME = "FDSGUserFirstName";
    public static final String PREF_KEY_FDSG_USER_LASTNAME = "FDSGUserLastName";
    public static final String PREF_KEY_FDSG_USER_GENDER = "FDSGUserGender";
    public static final String PREF_KEY_FDSG_USER_CONTACTNUMBER = "FDSGUserContactNumber";
    public static final String PREF_KEY_FDSG_USER_DATEOFBIRTH = "FDSGUserDateOfBirth";
    public static final String PREF_KEY_FDSG_USER_ADDRESS = "FDSGUserAddress";
    public static final String PREF_KEY_FDSG_USER_POSTALCODE = "FDSGUserPostalCode";
    public static final String DEVICE_NAME = "Android";
    /**
     * Not final, but the API URLs below are built from these values when the class loads.
     * Reassigning them later leaves those URLs unchanged. The system properties fdsg.baseURL and
     * fdsg.baseURL_MYWORKINFO, when set, replace the literals (tests and local runs point them at
     * the API server replacement in stubs/server).
     */
    public static String baseURL = System.getProperty("fdsg.baseURL", "https://deals.example/");
    public static String baseURL_MYWORKINFO = System.getProperty("fdsg.baseURL_MYWORKINFO", "https://jobs.example/");
    //    Distributor
    public static final String URL_API_UPDATE_DISTRIBUTOR_PROFILE = baseURL_MYWORKINFO + "wp-json/myapi/v1/users/profile_update";
    public static final String URL_API_DISTRIBUTOR_ALL_JOBS = baseURL_MYWORKINFO + "wp-json/myapi/v1/get_job_list";
    public static final String URL_API_DISTRIBUTOR_DEACTIVATE_ACCOUNT = baseURL_MYWORKINFO + "wp-json/myapi/v1/users/deactivate_account";
    /**
     * From here on the URLs are full literals that do not use baseURL or baseURL_MYWORKINFO, so
     * the fdsg.* system properties leave them unchanged.
     */
    public static final String URL_FDSG_WORK_WITH_US = "https://www.deals.example/guide/be-our-flyer-distributors/";
    // Block start for FDSG Web Intents
    public static final String URL_FDSG_GUIDE = "https://www.deals.example/guide/";
    public static final String URL_FDSG_TERMS_AND_CONDITIONS = "https://www.deals.example/guide/terms-and-conditions/";
    public static final String URL_FDSG_PRIVACY_POLICY = "https://www.deals.example/guide/privacy-policy/";
    public static final String URL_FDSG_FAQ = "https://www.deals.example/guide/faq/";
    /**
     * The query string keeps its brackets percent-encoded (%5B and %5D), so it can be opened as is
     * without further encoding.
     */
    public static final String URL_BEST_DEALS = "https://www.deals.example/listings/search-listings/?q&location=24&category=22&price%5B0%5D&price%5B1%5D";
    // Block End for FDSG Web Intents
    public static final String WEBFRAMEURL = "https://www.deals.example/";
    public static final String WEBFRAMEURL_DISTRIBUTOR = "https://jobs.example/";
    //Block Start for Distributor Web Intents
    public static final String URL_DISTRIBUTOR_GUIDE = "https://jobs.example/job-instructions/";
    public static final String URL_DISTRIBUTOR_REFER_A_FRIEND = "https://jobs.example/refer-a-friend/";
    public static final String URL_DISTRIBUTOR_TERMS_AND_CONDITIONS = "https://jobs.example/contract-terms-and-acknowledge/";
    /**
     * This is the same address as URL_DISTRIBUTOR_TERMS_AND_CONDITIONS, so both links open one
     * page.
     */
    public static final String URL_DISTRIBUTOR_PRIVACY_POLICY = "https://jobs.example/contract-terms-and-acknowledge/";
    public static final String URL_DISTRIBUTOR_FAQ = "https://jobs.example/faqs/";

    // Block End for Distributor Web Intents
}
