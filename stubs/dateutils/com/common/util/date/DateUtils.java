// Stand-in for the date helper the code imports as com.common.util.date.DateUtils (no published library
// carries it): millisecond times formatted with the named patterns.
package com.common.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {}

    public static String defaultFormat() {
        return "yyyy-MM-dd";
    }

    public static String timeFormat() {
        return "yyyy-MM-dd HH:mm";
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static final class DateFormats {
        private DateFormats() {}

        public static String datePattern() {
            return "yyyy-MM-dd";
        }

        public static String dateTimePattern() {
            return "yyyy-MM-dd HH:mm";
        }

        public static String formatDate(long millis) {
            return formatDate(millis, datePattern());
        }

        public static String formatDate(long millis, String pattern) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        }
    }
}
