/*
 * Reads the signed-in member back from the JSON saved under user_info in the private waynet
 * preferences.
 */
package com.app.waynet.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.waynet.App;
import com.app.waynet.bean.UserInfo;
import com.google.gson.Gson;

/**
 * The signed-in member, kept as JSON in SharedPreferences; signing in writes it there.
 */
public class DaoSharedPreferences {

    public static final String PREFS_NAME = "waynet";
    public static final String KEY_USER_INFO = "user_info";

    private static final DaoSharedPreferences INSTANCE = new DaoSharedPreferences();

    public static DaoSharedPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        // Parses afresh on every call, so each caller gets its own object; with nothing saved,
        // "{}" yields a UserInfo with every field unset and getUserId returns null.
        return new Gson().fromJson(prefs().getString(KEY_USER_INFO, "{}"), UserInfo.class);
    }

    public String getUserId() {
        return getUserInfo().member_id;
    }
}
