/*
 * Drives the login and dynamics presenters from Robolectric against the stub server. A
 * PresenterSupport.Recorder stands in for each view, and the tests read back the arguments the
 * presenter handed to it. signIn sends an SMS code, then logs in with the value the recorded view
 * received as showUploadError. Later steps store the resulting UserInfo in UserSessionStore before
 * calling anything that needs a session. Presenters are wired by hand in a fixed order: service,
 * lifecycle provider, context, then view.
 */
package com.renvotix.usercenter

import android.content.Context
import android.net.ConnectivityManager
import com.renvotix.PresenterSupport
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.api2.ShopSourceFactory
import com.renvotix.usercenter.impl.ActivityDetailApiFactory
import com.renvotix.usercenter.impl.ActivityDetailApiMembersInjector
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.injection.DynamicPresenter
import com.renvotix.usercenter.injection.LoginPresenter
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.usercenter.view.DynamicView
import com.renvotix.usercenter.view.UserInfoView
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserCenterPresenterTest {
    /**
     * The one activity serves as both lifecycle provider and context for every presenter built in
     * this class.
     */
    private val activity = PresenterSupport.start()
    private val userService = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()

    private fun loginPresenter(view: UserInfoView) = LoginPresenter().apply {
        userService = this@UserCenterPresenterTest.userService
        lifecycleProvider = activity
        context = activity
        setView(view)
    }

    /**
     * sendSmsCode must run before loginWithCode, because the code passed to the login is read from
     * what the view recorded during the SMS step.
     */
    private fun signIn(phone: String): Pair<LoginPresenter, PresenterSupport.Recorder<UserInfoView>> {
        val view = PresenterSupport.Recorder(UserInfoView::class.java)
        val presenter = loginPresenter(view.view)
        presenter.sendSmsCode(phone)
        presenter.loginWithCode(phone, view.arg("showUploadError"))
        return presenter to view
    }

    @Test
    fun phoneSignInHandsTheUserToTheViewAndLogoutFetchesTheImSignature() {
        val (presenter, view) = signIn("13900000001")
        val info = view.arg<UserInfo>("showUserInfo")
        assertEquals("13900000001", info.user.phone)
        // The session must hold the signed-in user before logout, which is checked only by the
        // view's showUpdateError argument being non-empty.
        UserSessionStore.INSTANCE.saveUserInfo(info)
        presenter.logout()
        assertTrue(view.arg<String>("showUpdateError").isNotEmpty())
    }

    @Test
    fun dynamicsAreLoadedPageByPage() {
        val (_, login) = signIn("13900000002")
        // The three posts below are published under this session, so the login's UserInfo is saved
        // first.
        UserSessionStore.INSTANCE.saveUserInfo(login.arg("showUserInfo"))
        val community = ActivityDetailApiFactory.create(ActivityDetailApiMembersInjector.create(ShopSourceFactory.create())).get()
        for (i in 1..3) community.publishDynamic(DynamicReq("post $i", "", "", "", "", 1, 0, 0L, 0.0, 0.0)).blockingFirst()
        val view = PresenterSupport.Recorder(DynamicView::class.java)
        val presenter = DynamicPresenter().apply { userService = this@UserCenterPresenterTest.userService; lifecycleProvider = activity; context = activity; setView(view.view) }
        // Three posts at page size 2 give two entries on page 0 and one on page 1. The lone entry
        // on page 1 is "post 1", so the list runs newest first.
        presenter.loadDynamics(0, 2)
        assertEquals(2, view.arg<List<DynamicResp>>("showDynamics").size)
        presenter.loadDynamics(1, 2)
        assertEquals(listOf("post 1"), view.arg<List<DynamicResp>>("showDynamics").map { it.content })
    }

    @Test
    fun withoutNetworkThePresenterReportsTheErrorInsteadOfCalling() {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the presenter's connectivity check fail, so onError is the
        // only view call recorded.
        shadowOf(manager).setActiveNetworkInfo(null)
        val view = PresenterSupport.Recorder(UserInfoView::class.java)
        loginPresenter(view.view).sendSmsCode("13900000003")
        assertEquals(listOf("onError"), view.names())
    }
}
