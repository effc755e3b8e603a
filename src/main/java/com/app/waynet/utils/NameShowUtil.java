package com.app.waynet.utils;

import android.text.TextUtils;

public class NameShowUtil {

    /** The name to show for another member: the real name, or the nickname when there is none. */
    public static String showOthersName(String name, String nickname) {
        return TextUtils.isEmpty(name) ? nickname : name;
    }
}
