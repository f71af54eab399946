// Stand-in for the date helper the code imports as com.common.util.time.DateUtils (no published library
// has it): formats a timestamp in milliseconds.
package com.common.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String dateFormat() {
        return "yyyy-MM-dd";
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }
}
