/*
 * Robolectric tests of the home tab's feeds and the screens they open. Each test calls user()
 * first and creates content directly through ImTestKit's community API. home() then hosts a
 * RecommendFragment in a bare LifecycleActivity, and the feed rows are read with ScreenKit
 * helpers. feed() moves the tab's ViewPager to a page and takes that page's RecyclerView from the
 * pager adapter. Intents started by taps are taken with next() and opened with launch, and
 * conditions on loads that finish later are passed to until.
 */
package com.renvotix.recommend.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvotix.PresenterSupport
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.R
import com.renvotix.recommend.ui.ScreenKit.choosePlace
import com.renvotix.recommend.ui.ScreenKit.click
import com.renvotix.recommend.ui.ScreenKit.group
import com.renvotix.recommend.ui.ScreenKit.launch
import com.renvotix.recommend.ui.ScreenKit.next
import com.renvotix.recommend.ui.ScreenKit.pickPhoto
import com.renvotix.recommend.ui.ScreenKit.rows
import com.renvotix.recommend.ui.ScreenKit.toast
import com.renvotix.recommend.ui.ScreenKit.until
import com.renvotix.recommend.ui.ScreenKit.use
import com.renvotix.recommend.ui.ScreenKit.user
import com.renvotix.recommend.ui.activity.ArticleDetailActivity
import com.renvotix.recommend.ui.activity.GroupProfile2Activity
import com.renvotix.recommend.ui.activity.MoreNearbyDynamicActivity
import com.renvotix.recommend.ui.activity.PublicDynamicActivity
import com.renvotix.recommend.ui.fragment.RecommendFragment
import com.renvotix.usercenter.data.api2.ActivityRepository
import com.renvotix.usercenter.impl.ActivityApiImpl
import com.welrevan.ktl.baselibrary.ui.adapter.PhotoAdapter
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.DynamicReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home tab's feeds as MainActivity shows the tab, publishing and the detail screens. */
@RunWith(RobolectricTestRunner::class)
class FeedScreensTest {
    /** The home tab, added to a screen's content as MainActivity adds it to its container. */
    private fun home(): RecommendFragment {
        // the feeds ask before their adapters exist, as on a phone, where the answer comes later on the main thread
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null)
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(null)
        // setup() takes the host through create, start and resume before the fragment is added, so
        // commitNow attaches the fragment to a live screen.
        val host = Robolectric.buildActivity(PresenterSupport.LifecycleActivity::class.java).setup().get()
        val tab = RecommendFragment.newInstance("", "")
        // commitNow adds the tab synchronously under android.R.id.content; the idle call after it
        // runs work posted during creation before callers look at views.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        ScreenKit.idle()
        return tab
    }

    private fun feed(tab: RecommendFragment, index: Int): RecyclerView {
        val pager = tab.requireView().findViewById<ViewPager>(R.id.mViewPager)
        // Selecting the page first makes the pager create it. The tests below read group posts
        // from page 0, personal posts from page 1 and joined activities from page 2.
        pager.currentItem = index
        ScreenKit.idle()
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(index).requireView().findViewById(R.id.mRecyclerView)
    }

    /**
     * blockingFirst waits for the server's reply. The first test passes a group id with type 1;
     * the second uses the defaults.
     */
    private fun post(content: String, typeId: String = "", type: Int = 0) =
        ImTestKit.community.publishDynamic(DynamicReq(content, "", "", "里程碑", typeId, type, 0, 0L, 0.0, 0.0)).blockingFirst()

    @Test
    fun groupPostsAreLikedAndCommentedAndAnEmptyCommentIsRefused() {
        user()
        val id = group("动态社群甲")
        post("社群的新动态", id, 1)
        val list = feed(home(), 0)
        // The new post must be the top row, not just somewhere in the list.
        until { rows(list).firstOrNull()?.contains("社群的新动态") == true }
        // the group's name in its slot, and its head opens the group's page
        assertTrue(rows(list)[0].startsWith("动态社群甲|"))
        click(list, 0, R.id.mHeadIv)
        // The intent the head tap started is launched, and the opened group page must come to show
        // the group's name.
        val profile = launch<GroupProfile2Activity>(next()!!)
        until { ScreenKit.texts(profile.window.decorView).contains("动态社群甲") }
        click(list, 0, R.id.mLikeLl)
        // A "|1" field in the row text shows the like was counted.
        until { rows(list)[0].contains("|1") }
        click(list, 0, R.id.mCommentLl)
        // The comment tap opens a dialog; sending with the field still empty must be refused with
        // a toast before any text is typed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.mCommentBtn).performClick()
        assertEquals("评论内容不能为空", toast())
        dialog.findViewById<TextView>(R.id.mContentEt).text = "很好"
        dialog.findViewById<View>(R.id.mCommentBtn).performClick()
        until { toast() == "评论成功" }
    }

    @Test
    fun personalPostsShowInTheirTabAndOnTheMoreScreen() {
        user()
        post("附近的新鲜事")
        val list = feed(home(), 1)
        until { rows(list).firstOrNull()?.contains("附近的新鲜事") == true }
        // The more screen is launched on its own, with no intent from the feed, and must load the
        // same post at its top.
        val more = launch<MoreNearbyDynamicActivity>()
        until { rows(more.findViewById(R.id.mRecyclerView)).firstOrNull()?.contains("附近的新鲜事") == true }
    }

    @Test
    fun joinedActivitiesShowInTheActivitiesTabAndViewingOneIsRecorded() {
        // The activity is created as one user and booked by a second user() made after it, so it
        // is that second user's activities tab that must list it.
        val acts = ActivityApiImpl().apply { repository = ActivityRepository() }
        user()
        // The start is one day (86400000 ms) ahead and the end 90000000 ms ahead, so the activity
        // runs 3600000 ms, one hour.
        val a = acts.createActivity(CreateActivityReq("", "读书会", System.currentTimeMillis() + 86400000, System.currentTimeMillis() + 90000000,
            "0", "北京", "图书馆", "一起读书", 10, "读书社", "", "13800138000", "", 116.4, 39.9)).blockingFirst()
        user()
        acts.preOrder("${a.id}", "0", 4).blockingFirst()
        val list = feed(home(), 2)
        until { rows(list).any { it.contains("读书会") } }
        // viewing it leaves a browse record through the recommend provider
        ARouter.getInstance().navigation(RecommendProvider::class.java).getRecommendText("${a.id}", 2).blockingFirst()
        // The ids are compared as strings, and type 2 matches the type passed to getRecommendText.
        assertTrue(ImTestKit.community.listBrowseHistory(0, 10).blockingFirst().any { "${it.composeId}" == "${a.id}" && it.composeType == 2 })
    }

    @Test
    fun articleOpensFromTheHomeTabAndCountsTheVisit() {
        user()
        val tab = home()
        // Articles sit in their own list on the tab itself, not in a pager page.
        val articles = tab.requireView().findViewById<RecyclerView>(R.id.mArticleRecyclerView)
        until { rows(articles).any { it.contains("平台使用指南") } }
        // the row's date and hit count stand apart
        val row = articles.getChildAt(rows(articles).indexOfFirst { it.contains("平台使用指南") })
        assertTrue(row.findViewById<View>(R.id.mVisitNumberTv).left > row.findViewById<View>(R.id.mTimeTv).right)
        click(articles, rows(articles).indexOfFirst { it.contains("平台使用指南") })
        val open = next()!!
        // The hit count is read before the detail screen opens, so exactly one visit must be
        // added: 7 before means 8 after.
        val hits = ImTestKit.community.getArticle(open.getIntExtra("id", 0)).blockingFirst().hits
        val screen = launch<ArticleDetailActivity>(open)
        until { screen.findViewById<TextView>(R.id.mArticleTitleTv).text == "平台使用指南" }
        until { ImTestKit.community.getArticle(open.getIntExtra("id", 0)).blockingFirst().hits == hits + 1 }
    }

    @Test
    fun dynamicIsPublishedWithAPictureAndEmptyTextIsRefused() {
        user()
        ARouter.getInstance().build("/recommend/publicDynamic").withString("nav_from", "public").navigation(org.robolectric.RuntimeEnvironment.getApplication()) // ARouter keeps the first test's app
        ScreenKit.idle()
        val screen = launch<PublicDynamicActivity>(next()!!)
        // Sending with no text must be refused before anything else is filled in.
        screen.findViewById<View>(R.id.mSendTv).performClick()
        assertEquals("内容不能为空", toast())
        screen.findViewById<TextView>(R.id.mContentEt).text = "带图的动态"
        // Five characters typed against a limit of 150 make the counter read 5/150.
        assertEquals("5/150", screen.findViewById<TextView>(R.id.mStrNumberTv).text.toString())
        screen.findViewById<View>(R.id.mChoosePhotoIv).performClick()
        pickPhoto(screen)
        screen.findViewById<View>(R.id.mLocationLl).performClick()
        choosePlace(screen, "国贸大厦")
        screen.findViewById<View>(R.id.mSendTv).performClick()
        // The screen finishing marks a successful publish, after which the newest dynamic is read
        // back from the server.
        until { screen.isFinishing }
        val mine = ImTestKit.community.listDynamics(0, 10).blockingFirst().first()
        assertEquals("带图的动态" to "国贸大厦", mine.content to mine.location)
        assertTrue(mine.picture.isNotEmpty())
        // editing it keeps the picture, whose address the screen takes for one already uploaded and which serves it
        ARouter.getInstance().build("/recommend/publicDynamic").withString("nav_from", "update").withSerializable("data", mine).navigation(org.robolectric.RuntimeEnvironment.getApplication())
        ScreenKit.idle()
        val edit = launch<PublicDynamicActivity>(next()!!)
        edit.findViewById<TextView>(R.id.mContentEt).text = "改过的动态"
        edit.findViewById<View>(R.id.mSendTv).performClick()
        until { edit.isFinishing }
        val edited = ImTestKit.community.listDynamics(0, 10).blockingFirst().first()
        // The picture string must come back unchanged after an edit that touched only the text.
        assertEquals("改过的动态" to mine.picture, edited.content to edited.picture)
        assertTrue(java.net.URL(edited.picture).readBytes().isNotEmpty())
        // a picture taken out of the grid is not sent again beside the one put in
        ARouter.getInstance().build("/recommend/publicDynamic").withString("nav_from", "update").withSerializable("data", edited).navigation(org.robolectric.RuntimeEnvironment.getApplication())
        ScreenKit.idle()
        val swap = launch<PublicDynamicActivity>(next()!!)
        (swap.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as PhotoAdapter).removePhoto(0)
        swap.findViewById<View>(R.id.mChoosePhotoIv).performClick()
        pickPhoto(swap)
        swap.findViewById<View>(R.id.mSendTv).performClick()
        until { swap.isFinishing }
        val swapped = ImTestKit.community.listDynamics(0, 10).blockingFirst().first().picture
        // picture is a comma-separated list. With empty parts dropped, it must hold exactly one
        // address that does not occur in the first picture string. The string itself is the
        // failure message.
        assertTrue(swapped, swapped.split(",").filter { it.isNotEmpty() }.let { it.size == 1 && it[0] !in mine.picture })
    }
}
