package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The "send code" button: once a code is sent it counts down 60 seconds, disabled, then shows its
 * own text again.
 */
class VerifyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    /**
     * Captured at construction, which is the layout's text. A later setText is not what the
     * countdown restores.
     */
    private val idleText: CharSequence = text
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            // Shows 59s down to 1s. At zero it restores the idle text and enables the button.
            secondsLeft--
            if (secondsLeft > 0) {
                text = "${secondsLeft}s"
                postDelayed(this, 1000)
            } else {
                text = idleText
                isEnabled = true
            }
        }
    }

    fun startCountdown() {
        // Restarting drops the pending tick, so only one countdown runs at a time.
        removeCallbacks(tick)
        secondsLeft = 60
        isEnabled = false
        text = "${secondsLeft}s"
        postDelayed(tick, 1000)
    }
}
