package com.renvotix.yhs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.server.StubServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the stand-in server on 127.0.0.1 and points the app's
 * base-URL setting at it; Robolectric hosts the app as Android would: MyApplication, then the
 * launcher's screen and each screen it opens. With no saved session that is the login screen;
 * signing in with WeChat (the stand-in's account signed in to the WeChat app on this device) opens
 * the main screen, and each of its five tabs is shown in turn. Each screen is written to
 * target/screens/. Run with `mvn -B -ntp test -Dtest=AppStart`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Read on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The folder is made when the class is built, before any screenshot is written.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    /** Runs the main thread for a while, so requests answer and the screen shows what they brought. */
    private fun settle(seconds: Long = 1) {
        // One step is 100 ms of looper time and 20 ms of real time; settle(2) is 20 steps, 2 s of
        // looper time and at least 400 ms of wall time, so the server's threads can answer.
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun shot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Bitmap.createBitmap throws for a width or height of zero, as before a screen is laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $name: ${activity.javaClass.simpleName} -> ${file.path}")
    }

    /** The screen that the last one started, started as Android would. */
    private fun follow(): Activity {
        var next: Intent? = null
        // Polls at most 100 times, about 100 s of looper time; a started intent is taken off the
        // queue when read, so polling stops at the first.
        repeat(100) { if (next == null) { settle(); next = shadowOf(app).nextStartedActivity } }
        return Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
    }

    @Test
    fun start() {
        // Port 0 lets the system pick a free port.
        val server = StubServer.start(0)
        // Set before the first screen is built.
        System.setProperty("base_url", server.baseUrl())
        println("started ${app.javaClass.name}, server ${server.baseUrl()}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launch = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        shot(launch, "1-launch")
        val login = follow()
        settle()
        shot(login, "2-login")
        ShareSDK.setAppAccount(Wechat.NAME, mapOf("userId" to "wx-start", "token" to "wx-start-token", "gender" to "m",
            "icon" to "", "nickname" to "微信用户", "unionid" to "wx-start-union"))
        login.findViewById<View>(R.id.mLoginWechatIv).performClick()
        val main = follow()
        settle(2)
        shot(main, "3-main-home")
        // Tab order of the screenshots; the home tab is already shot as 3-main-home.
        listOf(R.id.mActivityRl to "4-activities", R.id.mChanceRl to "5-opportunities", R.id.mContactsRl to "6-messages",
            R.id.mMineRl to "7-mine").forEach { (tab, name) ->
            main.findViewById<View>(tab).performClick()
            settle(2)
            shot(main, name)
        }
        server.stop()
    }
}
