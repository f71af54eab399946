/*
 * Holds the seconds left; each run of the posted Runnable takes one off, redraws the text and
 * posts itself again until zero.
 */
package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows minutes and seconds left as "mm:ss" and, once started, counts down each second to 00:00.
 */
class CountdownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            if (secondsLeft <= 0) return
            secondsLeft--
            showTime()
            if (secondsLeft > 0) postDelayed(this, 1000)
        }
    }

    fun setTime(minutes: Int, seconds: Int) {
        // setTime(1, 5) stores 65 and shows 01:05; a countdown already posted keeps running from
        // the new value.
        secondsLeft = minutes * 60 + seconds
        showTime()
    }

    fun start() {
        // Dropping a pending tick first keeps repeated start calls from counting twice per second.
        removeCallbacks(tick)
        postDelayed(tick, 1000)
    }

    private fun showTime() {
        text = String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
