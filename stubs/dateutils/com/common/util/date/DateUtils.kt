// Stand-in for the date helper the code imports as com.common.util.date.DateUtils (no published library carries it):
// millisecond times formatted with the named patterns.
package com.common.util.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun defaultFormat() = "yyyy-MM-dd"

    fun timeFormat() = "yyyy-MM-dd HH:mm"

    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
