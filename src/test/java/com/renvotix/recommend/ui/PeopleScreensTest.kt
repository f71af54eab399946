/*
 * Tests the people lists: nearby people on the home tab, search people, more nearby people and the
 * relationship tabs. Each test creates users through ScreenKit.user, places or links them through
 * the REST services, opens the screen and waits for the expected rows. It then uses `tapFollow` to
 * follow or unfollow and checks the result against the server's follow list from `attentions`.
 * Whoever was signed in last is the current session, so the order of the user() and use() calls
 * decides who acts.
 */
package com.renvotix.recommend.ui

import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvotix.PresenterSupport
import com.renvotix.contacts.ui.activity.MoreNearbyPeopleActivity
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.R
import com.renvotix.recommend.ui.ScreenKit.click
import com.renvotix.recommend.ui.ScreenKit.header
import com.renvotix.recommend.ui.ScreenKit.idle
import com.renvotix.recommend.ui.ScreenKit.launch
import com.renvotix.recommend.ui.ScreenKit.next
import com.renvotix.recommend.ui.ScreenKit.rows
import com.renvotix.recommend.ui.ScreenKit.text
import com.renvotix.recommend.ui.ScreenKit.toast
import com.renvotix.recommend.ui.ScreenKit.until
import com.renvotix.recommend.ui.ScreenKit.use
import com.renvotix.recommend.ui.ScreenKit.user
import com.renvotix.recommend.ui.activity.RelationshipManagerActivity
import com.renvotix.recommend.ui.activity.SearchPeopleActivity
import com.renvotix.recommend.ui.fragment.RecommendFragment
import com.renvotix.usercenter.data.api.UserApi
import com.welrevan.ktl.baselibrary.data.net.RetrofitFactory
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.data.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Nearby people, search people, more nearby people and the relationship tabs 0-2 (fans, follows, friends): the people lists, each with follow (and unfollow after a confirm). */
@RunWith(RobolectricTestRunner::class)
class PeopleScreensTest {
    /** A user who reported being at this spot, as the app does through POST user/userLocations. */
    private fun neighbour(lng: String, lat: String): UserInfo = user().also {
        // The coordinates are stored and then uploaded right away, so they are recorded for the
        // user that user() just signed in.
        SharedPrefsHelper.putString("key_sp_longitude", lng); SharedPrefsHelper.putString("key_sp_latitude", lat)
        com.renvotix.usercenter.data.api2.UserApi().updateLocation().blockingFirst()
    }

    /**
     * The follow is made by whoever the current session belongs to, which is why use() comes
     * before each call.
     */
    private fun follow(who: UserInfo) = RetrofitFactory.instance.create(UserApi::class.java).attentionUser(who.user.userId).blockingFirst()

    /**
     * Reads the first 50 users that `me` follows, as ids.
     */
    private fun attentions(me: UserInfo) = ImTestKit.community.getAttentionFollow(me.user.userId, 0, 50).blockingFirst().standardList.map { it.userId }

