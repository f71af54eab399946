/*
 * Drives the app from its launcher to the main screen through StartKit and checks each tab's first
 * screen against data placed on the server beforehand through the helper kits. Each test signs in
 * with its own phone number, from 13900005051 up to 13900005062. shown and tab find the one tab
 * fragment now visible in the main screen's container, and header and titles read from that
 * fragment's view. Tests whose lists load after the screen opens poll with ImTestKit.waitFor
 * rather than asserting once.
 */
package com.renvotix.yhs

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.LocationClient
import com.eightbitlab.rxbus.Bus
import com.mob.pushsdk.*
import com.renvotix.activitycenter.EventKit
import com.renvotix.activitycenter.ui.fragment.ActivityCenterFragment
import com.renvotix.chance.ChanceSupport
import com.renvotix.chance.ui.fragment.ChanceListFragment
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.ui.ScreenKit as FeedKit
import com.renvotix.recommend.ui.activity.MessageRootActivity
import com.renvotix.recommend.ui.activity.PublicDynamicActivity
import com.renvotix.recommend.ui.fragment.ConversationFragment
import com.renvotix.recommend.ui.fragment.RecommendFragment
import com.renvotix.usercenter.data.api2.UserApi
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.ui.ScreenKit
import com.renvotix.usercenter.ui.ScreenKit.click
import com.renvotix.usercenter.ui.ScreenKit.next
import com.renvotix.usercenter.ui.activity.HomePageActivity
import com.renvotix.usercenter.ui.activity.SettingActivity
import com.renvotix.usercenter.ui.fragment.MineFragment
import com.renvotix.yhs.ui.LoginActivity
import com.renvotix.yhs.ui.MainActivity
import com.tencent.imsdk.*
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.AreaResp
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.model.ReadFlag
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.security.Permission

