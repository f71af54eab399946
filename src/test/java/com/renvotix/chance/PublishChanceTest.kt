/*
 * Exercises the two publishing screens against the service. The first screen lists opportunity
 * types as checkbox rows and, once at least one is ticked, starts the details screen with their
 * ids and finishes. The details screen checks its fields in a fixed order, toasting the first one
 * left empty, and sends only when all are filled. The helpers type into each LineEditTextView's
 * edit text, feed the rich-text result back through onActivityResult, pick industries in the
 * category popup and press confirm, reading the latest toast. The first test also checks the
 * stored record field by field and finds it in the main screen's opportunities tab under its
 * industry.
 */
package com.renvotix.chance

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvotix.chance.ChanceSupport.app
import com.renvotix.chance.ChanceSupport.click
import com.renvotix.chance.ChanceSupport.launch
import com.renvotix.chance.ChanceSupport.nextStarted
import com.renvotix.chance.ChanceSupport.row
import com.renvotix.chance.ChanceSupport.rows
import com.renvotix.chance.ChanceSupport.services
import com.renvotix.chance.ui.activity.PublicChanceActivity
import com.renvotix.chance.ui.activity.PublicChanceInfoActivity
import com.renvotix.chance.ui.fragment.ChanceListFragment
import com.renvotix.usercenter.ui.ScreenKit
import com.renvotix.yhs.StartKit
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import com.welrevan.ktl.baselibrary.widgets.LineEditTextView
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Publishing an opportunity in two steps, types first, then the details. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PublishChanceTest {
    /**
     * The id of the user signed in before each test, used to list that user's opportunities from
     * the service.
     */
    private var me = 0

    @Before
    fun setUp() {
        ChanceSupport.start()
        // signIn returns the new account's user id.
        me = ChanceSupport.signIn()
    }

    /** Types into the row's field, which must be on screen (a row laid out 0 px wide can't be typed in). */
    private fun PublicChanceInfoActivity.type(id: Int, text: String) = findViewById<LineEditTextView>(id).editTextView.let {
        // Fails here, rather than at a later assertion, if the field is hidden or not yet laid
        // out.
        assertTrue(it.isShown && it.width > 0)
        it.setText(text)
    }

    /** The rich-text editor (/activity/richText) hands its HTML back under request 1001. */
    private fun PublicChanceInfoActivity.describe(html: String) =
            shadowOf(this).callOnActivityResult(1001, 2001, Intent().putExtra("content", html))

    /** Picks industries by their labels in the popup the category row opens, then confirms them. */
    private fun PublicChanceInfoActivity.chooseCategories(vararg names: String) {
        // The category row opens a popup window; Robolectric keeps the latest one on the
        // application's shadow.
        click(findViewById(R.id.mCategoryLcv))
        val popup = shadowOf(app).latestPopupWindow.contentView
        val tags = popup.findViewById<TagFlowLayout>(com.welrevan.ktl.baselibrary.R.id.mFlowLayout)
        // single fails if a label is missing or appears twice; the tags are clicked in the order
        // the names are given.
        names.forEach { name -> click((0 until tags.childCount).map { tags.getChildAt(it) as TextView }.single { it.text == name }) }
        // The confirm button closes the popup and writes the chosen labels into the category row.
        click(popup.findViewById<View>(com.welrevan.ktl.baselibrary.R.id.mSureTv))
    }

    /**
     * Returns the latest toast after confirm is pressed, whether a validation message or the
     * success text.
     */
    private fun PublicChanceInfoActivity.confirm(): String? {
        click(findViewById(R.id.mConfirmBtn))
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun publishInTwoSteps() {
        ARouter.getInstance().build("/chance/publicChance").navigation(app)
        val types = launch(PublicChanceActivity::class.java, nextStarted()!!)
        val grid = types.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals("融资合作", grid.rows(R.id.mTitleTv).first())
        // With nothing ticked, Next only shows a toast and starts nothing, which the null check
        // confirms.
        click(types.findViewById(R.id.mNextBtn))
        assertEquals("商机类型至少选择一项", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())

        // Ticks rows 0 and 2; the extra the screen sends for them reads 3,1,, and the stored
        // record carries that back as scId.
        click(grid.row(0).findViewById<CheckBox>(R.id.mCb))
        click(grid.row(2).findViewById<CheckBox>(R.id.mCb))
        click(types.findViewById(R.id.mNextBtn))
        val next = nextStarted()!!
        assertEquals("3,1,", next.getStringExtra("service_category_list"))
        // The types screen finishes once it hands over to the details screen.
        assertTrue(types.isFinishing)

        // The details screen is built from the very intent the first screen started, so it
        // receives the chosen ids.
        val info = launch(PublicChanceInfoActivity::class.java, next)
        info.type(R.id.mTitleLet, "warehouse wanted")
        // Delivers the description as the editor screen's result, without opening that screen.
        info.describe("<p>5000 m2 near the port</p>")
        info.type(R.id.mTagLet, "logistics")
        info.type(R.id.mAddressLet, "Shanghai")
        info.chooseCategories("制造业", "教育")
        // The row shows each chosen label followed by a comma.
        assertEquals("制造业,教育,", info.findViewById<LineControllerView>(R.id.mCategoryLcv).rigthView!!.text)
        info.type(R.id.mValidityTimeLet, "2099-06-30")
        // The class's native graphics mode lets views render, which this screenshot of step two
        // relies on.
        ScreenKit.screenshot(info, "publish-chance-step2")
        // All fields are filled, so confirm shows the success toast and the screen finishes.
        assertEquals("发布成功", info.confirm())
        assertTrue(info.isFinishing)

        // single fails unless this user has exactly one opportunity.
        val mine = services.listServiceInfos(me, 0, 0, 10).blockingFirst().single()
        // icId reads 3,5,: the two chosen industries' positions in the publish screen's list, as
        // ChanceSupport.publish describes.
        assertEquals(listOf("warehouse wanted", "<p>5000 m2 near the port</p>", "logistics", "Shanghai", "3,1,", "3,5,", "2099-06-30"),
                listOf(mine.title, mine.description, mine.tag, mine.address, mine.scId, mine.icId, mine.validityTime))

        // the Opportunities tab, filtered by 制造业, lists it
        val main = StartKit.main("13900015001")
        // Switching to the opportunities tab adds a ChanceListFragment, found below as the only
        // one.
        click(main.findViewById(R.id.mChanceRl))
        val tab = main.supportFragmentManager.fragments.single { it is ChanceListFragment }.requireView()
        // The top label opens the industry popup, and picking 制造业 there filters the list.
        click(tab.findViewById(R.id.mTopLabelRl))
        val industries = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.mPopupList)
        click((0 until industries.childCount).map { industries.getChildAt(it) }.single { it.findViewById<TextView>(R.id.mTitleTv).text == "制造业" })
        // The newest item under that industry is the one just published.
        assertEquals("warehouse wanted", tab.findViewById<RecyclerView>(R.id.mRecyclerView).rows(R.id.mTitleTv).first())
    }

    /** Each empty field, in order, gives its toast and nothing is sent; Back asks before leaving. */
    @Test
    fun everyFieldIsCheckedBeforeSending() {
        // The details screen is launched directly with one type id, skipping step one.
        val info = launch(PublicChanceInfoActivity::class.java,
                Intent(app, PublicChanceInfoActivity::class.java).putExtra("service_category_list", "1,"))
        // Each confirm reports the first empty field, and filling it moves the message on: title,
        // details, tag, address, category, then validity.
        assertEquals("标题不能为空", info.confirm())
        info.type(R.id.mTitleLet, "office to share")
        assertEquals("详情不能为空", info.confirm())
        info.describe("<p>two desks</p>")
        assertEquals("标签不能为空", info.confirm())
        info.type(R.id.mTagLet, "office")
        assertEquals("所在地不能为空", info.confirm())
        info.type(R.id.mAddressLet, "Beijing")
        assertEquals("分类不能为空", info.confirm())
        info.chooseCategories("互联网")
        assertEquals("有效期不能为空", info.confirm())
        // None of the failed confirms sent anything, so the user's list stays empty.
        assertEquals(emptyList<Any>(), services.listServiceInfos(me, 0, 0, 10).blockingFirst())

        // Back does not finish the screen; it opens a confirmation popup, whose tip text is
        // checked below.
        info.onBackPressed()
        ChanceSupport.idle()
        assertFalse(info.isFinishing)
        val ask = shadowOf(app).latestPopupWindow.contentView
        assertEquals("是否退出发布商机？", ask.findViewById<TextView>(com.welrevan.ktl.baselibrary.R.id.mTipTv).text)
    }
}
