// Stand-in for the date helper the code imports as com.base.util.date.DateUtils (no published library carries it):
// millisecond times and dates formatted with the named patterns.
package com.base.util.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    fun defaultPattern(): String = "yyyy-MM-dd HH:mm"

    fun defaultFormat(): String = defaultPattern()

    fun format(time: Long, pattern: String): String = format(Date(time), pattern)

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
