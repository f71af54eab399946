// Stand-in for the date helper the code imports as com.common.utils.date.DateUtils (no published library carries it):
// millisecond times and dates formatted with the named patterns, in the device's time zone.
package com.common.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    val formats = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    object DateFormats {

        fun defaultFormat(): String = "yyyy-MM-dd HH:mm"

        fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    const val defaultPattern = "yyyy-MM-dd HH:mm"

    fun getDatePattern() = "yyyy-MM-dd"

    fun formatTime(time: Long, pattern: String): String = formatDate(Date(time), pattern)

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun dateToTimestamp(date: Date) = date.time
}
