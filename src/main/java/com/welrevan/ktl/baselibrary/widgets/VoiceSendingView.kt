package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer

/**
 * Shown while a voice message is being recorded: counts the seconds from start() until stop().
 */
class VoiceSendingView(context: Context, attrs: AttributeSet?) : Chronometer(context, attrs) {
    override fun start() {
        // Resetting the base makes each start count from 00:00 instead of going on from the last
        // recording.
        base = SystemClock.elapsedRealtime()
        super.start()
    }
}
