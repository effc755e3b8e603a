package com.app.waynet.utils;

import android.text.TextUtils;

/**
 * How another member's name shows.
 */
public class NameShowUtil {

    /** The nickname, or the real name when there is none. */
    public static String showOthersName(String name, String nickname) {
        return TextUtils.isEmpty(nickname) ? name : nickname;
    }
}
