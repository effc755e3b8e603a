package com.app.waynet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Formats a time given in seconds since 1970, such as "1772850600". */
    public static String TimeStamp2Date(String timestamp, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(timestamp) * 1000));
    }
}
