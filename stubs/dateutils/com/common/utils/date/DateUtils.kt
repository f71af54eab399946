// Stand-in for the date helper the code imports as com.common.utils.date.DateUtils (no published library carries it):
// millisecond times and dates formatted with the named patterns.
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
}
