package com.welrevan.ktl.baselibrary.widgets

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts only numbers up to max with at most the given number of decimal places; an edit that
 * would leave anything else is refused. A value below min may be typed on the way to a larger one,
 * but a leading zero is refused when min is positive and no decimals are allowed.
 */
class DecimalInputFilter(private val min: Int, private val max: Int, private val decimals: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // This is the text as it would read after the edit. For example, dest "1.2" with "5" typed
        // at the end gives "1.25".
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // Clearing the whole field is allowed.
        if (result.isEmpty()) return null
        // Returning "" refuses the edit and null keeps it. With decimals 2, "1.234" is refused.
        if (!Regex("\\d*(\\.\\d{0,$decimals})?").matches(result) || (decimals == 0 && result.contains('.'))) return ""
        if (decimals == 0 && min > 0 && result.startsWith("0")) return ""
        // A lone "." passes the pattern but is not a number, so it is refused here.
        val value = result.toDoubleOrNull() ?: return ""
        // min is not checked, so a smaller value can be typed on the way to a larger one.
        return if (value > max) "" else null
    }
}
