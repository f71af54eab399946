/*
 * Robolectric tests of a group owner's screens: the management hub, info editing, administrators,
 * milestones and the relationship tabs. owner() creates a user and a group, signs that user into
 * IM and makes them current again, then waits until GroupInfo lists the group, so each test starts
 * as a signed-in owner. Screens are launched with extras naming the group. Where one screen starts
 * another for a result, the started intent and its result are passed along by hand through the
 * Robolectric shadows.
 */
package com.renvotix.recommend.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.R
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.recommend.ui.ScreenKit.click
import com.renvotix.recommend.ui.ScreenKit.group
import com.renvotix.recommend.ui.ScreenKit.header
import com.renvotix.recommend.ui.ScreenKit.idle
import com.renvotix.recommend.ui.ScreenKit.launch
import com.renvotix.recommend.ui.ScreenKit.next
import com.renvotix.recommend.ui.ScreenKit.pickPhoto
import com.renvotix.recommend.ui.ScreenKit.rows
import com.renvotix.recommend.ui.ScreenKit.toast
import com.renvotix.recommend.ui.ScreenKit.until
import com.renvotix.recommend.ui.ScreenKit.use
import com.renvotix.recommend.ui.ScreenKit.user
import com.renvotix.recommend.ui.activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The owner's management hub and what it opens, the milestones, the relationship tabs. */
@RunWith(RobolectricTestRunner::class)
class GroupManageTest {
    /**
     * Set by owner(); a test that makes another user switches back with use(me).
     */
    private lateinit var me: com.welrevan.ktl.provider.data.UserInfo

    private fun owner(name: String, category: Int = 1): String {
        me = user()
        val id = group(name, category)
        ImTestKit.imSignIn("${me.user.userId}", ImTestKit.userSig(me))
        use(me)
        // Waits until the IM side lists the group, so screens opened afterwards see the owner as a
        // member.
        until { GroupInfo.getInstance().isInGroup(id) }
        return id
    }

    /**
     * Reads the group from the server on every call, so it shows what the screens saved.
     */
    private fun detail(id: String) = ImTestKit.community.getGroupDetail(id).blockingFirst()

