/*
 * Shared setup and screen helpers for the activity-center tests. start touches TestServer.server
 * and routes io and main-thread work to the trampoline scheduler, so every blockingFirst and
 * callback runs in line; it must run before signIn or publish. Each read of users or activities
 * builds a fresh service through the generated factory and members injector. The top-level
 * functions launch screens through Robolectric, drain the main looper after each step, and read
 * toasts and started Intents.
 */
package com.renvotix.activitycenter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.usercenter.TestServer
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.api2.UserProfileFactory
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.impl.AccountApiFactory
import com.renvotix.usercenter.impl.AccountApiMembersInjector
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.provider.data.ActivityInfoResp
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Users and activities on the stand-in server, made with the app's own services; screen helpers below. */
object EventKit {
    /**
     * Counter behind each new phone number. It is never reset, so numbers stay distinct across all
     * tests in one process.
     */
    private var phones = 0
    val users get() = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()
    val activities get() = AccountApiFactory.create(AccountApiMembersInjector.create(UserProfileFactory.create())).get()

    fun start() {
        TestServer.server
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /** Registers by SMS code and fills the profile (name, company, post) as the login and profile screens do. */
    fun signIn(name: String = "张三", complete: Boolean = true): Int {
        // %04d pads the count, so the first call gives 13900000001 and the second gives
        // 13900000002.
        val phone = "1390000%04d".format(++phones)
        val u = users
        // The code from getEmailText goes straight to register, and the new user is saved as the
        // session before the profile update.
        UserSessionStore.INSTANCE.saveUserInfo(u.register(phone, u.getEmailText(phone).blockingFirst()).blockingFirst())
        val info = if (complete) u.updateUserInfo(UpdateUserInfoReq("", name, 0, "", phone, "Acme", "CEO", 0, "")).blockingFirst() else null
        info?.let { UserSessionStore.INSTANCE.saveUserInfo(it) }
        // Returns 0 when complete is false, since there is no updated info; otherwise it returns
        // the user id from the update reply.
        return (info ?: return 0).user.userId
    }

    fun publish(title: String, cost: String = "0", endIn: Long = 7_200_000L, joinNumber: Int = 10): ActivityInfoResp {
        val now = System.currentTimeMillis()
        // The end is endIn after now and the start is one hour before the end. With the default of
        // 7,200,000 ms, the activity runs from one hour to two hours ahead.
        return activities.createActivity(CreateActivityReq("", title, now + endIn - 3_600_000L, now + endIn, cost, "会展中心", "一号馆",
            "<p>议程</p>", joinNumber, "商会", "协会", "13800000000", "", 116.4, 39.9)).blockingFirst()
    }
}

/**
 * Only Serializable values can be passed, and a null value is put as a null Serializable.
 */
fun <T : Activity> launch(type: Class<T>, vararg extras: Pair<String, java.io.Serializable?>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    for ((k, v) in extras) intent.putExtra(k, v)
    return launch(type, intent)
}

/**
 * setup takes the activity through create, start and resume. idle then runs any posted work, so
 * the screen is settled before it is returned.
 */
fun <T : Activity> launch(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

/**
 * idle runs whatever the click posted before the test goes on to check toasts or started Intents.
 */
fun click(v: View) { v.performClick(); idle() }

/** Every view under root that is a T, depth first. */
fun <T : View> find(root: View, type: Class<T>): List<T> =
    (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), type) } else emptyList()
