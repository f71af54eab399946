package com.renvotix.yhs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.renvotix.usercenter.ui.ScreenKit
import com.renvotix.yhs.ui.LaunchActivity
import com.renvotix.yhs.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android does: the launcher Intent, then each screen from the Intent its caller sent. */
object StartKit {
    /**
     * Explicit class, so nothing needs resolving; action and category are those a launcher sends.
     */
    fun launcher(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity::class.java.name)

    /** The launch screen after its one-second wait; it has started the next screen by then. */
    fun launch(): LaunchActivity {
        ScreenKit.prepare()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, launcher()).setup().get()
        // Idles the main looper through the launch screen's one-second wait, after which it has
        // started the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return launch
    }

    /** The screen started after this one, started as Android would. */
    fun follow(from: Activity): Activity = ScreenKit.launch(ScreenKit.next(from)!!)

    /** A signed-in user's start: launcher, IM sign-in, then the main screen with its tabs. */
    fun main(phone: String): MainActivity {
        // The session is stored before launch so the launcher takes the signed-in path.
        ScreenKit.signIn(phone)
        return follow(launch()) as MainActivity
    }
}