    @Test
    fun hubOpensInfoAdministratorsAndMilestonesAndTheInfoIsSaved() {
        val id = owner("管理社群甲")
        val hub = launch<GroupManagerActivity>(Intent().putExtra("identify", id).putExtra("data", detail(id)))
        // The member-management entry must be visible to the owner.
        assertTrue(hub.findViewById<View>(R.id.mManagerMemberLcv).isShown)
        hub.findViewById<View>(R.id.mManagerMemberLcv).performClick()
        assertEquals(GroupAdministratorActivity::class.java.name, next()!!.component!!.className)
        hub.findViewById<View>(R.id.mDynamicManageLcv).performClick()
        assertEquals("public", next()!!.getStringExtra("action"))
        hub.findViewById<View>(R.id.mInfoManagerLcv).performClick()
        // The info screen is started for a result, so its intent comes from
        // nextStartedActivityForResult rather than next().
        val edit = launch<EditGroupInfoActivity>(shadowOf(hub).nextStartedActivityForResult.intent)
        // An empty name is tried first and must be refused with a toast before the valid save.
        edit.findViewById<TextView>(R.id.mGroupNameEt).text = ""
        header(edit).rightView.performClick()
        assertEquals("俱乐部名称不能为空", toast())
        edit.findViewById<TextView>(R.id.mGroupNameEt).text = "管理社群乙"
        edit.findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.mDescRe).html = "<p>简介</p>"
        header(edit).rightView.performClick()
        until { edit.isFinishing }
        assertEquals("修改成功", toast())
        // no new place picked: the group keeps its place
        assertEquals(Triple("管理社群乙", 116.4, 39.9), detail(id).let { Triple(it.groupName, it.longitude, it.latitude) })
    }

    @Test
    fun ownerMakesAMemberAdministrator() {
        val id = owner("管理社群丙")
        val member = user()
        ImTestKit.community.isGroupMember(id, member.user.userId, 0).blockingFirst()
        use(me)
        // use(me) comes first, so the administrator screen opens as the owner.
        val admins = launch<GroupAdministratorActivity>(Intent().putExtra("identify", id))
        admins.findViewById<View>(R.id.mAddAdministratorLcv).performClick()
        val pick = shadowOf(admins).nextStartedActivityForResult
        // The member picker is launched from the intent the administrator screen started for a
        // result.
        val members = launch<GroupMemberActivity>(pick.intent)
        val list = members.findViewById<RecyclerView>(R.id.mRecyclerView)
        until { rows(list).size == 1 }
        click(list, 0)
        until { members.isFinishing }
        // Robolectric does not hand results between activities, so the picker's result code goes
        // back to the administrator screen by hand, with null data.
        shadowOf(admins).receiveResult(pick.intent, shadowOf(members).resultCode, null)
        // The total from getGroupUser reaching 1 shows that the change reached the server.
        until { ImTestKit.community.getGroupUser(id, 1, 0, 10).blockingFirst().total == 1 }
    }

    @Test
    fun milestoneIsCheckedPublishedListedAndShown() {
        val id = owner("里程碑社群丁")
        val screen = launch<CreateGroupDynamicActivity>(Intent().putExtra("action", "public").putExtra("category_type", 1).putExtra("identify", id))
        // Each check resets the toasts first, so the assertion sees only the toast from this tap.
        // The checks follow the screen's order of refusals: time, title, content, picture.
        fun expect(message: String) { ShadowToast.reset(); header(screen).rightView.performClick(); assertEquals(message, toast()) }
        expect("时间不能为空")
        screen.findViewById<View>(R.id.mEventTimeTv).performClick()
        // Confirming the picker sets a time, so the next refusal is for the title.
        ScreenKit.clickText(screen, "确定")
        expect("标题不能为空")
        screen.findViewById<TextView>(R.id.mTitleEt).text = "成立大会"
        expect("内容不能为空")
        screen.findViewById<TextView>(R.id.mContentEt).text = "在国贸召开"
        expect("图片不能为空")
        val photos = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Its result is unused; the call is made only for its effect on the list, before a view
        // holder at position 0 is looked up.
        rows(photos)
        photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemCamera).performClick()
        pickPhoto(screen)
        header(screen).rightView.performClick()
        until { screen.isFinishing }
        assertEquals("发布成功", toast())
        // the milestone list of the group, its detail; without a group id
        val list = launch<GroupDynamicListActivity>(Intent().putExtra("group_id", id))
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        until { rows(rv).any { it.contains("成立大会") } }
        click(rv, 0)
        val detail = launch<GroupDynamicDetailActivity>(next()!!)
        assertEquals("在国贸召开", detail.findViewById<TextView>(R.id.mContentTv).text.toString())
        // Launched with no group_id, the list refuses with a toast.
        launch<GroupDynamicListActivity>()
        assertEquals("参数错误", toast())
    }

    @Test
    fun relationshipManagerShowsMyChambers() {
        owner("关系商会戊", 2)
        // With the owner's chamber, nine more of category 2 from the same user make ten.
        repeat(9) { group("关系商会戊$it", 2) }
        // Position 5 must open the tab whose header reads as the chamber heading.
        val screen = launch<RelationshipManagerActivity>(Intent().putExtra("current_position", 5))
        until { header(screen).titleView.text.toString() == "商协会" }
        val pager = screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager)
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(pager.currentItem)
        val list = page.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        until { rows(list).any { it.contains("关系商会戊") } }
        // the list comes whole: scrolling to its end appends no copy of it
        val adapter = list.adapter as com.renvotix.recommend.ui.adapter.GroupAuthAdapter
        until { adapter.data.size == 10 }
        page.requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        idle()
        // Still ten after a load-more, so no second copy of the list was appended.
        assertEquals(10, adapter.data.size)
        // a row bound as approved and unpaid, then as a failed application, shows no pay prompt
        for (status in listOf(1, 3)) { adapter.data.forEach { it.authStatus = status }; adapter.notifyDataSetChanged(); idle() }
        assertTrue(rows(list).none { it.contains("立即付款") })
    }
}
