// Stand-in for the date helper the code imports as com.common.base.utils.DateUtils (no published library
// has it): formats a timestamp in milliseconds.
package com.common.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String defaultFormat() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
