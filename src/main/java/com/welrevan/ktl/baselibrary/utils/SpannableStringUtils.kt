package com.welrevan.ktl.baselibrary.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
class SpannableStringUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpannableStringUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    /** Size in pixels. */
    fun setFontSize(size: Int) = span(AbsoluteSizeSpan(size))

    fun setClickSpan(clickSpan: ClickableSpan) = span(clickSpan)

    private fun span(span: Any): SpannableStringUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder = builder
}
