/*
 * Gives the IM tests their shared services and steps. It builds the user and community APIs once
 * from their factories. Its REST sign-in stores the session and imports the IM account, and
 * userSig looks up the signature. IM sign-in wires a Recorder into the SDK's user config before
 * calling ImAuth.login2, and waitFor pumps the main looper until a condition holds. The stored
 * session is shared state: restSignIn and userSig both overwrite it, so callers set it right
 * before any call that must act as a given user.
 */
package com.renvotix.recommend

import android.os.Looper
import com.renvotix.recommend.event.FriendshipEvent
import com.renvotix.recommend.event.GroupEvent
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.event.ProfileEvent
import com.renvotix.recommend.model.UserInfo
import com.renvotix.usercenter.TestServer
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.api2.ShopSourceFactory
import com.renvotix.usercenter.impl.ActivityDetailApiFactory
import com.renvotix.usercenter.impl.ActivityDetailApiMembersInjector
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.session.UserSessionStore
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserStatusListener
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.RxLifecycle
import com.welrevan.ktl.provider.data.UserInfo as Account
import com.welrevan.ktl.provider.im.ImAuth
import com.welrevan.ktl.provider.im.ImInitializer
import com.welrevan.ktl.service.cast.CommunityApiFactory
import com.welrevan.ktl.service.cast.CommunityApiModule
import io.reactivex.Observable
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The services as the Dagger components build them, the app's sign-in steps, and bounded waits. */
object ImTestKit {
    /**
     * Built once, when the object is first used, and shared by every test.
     */
    val users = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()
    /**
     * The community API, which GroupRecommendPresenter posts its create request to.
     */
    val community = CommunityApiFactory.create(CommunityApiModule(),
        ActivityDetailApiFactory.create(ActivityDetailApiMembersInjector.create(ShopSourceFactory.create()))).get()

    /** A screen that never ends, as the presenters' lifecycle. */
    val lifecycle = object : LifecycleProvider<Any> {
        // never neither emits nor completes, so subscriptions bound to this lifecycle are never
        // ended by it.
        override fun lifecycle(): Observable<Any> = Observable.never()
        override fun <T> bindUntilEvent(event: Any) = RxLifecycle.bindUntilEvent<T, Any>(lifecycle(), event)
        override fun <T> bindToLifecycle() = RxLifecycle.bind<T, Any>(lifecycle())
    }

    /** Signs in by SMS code, keeps the session and imports the IM account, as the login screens do. */
    fun restSignIn(phone: String): Account {
        // Reading the server first initialises it before the first request.
        TestServer.server
        // The code returned by getEmailText for the phone is used at once to register.
        val info = users.register(phone, users.getEmailText(phone).blockingFirst()).blockingFirst()
        UserSessionStore.INSTANCE.saveUserInfo(info)
        // The reply is only waited for, so the account exists on the IM side before any IM
        // sign-in.
        users.getUserTextByKey(info.user.userId, info.user.nickName, info.user.headUrl).blockingFirst()
        return info
    }

    /** The session's userSig (GET im/userSig), as LoginPresenter.logout fetches it. */
    fun userSig(account: Account): String {
        // getToken works from the stored session, so the account is saved first; this overwrites
        // whatever session the caller had.
        UserSessionStore.INSTANCE.saveUserInfo(account)
        return users.getToken().blockingFirst()
    }

    /** Records the IM sign-in outcome and the user-config listeners' calls. */
    class Recorder : TIMCallBack, TIMUserStatusListener, TIMConnListener {
        /**
         * Filled from SDK callbacks in arrival order; tests compare whole lists, so any extra
         * event fails them.
         */
        val events = ArrayList<String>()
        override fun onSuccess() { events.add("success") }
        override fun onError(code: Int, desc: String?) { events.add("error:$code") }
        override fun onForceOffline() { events.add("offline") }
        override fun onUserSigExpired() { events.add("expired") }
        override fun onConnected() { events.add("connected") }
        /**
         * Disconnects and Wi-Fi authentication are not recorded.
         */
        override fun onDisconnected(code: Int, desc: String?) {}
        override fun onWifiNeedAuth(name: String?) {}
    }

    /** LaunchActivity.initImSdk: the user config, the four events' init in the app's order, ImAuth.login2. */
    fun imSignIn(id: String, sig: String): Recorder {
        val recorder = Recorder()
        ImInitializer.init2(RuntimeEnvironment.getApplication())
        var config = TIMUserConfig()
        // The same recorder hears status and connection events, so they join the login result in
        // one list.
        config.userStatusListener = recorder
        config.connectionListener = recorder
        // ProfileEvent's init result is not kept, while each of the other three returns the config
        // that is passed on to the next.
        ProfileEvent.getInstance().init(config)
        config = FriendshipEvent.getInstance().init(config)
        config = GroupEvent.getInstance().init(config)
        config = MessageEvent.getInstance().init(config)
        // Set before login so that the SDK uses these listeners for the session.
        TIMManager.getInstance().userConfig = config
        // login2 takes the id and signature back from UserInfo.
        UserInfo.getInstance().id = id
        UserInfo.getInstance().userSig = sig
        ImAuth.login2(UserInfo.getInstance().id, UserInfo.getInstance().userSig, recorder)
        // Returns after the first callback; later events such as connected may still be added.
        waitFor { recorder.events.isNotEmpty() }
        return recorder
    }

    /** Runs main-thread work until the condition holds, for at most ten seconds. */
    fun waitFor(condition: () -> Boolean) {
        // The deadline lies ten seconds from now.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run here, before each check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Sleeps 10 ms so work on other threads can progress between checks.
            Thread.sleep(10)
        }
        // One last check after the deadline; it fails with timed out if the condition still does
        // not hold.
        assertTrue("timed out", condition())
    }
}
