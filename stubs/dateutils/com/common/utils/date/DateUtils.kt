// Stand-in for the date helper the code imports as com.common.utils.date.DateUtils (no published library carries it):
// dates and millisecond times as text in the device's time zone.
package com.common.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    const val defaultPattern = "yyyy-MM-dd HH:mm"

    fun getDatePattern() = "yyyy-MM-dd"

    fun formatTime(time: Long, pattern: String): String = formatDate(Date(time), pattern)

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun dateToTimestamp(date: Date) = date.time
}
