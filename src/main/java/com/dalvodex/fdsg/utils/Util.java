/*
 * Static helpers for a connectivity check, an email format check, and typed reads and writes to
 * one private SharedPreferences file named "fdsg". Because every preference method opens that same
 * file, a value written by one setter can be read back by the matching getter with the same key.
 * Writes are committed at once, and clearPreference empties the whole file.
 */
package com.dalvodex.fdsg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    // function to check if network connection is available
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test yields
        // false rather than throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    //#################### shared preferences methods #####################


    public static String getStringPreference(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);

        return preferences.getString(key, defaultValue);

    }
    /**
     * The Integer default is unboxed for getInt, so a null default throws; a key holding another
     * type throws ClassCastException.
     */
    public static Integer getIntPreference(Context context, String key, Integer defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);

        return preferences.getInt(key, defaultValue);

    }
    public static Boolean getBooleanPreference(Context context, String key, Boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);

        return preferences.getBoolean(key, defaultValue);

    }


    public static void setStringPreference(Context context, String key, String value) {

        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        editor.commit();
    }

    public static void setIntPreference(Context context, String key, Integer value) {

        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void setBooleanPreference(Context context, String key, Boolean value) {

        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static void clearPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("fdsg", Context.MODE_PRIVATE);
        // Removes every key in the "fdsg" file, including both login states, tokens and the
        // intro-completed flag.
        preferences.edit().clear().commit();

    }

}
