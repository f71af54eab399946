/*
 * Drives the opportunity screens under Robolectric against the service that ChanceSupport reaches.
 * Each test signs a user in, publishes opportunities through the service and launches a screen
 * with the extras it reads. It then checks the rows, the empty or error view, and the intent a tap
 * starts. ChanceSupport.start makes the io scheduler a trampoline, so requests finish inside the
 * call that makes them, and the helpers idle the main looper after each launch, click and read, so
 * assertions can follow a click directly. shownList finds the pager page whose userVisibleHint is
 * set, so after a tab click it returns the newly shown list.
 */
package com.renvotix.chance

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvotix.chance.ChanceSupport.app
import com.renvotix.chance.ChanceSupport.click
import com.renvotix.chance.ChanceSupport.launch
import com.renvotix.chance.ChanceSupport.nextStarted
import com.renvotix.chance.ChanceSupport.publish
import com.renvotix.chance.ChanceSupport.row
import com.renvotix.chance.ChanceSupport.rows
import com.renvotix.chance.ui.activity.ChanceDetailActivity
import com.renvotix.chance.ui.activity.ChanceListActivity
import com.renvotix.chance.ui.activity.MyChanceActivity
import com.renvotix.chance.ui.activity.MyCollectActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.robolectric.shadows.ShadowToast
import com.renvotix.usercenter.impl.CommunityApiImpl
import jp.wasabeef.richeditor.RichEditor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Robolectric supplies the Android framework, so activities are built, laid out and clicked in the
 * JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ChanceScreensTest {
    /**
     * Runs before each test so the trampoline scheduler is in place before any screen makes a
     * request.
     */
    @Before
    fun setUp() = ChanceSupport.start()

    /** The list of the pager's page now shown. */
    private fun FragmentActivity.shownList(): RecyclerView {
        // single fails the test if no page, or more than one, is marked visible, so a tab switch
        // that leaves two hints set shows up here.
        val page = supportFragmentManager.fragments.single { it.userVisibleHint }
        // The !! throws if the visible fragment has not created its view yet.
        return page.view!!.findViewById(R.id.mRecyclerView)
    }

    /**
     * Callers read the tab labels as this group's children, cast to TextView, and clicking a child
     * switches the pager.
     */
    private fun FragmentActivity.tabs() = findViewById<ViewGroup>(R.id.mTabLayout)

    /** The opportunities of one industry, newest first, ten a page; a row opens its detail. */
    @Test
    fun industryListPagesAndOpensDetail() {
        // Publishing needs a signed-in user, so the test first makes a fresh account.
        ChanceSupport.signIn()
        // icId 5 is the sixth industry in the publish screen's list, which is industry id 6, the
        // one the list below is opened for; ids keeps publishing order, so ids.last() belongs to
        // lead 12.
        val ids = (1..12).map { publish("lead $it", "5") }
        val screen = launch(ChanceListActivity::class.java, Intent(app, ChanceListActivity::class.java).putExtra("industry_id", 6))
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Newest first, ten a page: of twelve, the first page holds lead 12 down to lead 3.
        assertEquals("lead 12", list.rows(R.id.mTitleTv).first())
        assertEquals(10, list.adapter!!.itemCount)

        // Loading more fetches the second page, which holds the remaining lead 2 and lead 1; idle
        // lets the result reach the adapter on the main looper.
        screen.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        ChanceSupport.idle()
        // Position 11 is the twelfth row; row scrolls to it so that its view holder exists.
        assertEquals("lead 1", list.row(11).findViewById<TextView>(R.id.mTitleTv).text)
        assertEquals(12, list.adapter!!.itemCount)

        // Row 0 is lead 12, so the started detail must carry the last published id.
        click(list.row(0))
        val next = nextStarted()!!
        assertEquals(ChanceDetailActivity::class.java.name, next.component!!.className)
        assertEquals(ids.last(), next.getIntExtra("chance_id", 0))
    }

    /** An industry with nothing in it shows the empty view; tapping it loads again. */
    @Test
    fun emptyIndustryShowsEmptyViewAndRetries() {
        ChanceSupport.signIn()
        // Industry 7 has nothing published yet, so the empty view is the list's only child.
        val screen = launch(ChanceListActivity::class.java, Intent(app, ChanceListActivity::class.java).putExtra("industry_id", 7))
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        val empty = list.getChildAt(0) as TextView
        assertEquals(app.getString(com.welrevan.ktl.baselibrary.R.string.state_empty), empty.text)

        // icId 6 is the seventh industry, id 7, so the retry now finds exactly one item.
        publish("first in media", "6")
        // Tapping the empty view loads again; click idles the looper so the result is bound before
        // rows reads it.
        click(empty)
        assertEquals(listOf("first in media"), list.rows(R.id.mTitleTv))
    }

    /** The detail shows title, visits, date and description; opening it counts a visit and a browse. */
    @Test
    fun detailShowsTheOpportunityAndRecordsTheVisit() {
        ChanceSupport.signIn()
        val id = publish("seed round partner", "1")
        // The detail reads chance_id from the intent and loads that opportunity on launch.
        val screen = launch(ChanceDetailActivity::class.java, Intent(app, ChanceDetailActivity::class.java).putExtra("chance_id", id))
        assertEquals("seed round partner", screen.findViewById<TextView>(R.id.mServiceTitleTv).text)
        // The screen shows 0 visits, while the check below reads 1 from the service afterwards, so
        // the visit this opening records is not in the shown count.
        assertEquals("0", screen.findViewById<TextView>(R.id.mVisitTv).text)
        // Compared with today's date in yyyy-MM-dd, since the opportunity was published earlier in
        // this same test.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), screen.findViewById<TextView>(R.id.mTimeTv).text)
        // publish wraps the title in a p element as the description, so the editor holds exactly
        // that HTML.
        assertEquals("<p>seed round partner</p>", screen.findViewById<RichEditor>(R.id.mDetailContextTv).html)

        // services builds a new service object on each read; this reads the count back from the
        // service itself.
        assertEquals(1, ChanceSupport.services.getServiceInfoDetail(id).blockingFirst().visits)
        // The first browse history entry must be this opportunity, with compose type 3, the same
        // type collectFromBrowseHistory passes to getGroupText.
        val browsed = CommunityApiImpl().listBrowseHistory(0, 10).blockingFirst().first()
        assertEquals(listOf(id, 3), listOf(browsed.composeId, browsed.composeType))
    }

    /** My opportunities by state, all, active and expired; a row opens its detail. */
    @Test
    fun myOpportunitiesByState() {
        ChanceSupport.signIn()
        val active = publish("active deal", "1")
        // A validity date of 2000-01-01 is in the past, so this one belongs under the expired tab,
        // while the default 2099-12-31 keeps the first one active.
        val old = publish("old deal", "1", "2000-01-01")
        // The screen is reached through its ARouter path; Robolectric records the started intent,
        // and launch builds the activity from it.
        ARouter.getInstance().build("/chance/myChance").navigation(app)
        val screen = launch(MyChanceActivity::class.java, nextStarted()!!)
        val tabs = screen.tabs()
        // The three tab labels for all, active and expired, in that order.
        assertEquals(listOf("全部", "进行中", "已过期"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text })
        // old deal was published second, so newest first puts it on top of the all tab.
        assertEquals(listOf("old deal", "active deal"), screen.shownList().rows(R.id.mTitleTv))

        click(tabs.getChildAt(1))
        assertEquals(listOf("active deal"), screen.shownList().rows(R.id.mTitleTv))
        click(tabs.getChildAt(2))
        assertEquals(listOf("old deal"), screen.shownList().rows(R.id.mTitleTv))

        // Row 0 of the expired tab is old deal, so the started detail must carry its id.
        click(screen.shownList().row(0))
        assertEquals(old, nextStarted()!!.getIntExtra("chance_id", 0))
        assertEquals(true, active > 0)
    }

    /** The list fails while the server knows no signed-in user: the error view shows, and a tap after signing in loads. */
    @Test
    fun myOpportunitiesErrorViewRetries() {
        // signOut clears the stored token and user id, so the request for my opportunities fails
        // on launch.
        ChanceSupport.signOut()
        ARouter.getInstance().build("/chance/myChance").navigation(app)
        val screen = launch(MyChanceActivity::class.java, nextStarted()!!)
        // The error view takes the place of the rows as the shown list's first child.
        val error = screen.shownList().getChildAt(0) as TextView
        assertEquals(app.getString(com.welrevan.ktl.baselibrary.R.string.state_error), error.text)

        // Signing in saves a new session, and the tap on the error view retries with it, finding
        // the one opportunity published since.
        ChanceSupport.signIn()
        publish("after sign-in", "1")
        click(error)
        assertEquals(listOf("after sign-in"), screen.shownList().rows(R.id.mTitleTv))
    }

    /** A browsed opportunity is collected from the history tab and then listed under collects. */
    @Test
    fun collectFromBrowseHistory() {
        ChanceSupport.signIn()
        val id = publish("factory for sale", "1")
        // getGroupText with the id and type 3 records a browse of the opportunity, so the history
        // tab has a row without the detail being launched.
        CommunityApiImpl().getGroupText(id.toString(), 3).blockingFirst()
        val screen = launch(MyCollectActivity::class.java, Intent(app, MyCollectActivity::class.java))
        val collects = screen.shownList()
        // Nothing is collected yet, so the collects tab, shown first, has its empty view.
        assertEquals(app.getString(com.welrevan.ktl.baselibrary.R.string.state_empty), (collects.getChildAt(0) as TextView).text)

        // The second tab is browse history.
        click(screen.tabs().getChildAt(1))
        val history = screen.shownList()
        val collect = history.row(0).findViewById<TextView>(R.id.mCollectTv)
        assertEquals(listOf("factory for sale"), history.rows(R.id.mTitleTv))
        assertEquals("+收藏", collect.text)
        // Collecting shows the toast text 1 and relabels the row's button, which the row is read
        // again to check.
        click(collect)
        assertEquals("1", ShadowToast.getTextOfLatestToast())
        assertEquals("已收藏", history.row(0).findViewById<TextView>(R.id.mCollectTv).text)

        // The history row itself still opens the detail for the browsed id.
        click(history.row(0))
        assertEquals(id, nextStarted()!!.getIntExtra("chance_id", 0))

        // Back on the collects tab, the list found at the start is refreshed by hand through its
        // SmartRefreshLayout parent before the collected item can appear.
        click(screen.tabs().getChildAt(0))
        (collects.parent as SmartRefreshLayout).autoRefresh()
        assertEquals(listOf("factory for sale"), collects.rows(R.id.mTitleTv))
    }
}