    private fun index(list: RecyclerView, who: UserInfo) =
        (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as User).userId == who.user.userId }

    /** Taps the row's follow button and, when it asks "是否取消关注？", confirms. */
    private fun tapFollow(list: RecyclerView, who: UserInfo, expect: String) {
        until { index(list, who) >= 0 }
        click(list, index(list, who), R.id.mAttentionTv)
        // Only an unfollow raises a confirmation, so only that case clicks through it.
        if (expect == "取消关注成功") com.renvotix.usercenter.ui.ScreenKit.confirm()
        until { toast() == expect }
    }

    private fun navigate(path: String) {
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication())
        idle()
    }

    @Test
    fun nearbyPeopleTabFollowsAndUnfollows() {
        val other = neighbour("101.2345", "21.6789")
        val me = user()
        // the home tab as MainActivity adds it; the feeds answer later on the main thread, as on a phone
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null)
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(null)
        val host = Robolectric.buildActivity(PresenterSupport.LifecycleActivity::class.java).setup().get()
        val tab = RecommendFragment.newInstance("", "")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
        val pager = tab.requireView().findViewById<ViewPager>(R.id.mViewPager)
        // The page has to be selected and idled before getItem(3) has a view that requireView can
        // return.
        pager.currentItem = 3
        idle()
        val list = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(3).requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The neighbour has to be the first row.
        until { index(list, other) == 0 }
        tapFollow(list, other, "关注成功")
        assertEquals(listOf(other.user.userId), attentions(me))
        tapFollow(list, other, "取消关注成功")
        // After the unfollow, the server lists no follows for me.
        assertEquals(emptyList<Int>(), attentions(me))
    }

    @Test
    fun searchPeopleRefusesAnEmptyKeyAndFollowsAMatch() {
        val other = user()
        val me = user()
        navigate("/recommend/searchPeople")
        val screen = launch<SearchPeopleActivity>(next()!!)
        val key = screen.findViewById<EditText>(R.id.mKeyEt)
        // A key of only spaces counts as empty.
        key.setText("  ")
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索关键字不能为空", toast())
        key.setText(other.user.nickName)
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Exactly one match, because each nickname belongs to one freshly created user.
        until { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as User).userId } == listOf(other.user.userId) }
        tapFollow(list, other, "关注成功")
        assertEquals(listOf(other.user.userId), attentions(me))
    }

    @Test
    fun moreNearbyPeopleListsTheClosestAndFollows() {
        val other = neighbour("102.3456", "22.789")
        val me = user()
        navigate("/contacts/morePeople")
        val screen = launch<MoreNearbyPeopleActivity>(next()!!)
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The neighbour must head the list.
        until { index(list, other) == 0 }
        tapFollow(list, other, "关注成功")
        assertEquals(listOf(other.user.userId), attentions(me))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun relationshipTabsListFansFollowsAndFriends() {
        val a = user(); val b = user(); val c = user(); val me = user()
        use(b); follow(me); use(c); follow(me)
        use(me); follow(a); follow(c)
        navigate("/contacts/myAttention")
        val screen = launch<RelationshipManagerActivity>(next()!!)
        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        val tabs = screen.findViewById<ViewGroup>(R.id.mTabLayout)
        // Six tabs are expected; the test uses only the first three.
        assertEquals(listOf("粉丝", "关注", "好友", "社群", "俱乐部", "商协会"), (0 until tabs.childCount).map { text(tabs.getChildAt(it)) })
        fun tab(i: Int): RecyclerView {
            tabs.getChildAt(i).performClick()
            idle()
            return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i).requireView().findViewById(R.id.mRecyclerView)
        }
        fun ids(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as User).userId }.sorted()
        // From the row's texts, picks the one containing 关注, which is the follow button's label.
        fun label(list: RecyclerView, who: UserInfo) = rows(list)[index(list, who)].split("|").first { it.contains("关注") }
        val fans = tab(0)
        until { ids(fans) == listOf(b.user.userId, c.user.userId).sorted() }
        until { header(screen).titleView.text.toString() == "粉丝(2)" }
        // c is both a fan and followed, so the label reads 相互关注.
        assertEquals("相互关注", label(fans, c))
        // Following b back makes the follows a, b and c (3), and the friends b and c.
        tapFollow(fans, b, "关注成功")
        val follows = tab(1)
        until { ids(follows) == listOf(a.user.userId, b.user.userId, c.user.userId).sorted() }
        until { header(screen).titleView.text.toString() == "关注(3)" }
        // the pager's slide to the tapped page runs on the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        com.renvotix.usercenter.ui.ScreenKit.screenshot(screen, "relationship_tabs")
        // on 关注 a followed user shows 已关注 and a tap asks before it unfollows
        assertEquals("已关注", label(follows, a))
        tapFollow(follows, a, "取消关注成功")
        assertEquals("+关注", label(follows, a))
        tapFollow(follows, a, "关注成功")
        assertEquals("已关注", label(follows, a))
        // The follow toggles three times and ends unfollowed, so my follows are back to b and c.
        tapFollow(follows, a, "取消关注成功")
        val friends = tab(2)
        until { ids(friends) == listOf(b.user.userId, c.user.userId).sorted() }
        // Unfollowing b from the friends tab leaves c as my only follow.
        tapFollow(friends, b, "取消关注成功")
        assertEquals(listOf(c.user.userId), attentions(me))
    }
}
