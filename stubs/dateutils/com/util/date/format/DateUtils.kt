// Stand-in for the date helper the code imports as com.util.date.format.DateUtils (no published library carries it):
// millisecond times as text in the device's time zone, or relative to now.
package com.util.date.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    object DateFormats {
        fun defaultPattern() = "yyyy-MM-dd HH:mm"

        fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

        /** "刚刚", "n分钟前", "n小时前", "n天前", then the date. */
        fun formatRelative(time: Long): String {
            val minutes = (System.currentTimeMillis() - time) / 60000
            return when {
                minutes < 1 -> "刚刚"
                minutes < 60 -> "${minutes}分钟前"
                minutes < 24 * 60 -> "${minutes / 60}小时前"
                minutes < 30 * 24 * 60 -> "${minutes / (24 * 60)}天前"
                else -> format(time, "yyyy-MM-dd")
            }
        }
    }
}
