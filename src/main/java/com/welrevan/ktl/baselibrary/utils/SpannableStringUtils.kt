/*
 * Builds one SpannableStringBuilder piece by piece: append records where the newest piece starts,
 * and each style call spans from there to the current end, so styles land on the last piece and
 * several may stack on it.
 */
package com.welrevan.ktl.baselibrary.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece; a style call applies to the text appended last.
 */
class SpannableStringUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpannableStringUtils {
        // For append("ab") then append("cd"), start becomes 2, so a later style covers indexes 2
        // to 3.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpannableStringUtils {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Size in pixels. */
    fun setFontSize(size: Int): SpannableStringUtils {
        builder.setSpan(AbsoluteSizeSpan(size), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpannableStringUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the live builder, not a copy, so later appends change it too.
     */
    fun create(): SpannableStringBuilder = builder

    fun foregroundColor(color: Int) = setForegroundColor(color)

    fun build() = create()
}
