// Stand-in for the date helper the code imports as com.base.common.utils.DateUtils (no published library carries it):
// millisecond times and dates formatted with the named patterns.
package com.base.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    fun pattern(): String = "yyyy-MM-dd HH:mm"

    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
