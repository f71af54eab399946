/*
 * Exercises the user and community services against the test server, each built by hand from its
 * generated factory and members injector in the same way the Dagger components build it. signIn
 * registers with the code the code request returns and saves the session, so the most recent
 * sign-in is the user making every later call. The tests cover reading a user back, publishing and
 * listing a post, following through the ARouter UserProvider, and the error path of
 * BaseSubscriber.
 */
package com.renvotix.usercenter

import com.alibaba.android.arouter.launcher.ARouter
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.api2.ShopSourceFactory
import com.renvotix.usercenter.impl.ActivityDetailApiFactory
import com.renvotix.usercenter.impl.ActivityDetailApiMembersInjector
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.data.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The repositories and services, built the way the Dagger components build them, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Each service gets its source from an explicit factory rather than from a component.
     */
    private val userService = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()
    private val communityService = ActivityDetailApiFactory.create(ActivityDetailApiMembersInjector.create(ShopSourceFactory.create())).get()

    @Before
    fun pointAtServer() {
        // TestServer.server is read before each test so it is set up before any service call; the
        // value itself is not used.
        TestServer.server
    }

    private fun signIn(phone: String): UserInfo {
        // The value returned for the code request is passed as the registration code.
        val code = userService.getEmailText(phone).blockingFirst()
        val info = userService.register(phone, code).blockingFirst()
        // Saving the session makes this user the one behind the following calls, so of two
        // sign-ins the second is current.
        UserSessionStore.INSTANCE.saveUserInfo(info)
        return info
    }

    @Test
    fun phoneSignInThenReadTheUserBack() {
        val info = signIn("13800000001")
        assertTrue(info.token.isNotEmpty())
        assertEquals("13800000001", userService.getUser(info.user.userId).blockingFirst().phone)
    }

    @Test
    fun publishedPostIsListed() {
        signIn("13800000002")
        val req = DynamicReq("first post", "", "Beijing", "", "", 1, 0, 0L, 116.4, 39.9)
        val posted = communityService.publishDynamic(req).blockingFirst()
        val listed = communityService.listDynamics(0, 20).blockingFirst()
        assertTrue(listed.any { it.id == posted.id && it.content == "first post" })
    }

    @Test
    fun followThroughTheUserProviderIsListedInFollows() {
        val other = signIn("13800000003").user
        val me = signIn("13800000004").user
        // The follow runs as me, the last user signed in, and targets other.
        ARouter.getInstance().navigation(UserProvider::class.java).follow(other.userId).blockingFirst()
        val follows = communityService.getAttentionFollow(me.userId, 0, 20).blockingFirst()
        assertEquals(listOf(other.userId), follows.standardList.map { it.userId })
    }

    @Test
    fun unknownUserReachesTheErrorPath() {
        signIn("13800000005")
        val errors = ArrayList<String>()
        val view = object : BaseView {
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showToast(text: String) {}
            override fun onError(text: String) { errors.add(text) }
        }
        // The assertion is checked right after subscribe, so the error has to be delivered
        // synchronously; 987654 is an id that no sign-in in this test created.
        userService.getUser(987654).subscribe(object : BaseSubscriber<User>(view) {})
        assertEquals(1, errors.size)
    }
}
