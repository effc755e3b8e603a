/*
 * Gives one shared instance that reports the screen width in pixels, read from the system-wide
 * display metrics rather than from an activity.
 */
package com.app.library.utils;

import android.content.res.Resources;

public class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    /** The width of the screen in pixels. */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
