package com.renvotix.chance

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvotix.usercenter.TestServer
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.api2.UserLocationFactory
import com.renvotix.usercenter.impl.ServiceApiFactory
import com.renvotix.usercenter.impl.ServiceApiMembersInjector
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the chance screen tests share: requests run when the screen makes them and their results
 * reach the screen on the main looper, a signed-in user, opportunities published through the
 * service, and the views a user reads.
 */
object ChanceSupport {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val services get() = ServiceApiFactory.create(ServiceApiMembersInjector.create(UserLocationFactory.create())).get()
    /**
     * Seeded from the clock so each run registers new numbers. For example, a seed of 4567890
     * becomes "13904567891" on the first sign-in.
     */
    private var phones = System.nanoTime() % 10_000_000

    fun start() {
        // Read only so the server is in place before the first request.
        TestServer.server
        // IO work runs on the calling thread, so requests complete inline. Main-thread results
        // still wait on the paused looper, hence the idle() after each action.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.reset()
    }

    /** Registers a new user by SMS code and keeps the session, as the login screens do; returns the user id. */
    fun signIn(): Int {
        val users = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()
        val phone = "139%08d".format(++phones)
        // The code fetched for the number is the one the registration is sent with.
        val info = users.register(phone, users.getEmailText(phone).blockingFirst()).blockingFirst()
        UserSessionStore.INSTANCE.saveUserInfo(info)
        return info.user.userId
    }

    /** The session as a fresh install has it (the helper's store outlives a test's application). */
    fun signOut() {
        SharedPrefsHelper.putString("token", "")
        SharedPrefsHelper.putInt("sp_user_id", 0)
    }

    /** icId: the industries' positions in the publish screen's list, as that screen sends them ("5," is the 6th, id 6). */
    fun publish(title: String, icId: String, validity: String = "2099-12-31") =
            services.getServiceText("{\"scId\":\"1,\",\"icId\":\"$icId\",\"title\":\"$title\",\"description\":\"<p>$title</p>\",\"validityTime\":\"$validity\"}")
                    .blockingFirst().toInt()

    fun <T : Activity> launch(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Lets results already posted to the main looper reach the views before the screen is
        // returned.
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** The rows the list shows, each read by the given text view. */
    fun RecyclerView.rows(textId: Int): List<String> {
        idle()
        // Reads only the rows currently laid out. Children without the text view, such as the
        // empty or error view, are skipped.
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    fun RecyclerView.row(position: Int): View {
        // Scrolling first makes the holder exist; the !! fails for a position the adapter does not
        // have.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