/** The main tabs, start-up tasks, location, the publish menu, the message centre, logout and the tabs' first screens (mine, activities, opportunities, home feeds, conversations), each from the launcher. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The tab's screen now shown in the main screen's container. */
    private fun shown(main: MainActivity): Fragment = main.supportFragmentManager.fragments.single { it.id == R.id.mContainer && it.isVisible }

    /**
     * Clicks a tab button and returns the view of the fragment then visible; shown throws unless
     * exactly one fragment in mContainer is visible, and requireView throws if that fragment has
     * no view yet.
     */
    private fun tab(main: MainActivity, button: Int): View {
        click(main.findViewById(button))
        return shown(main).requireView()
    }

    private fun header(tab: View) = tab.findViewById<HeaderBar>(R.id.mHeaderBar)

    /**
     * Only rows currently laid out as children of the list are read, so rows outside the laid-out
     * area are absent; rows without an mTitleTv are dropped by mapNotNull rather than failing.
     */
    private fun titles(list: RecyclerView): List<String> {
        FeedKit.rows(list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.mTitleTv)?.text?.toString() }
    }

    @Test
    fun eachTabButtonShowsItsScreenAndMarksItsLabel() {
        // The main screen opens on the home (recommend) tab, which the first assertion below
        // relies on.
        val main = StartKit.main("13900005051")
        // Each triple is a tab button, its label and the fragment class it should show; recommend
        // comes last, so the loop ends back on the home tab.
        val tabs = listOf(Triple(R.id.mActivityRl, R.id.mActivityTv, ActivityCenterFragment::class.java), Triple(R.id.mChanceRl, R.id.mChanceTv, ChanceListFragment::class.java),
            Triple(R.id.mContactsRl, R.id.mContactsTv, ConversationFragment::class.java), Triple(R.id.mMineRl, R.id.mMineTv, MineFragment::class.java),
            Triple(R.id.mRecommendRl, R.id.mRecommendTv, RecommendFragment::class.java))
        assertTrue(shown(main) is RecommendFragment)
        for ((button, label, screen) in tabs) {
            click(main.findViewById(button))
            assertEquals(screen, shown(main).javaClass)
            // After every click, every label is checked: the clicked tab's label must be
            // common_blue and each of the other four text_dark.
            for ((_, other, _) in tabs) assertEquals(ContextCompat.getColor(main, if (other == label) R.color.common_blue else R.color.text_dark),
                main.findViewById<TextView>(other).currentTextColor)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mineTabShowsTheProfileTheServerHolds() {
        val main = StartKit.main("13900005052")
        // The profile is written to the server and blockingFirst waits for the reply before the
        // tab opens, so the tab can only show it by loading it from the server.
        ScreenKit.users.updateUserInfo(UpdateUserInfoReq("", "李四", 0, "广州", "13900005052", "远航物流", "总监", 0, "")).blockingFirst()
        val mine = tab(main, R.id.mMineRl)
        assertEquals("李四", mine.findViewById<TextView>(R.id.mNameTv).text.toString())
        // Company and position are shown joined with no separator: "远航物流" plus "总监".
        assertEquals("远航物流总监", mine.findViewById<TextView>(R.id.mCompanyInfoTv).text.toString())
        // rigthView is the property's name as LineControllerView declares it.
        assertEquals("尚未成为会员", mine.findViewById<LineControllerView>(R.id.mVipCenterLcv).rigthView!!.text.toString())
        assertEquals("去认证", mine.findViewById<Button>(R.id.mVerifyBtn).text.toString())
        ScreenKit.screenshot(main, "mine_tab")
        // the 完善资料 tip opens the user's own home page
        click(mine.findViewById(R.id.mTipTv))
        val home = next(main)!!
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        assertEquals("from_mine", home.getStringExtra("nav_from"))
    }

    @Test
    fun activitiesTabListsAPublishedEvent() {
        ScreenKit.signIn("13900005053")
        val event = EventKit.publish("海滨读书会")
        // a popular event: the hot list ranks by sign-ups and views; it is ended afterwards, leaving the shared server's list as it was
        repeat(20) { ARouter.getInstance().navigation(RecommendProvider::class.java).getRecommendText("${event.id}", 2).blockingFirst() }
        // The finally block sets status 3 on the event even when waitFor fails, so a failed run
        // does not leave the event listed.
        try {
            // StartKit.main signs in again with the same number after publishing, then launches to
            // the main screen.
            val list = tab(StartKit.main("13900005053"), R.id.mActivityRl).findViewById<RecyclerView>(R.id.mRecyclerView)
            ImTestKit.waitFor { titles(list).firstOrNull() == "海滨读书会" }
        } finally { UserApi().updateStatusById("${event.id}", 3).blockingFirst() }
    }

    @Test
    fun opportunitiesTabListsAPublishedOpportunity() {
        ScreenKit.signIn("13900005054")
        // The second argument is passed through to ChanceSupport.publish as a string.
        ChanceSupport.publish("仓储合作伙伴", "3")
        val list = tab(StartKit.main("13900005054"), R.id.mChanceRl).findViewById<RecyclerView>(R.id.mRecyclerView)
        ImTestKit.waitFor { titles(list).firstOrNull() == "仓储合作伙伴" }
    }

    @Test
    fun homeTabShowsANewPostInItsNearbyFeed() {
        ScreenKit.signIn("13900005055")
        // The post carries zero coordinates and a zero timestamp; only its text is looked for
        // below.
        ImTestKit.community.publishDynamic(DynamicReq("首页的新动态", "", "", "里程碑", "", 0, 0, 0L, 0.0, 0.0)).blockingFirst()
        val home = tab(StartKit.main("13900005055"), R.id.mRecommendRl)
        val pager = home.findViewById<ViewPager>(R.id.mViewPager)
        // Page 1 of the home tab's pager is selected before its list is read.
        pager.currentItem = 1
        val list = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(1).requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Passes once the first row's text contains the new post, however the rest of the row
        // reads.
        ImTestKit.waitFor { FeedKit.rows(list).firstOrNull()?.contains("首页的新动态") == true }
    }

    @Test
    fun messagesTabListsAnUnreadConversationAndTheBadgeCountsIt() {
        // Only the user record of the receiving account is kept; its userId addresses the
        // conversation and the push-free check below.
        val me = ImTestKit.restSignIn("13900005056").user
        val bob = ImTestKit.restSignIn("13900005057")
        val bobSig = ImTestKit.userSig(bob)
        ImTestKit.imSignIn("${bob.user.userId}", bobSig)
        val sent = ImTestKit.Recorder()
        // Sends one text message into the C2C conversation with the receiver, on whichever IM
        // instance is passed, and records success or the error in the shared Recorder.
        fun send(device: TIMManager, text: String) = device.getConversation(TIMConversationType.C2C, "${me.userId}").sendMessage(TIMMessage().apply { addElement(TIMTextElem().apply { this.text = text }) },
            object : TIMValueCallBack<TIMMessage> { override fun onSuccess(m: TIMMessage) = sent.onSuccess(); override fun onError(c: Int, d: String?) = sent.onError(c, d) })
        send(TIMManager.getInstance(), "你好")
        // Waiting for exactly one success confirms the first message reached the server before the
        // sender's IM session is closed.
        ImTestKit.waitFor { sent.events == listOf("success") }
        // The logout reports through the same Recorder, adding a second event.
        TIMManager.getInstance().logout(sent)
        val main = StartKit.main("13900005056")
        // the message that waited for the sign-in counts on the home tab, and so does one that comes while it is shown
        val badge = main.findViewById<TextView>(R.id.msgUnread)
        assertEquals("1", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        // A second TIMManager instance acts as another device for the sender, so the receiver's IM
        // session on the default instance stays signed in.
        val bobsPhone = TIMManager().apply { init(app, TIMSdkConfig(0)); login("${bob.user.userId}", bobSig, sent) }
        // Three events: the first send, the logout and this login; sending before the login
        // finishes would fail.
        ImTestKit.waitFor { sent.events.size == 3 }
        send(bobsPhone, "在吗")
        // The badge goes from 1 to 2 while the home tab stays shown, which the next assertion
        // checks.
        ImTestKit.waitFor { badge.text.toString() == "2" }
        assertTrue(shown(main) is RecommendFragment)
        // the row: bob's nickname from his IM profile, the last message, the unread count
        val list = tab(main, R.id.mContactsRl).findViewById<ListView>(R.id.mConversationLv)
        // FeedKit.texts joins the row's texts with "|", so "nickname|在吗|2" means the newest
        // message and an unread count of two.
        ImTestKit.waitFor { list.adapter.count == 1 && FeedKit.texts(list.adapter.getView(0, null, list)) == "${bob.user.nickName}|在吗|2" }
    }

    @Test
    fun startUpReloadsTheUserCachesAreasMakesTheChatChannelAndSetsThePushAlias() {
        val me = ScreenKit.signIn("13900005058")
        ScreenKit.users.updateUserInfo(UpdateUserInfoReq("", "王五", 0, "深圳", "13900005058", "华商科技", "经理", 0, "")).blockingFirst()
        // Collects every alias reported by MobPush during the start; the assertion at the end
        // expects exactly one.
        val aliases = ArrayList<String>()
        MobPush.addPushReceiver(object : MobPushReceiver {
            override fun onAliasCallback(c: Context, alias: String, op: Int, err: Int) { aliases.add(alias) }
            override fun onTagsCallback(c: Context, tags: Array<out String>, op: Int, err: Int) {}
            override fun onCustomMessageReceive(c: Context, m: MobPushCustomMessage) {}
            override fun onNotifyMessageOpenedReceive(c: Context, m: MobPushNotifyMessage) {}
            override fun onNotifyMessageReceive(c: Context, m: MobPushNotifyMessage) {}
        })
        StartKit.follow(StartKit.launch()) as MainActivity // not StartKit.main: its sign-in would cache the server's profile first
        // The start must have created a notification channel with the id "chat".
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("chat"))
        assertEquals("王五", SharedPrefsHelper.getString2("sp_real_name"))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("北京市", "上海市", "广东省"), (SharedPrefsHelper.loadObject("common", "area") as List<AreaResp>).map { it.areaName })
        // A list of one element: the alias was set once, to the signed-in user's id.
        assertEquals(listOf("${me.userId}"), aliases)
    }

    @Test
    fun firstLocationFixIsSavedWithThePermissionAndThePermissionIsAskedForWithout() {
        // Clears any saved location first, so the values checked below can only come from this
        // start.
        listOf("key_sp_longitude", "key_sp_latitude", "key_sp_city").forEach { SharedPrefsHelper.putString(it, "") }
        val flags = ArrayList<ReadFlag>()
        val watch = Bus.observe<ReadFlag>().subscribe { flags.add(it) }
        // Mock fix: latitude 22.543, longitude 114.058, city 深圳市.
        LocationClient.setMockLocation(22.543, 114.058, "深圳市", "340", "福田区")
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        try {
            shadowOf(app).grantPermissions(*location)
            val main = StartKit.main("13900005059")
            assertNull(shadowOf(main).lastRequestedPermission)
            // The keys are read in longitude, latitude, city order, so longitude 114.058 comes
            // first.
            assertEquals(listOf("114.058", "22.543", "深圳市"), listOf("key_sp_longitude", "key_sp_latitude", "key_sp_city").map { SharedPrefsHelper.getString2(it) })
            // Exactly one ReadFlag is posted on the bus during the start, with isRead true.
            assertEquals(listOf(true), flags.map { it.isRead })
            // With the permissions denied, a fresh start must ask for both location permissions
            // instead of reading a fix.
            shadowOf(app).denyPermissions(*location)
            val asked = shadowOf(StartKit.follow(StartKit.launch())).lastRequestedPermission
            assertArrayEquals(location, asked?.requestedPermissions)
        } finally {
            // Runs even on failure, so the mock location and the bus subscription do not reach
            // later tests.
            LocationClient.clearMockLocation()
            watch.unsubscribe()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun publishMenuOnTheActivitiesTabOpensTheNewPostScreen() {
        val main = StartKit.main("13900005060")
        // The activities tab's right header button opens the publish menu, found below through
        // ScreenKit.find.
        click(header(tab(main, R.id.mActivityRl)).rightView)
        ScreenKit.screenshot(main, "publish_menu")
        click(ScreenKit.find(R.id.mInviteFriendsLl))
        assertEquals("暂未开放", ScreenKit.toast())
        // The menu is opened again from the header before choosing the post option.
        click(header(shown(main).requireView()).rightView)
        click(ScreenKit.find(R.id.mPublicDynamicLl))
        val post = next(main)!!
        assertEquals(PublicDynamicActivity::class.java.name, post.component!!.className)
        assertEquals("public", post.getStringExtra("nav_from"))
    }

    @Test
    fun mineHeaderOpensTheMessageCentre() {
        val main = StartKit.main("13900005061")
        click(header(tab(main, R.id.mMineRl)).leftView)
        assertTrue(ScreenKit.launch(next(main)!!) is MessageRootActivity)
    }

    @Test
    fun logOutFromMineLeadsBackToLoginAtTheNextStart() {
        val main = StartKit.main("13900005062")
        // Mine's right header button leads to the settings screen, its left one to the message
        // centre.
        click(header(tab(main, R.id.mMineRl)).rightView)
        val settings = ScreenKit.launch(next(main)!!) as SettingActivity
        click(settings.findViewById(R.id.mLoginOutLcv))
        // checkExit throws so that a System.exit during logout raises an exception instead of
        // ending the test JVM; the empty checkPermission allows everything else, including
        // removing this manager again.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        // The SecurityException may arrive wrapped, so the cause chain is searched; finally
        // removes the manager even when no exit happens, and exit stays null then.
        val exit = try { ScreenKit.confirm(); null } catch (e: Throwable) { generateSequence(e) { it.cause }.firstOrNull { it is SecurityException } } finally { System.setSecurityManager(null) }
        assertEquals("exit 0", exit?.message)
        assertEquals("登出成功", ScreenKit.toast())
        // With the session cleared, the next start's launch screen goes to the login screen.
        assertEquals(LoginActivity::class.java.name, next(StartKit.launch())!!.component!!.className)
    }
}
