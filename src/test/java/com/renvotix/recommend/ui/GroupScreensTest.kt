/*
 * Robolectric tests of the group screens a user reaches: the directory, search, a group's profile,
 * join requests, the member list and chamber editing. Tests first create users and groups. When a
 * screen depends on IM membership, they sign users in with imIn, and they switch users to act as
 * owner and applicant in one test. Views are reached through Kotlin synthetic properties imported
 * per layout. Where two layouts share an id, the import is renamed.
 */
package com.renvotix.recommend.ui

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.recommend.ui.ScreenKit.click
import com.renvotix.recommend.ui.ScreenKit.group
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
import com.renvotix.recommend.ui.activity.*
import com.tencent.imsdk.TIMGroupMemberRoleType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_group_list.mRecyclerView as listRv
import kotlinx.android.synthetic.main.activity_group_list.mHeaderBar as listHeader
import kotlinx.android.synthetic.main.activity_search_group.*
import kotlinx.android.synthetic.main.activity_group_profile2.*
import kotlinx.android.synthetic.main.activity_group_member.mRecyclerView as memberRv
import kotlinx.android.synthetic.main.activity_group_member.mHeaderBar as memberHeader
import kotlinx.android.synthetic.main.activity_apply_group.*
import kotlinx.android.synthetic.main.activity_edit_shang_xie.*
import kotlinx.android.synthetic.main.activity_group_manage_message.*

@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    // Signs the user into IM with their own signature, then makes them the current user, in the
    // same order as GroupManageTest's owner().
    private fun imIn(info: com.welrevan.ktl.provider.data.UserInfo) {
        ImTestKit.imSignIn("${info.user.userId}", ImTestKit.userSig(info))
        use(info)
    }

    @Test
    fun directoryListsOpenGroupsOfItsTypeAndOpensProfileAndCreate() {
        user()
        group("目录社群甲")
        group("目录商会乙", 2)
        // This nav_from value opens the ordinary-group directory, so the category 2 chamber must
        // not appear in it.
        val screen = launch<GroupListActivity>(Intent().putExtra("nav_from", "from_normal_group"))
        until { rows(screen.listRv).any { it.contains("目录社群甲") } }
        assertTrue(rows(screen.listRv).none { it.contains("目录商会乙") })
        assertEquals("社群列表", screen.listHeader.titleView.text.toString())
        // Tapping the group's row must open its profile, with nav_from set to list.
        click(screen.listRv, rows(screen.listRv).indexOfFirst { it.contains("目录社群甲") })
        val profile = next()!!
        assertEquals(GroupProfile2Activity::class.java.name, profile.component!!.className)
        assertEquals("list", profile.getStringExtra("nav_from"))
        // The header's right button leads to group creation.
        screen.listHeader.rightView.performClick()
        assertEquals(CreateNormalGroupActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun searchFindsGroupsByNameAndRefusesAnEmptyKeyword() {
        user()
        group("搜索用社群丙")
        val screen = launch<SearchGroupActivity>(Intent().putExtra("category_type", 1))
        // Setting the text alone must bring results; no editor action is sent for this first
        // query.
        screen.mKeyEt.setText("搜索用社群")
        until { rows(screen.mRecyclerView).any { it.contains("搜索用社群丙") } }
        // Two spaces count as empty, so the search action is refused with a toast.
        screen.mKeyEt.setText("  ")
        screen.mKeyEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索关键字不能为空", toast())
    }

    @Test
    fun profileShowsTheGroupAndLetsTheOwnerManageMuteAndChat() {
        val owner = user()
        val id = group("主页社群丁")
        imIn(owner)
        // The profile is opened only after IM lists the owner in the group, so it can show the
        // send-message button and the manage entry.
        until { GroupInfo.getInstance().isInGroup(id) }
        val screen = launch<GroupProfile2Activity>(Intent().putExtra("club_group_id", id).putExtra("nav_from", "list"))
        // The member count 1人 and the button label must be right at the same time.
        until { screen.mMemberNumberLcv.rigthView?.text.toString() == "1人" && screen.mApplyBtn.text == "发消息" }
        assertEquals("社群主页", header(screen).titleView.text.toString())
        assertTrue(screen.mManagerGroupLcv.isShown)
        // the mute switch sets the member's receive option in the IM group
        screen.mNotificationManagerLcv.switch!!.isChecked = true
        until { screen.mNotificationLcv.rigthView?.text.toString() == "接收消息但不提醒" }
        // a member who chose 不接收消息 keeps it when the profile opens again
        screen.mNotificationLcv.performClick()
        idle()
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        until { screen.mNotificationLcv.rigthView?.text.toString() == "不接收消息" }
        // a rotation while the choices show closes them, rather than leaving a list with no choices
        val rotated = Robolectric.buildActivity(GroupProfile2Activity::class.java, screen.intent).setup()
        rotated.get().mNotificationLcv.performClick()
        idle()
        // recreate destroys and rebuilds the activity; the rebuilt SingleChoiceDialog has no
        // listener and dismisses itself in onCreate, leaving no fragment under the tag
        // single_choice.
        rotated.recreate()
        idle()
        assertNull(rotated.get().supportFragmentManager.findFragmentByTag("single_choice"))
        rotated.get().mNotificationLcv.performClick()
        idle()
        // After the rotation a new tap must show a list with its two choices again.
        assertEquals(2, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().listView.adapter.count)
        // The option is read after a refresh that follows a second profile launch, so opening the
        // profile again must not reset it.
        GroupInfo.getInstance().refresh()
        launch<GroupProfile2Activity>(Intent().putExtra("club_group_id", id).putExtra("nav_from", "list"))
        GroupInfo.getInstance().refresh()
        assertEquals(com.tencent.imsdk.TIMGroupReceiveMessageOpt.NotReceive, GroupInfo.getInstance().getMessageOpt(id))
        screen.mManagerGroupLcv.performClick()
        assertEquals(GroupManagerActivity::class.java.name, next()!!.component!!.className)
        // share: the link sheet's "复制链接" puts the group's page on the clipboard
        header(screen).rightView.performClick()
        // The first choice is taken on each of two dialogs in turn, ending with the copy-link
        // item.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // Only the groupId= part of the copied text is checked.
        assertTrue((screen.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text).contains("groupId="))
        // As the owner, the apply button now reads 发消息 and starts a chat.
        screen.mApplyBtn.performClick()
        val chat = next()!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // in a group, the chat is titled with the group's name and a text goes out to it
        val group = launch<ChatActivity>(chat)
        assertEquals("主页社群丁", text(group.findViewById(com.renvotix.recommend.R.id.mTitleTv)))
        group.findViewById<android.widget.TextView>(com.renvotix.recommend.R.id.mInputEt).text = "大家好"
        group.findViewById<android.view.View>(com.renvotix.recommend.R.id.mSendBtn).performClick()
        // The message list reaching one entry shows the text was sent and listed.
        until { group.findViewById<android.widget.ListView>(com.renvotix.recommend.R.id.list).adapter.count == 1 }
    }

    @Test
    fun nonMemberAsksToJoinAndTheOwnerAcceptsTheRequest() {
        val owner = user()
        val id = group("加入社群戊")
        // The applicant is created after the group, so the profile sees a non-member.
        val applicant = user()
        imIn(applicant)
        val profile = launch<GroupProfile2Activity>(Intent().putExtra("club_group_id", id).putExtra("nav_from", "list"))
        until { profile.mApplyBtn.text == "申请加入" }
        profile.mApplyBtn.performClick()
        val ask = next()!!
        assertEquals(ApplyGroupActivity::class.java.name, ask.component!!.className)
        val apply = launch<ApplyGroupActivity>(ask)
        // The title joins the fixed prompt with the group's name.
        assertEquals("申请加入加入社群戊", text(apply.description))
        // Send stays disabled until a reason is typed.
        assertTrue(!apply.mSendBtn.isEnabled)
        apply.mDescriptionEt.setText("我想加入")
        apply.mSendBtn.performClick()
        until { toast() == "申请成功，请等待审核" }
        // the owner's join-request list, accept
        imIn(owner)
        val inbox = launch<GroupManageMessageActivity>()
        until { inbox.listview.adapter.count == 1 }
        // The row is read by building a view for position 0; its first text must be the
        // applicant's nickname.
        until { ScreenKit.texts(inbox.listview.adapter.getView(0, null, inbox.listview)).startsWith("${applicant.user.nickName}|") }
        val row = inbox.listview.adapter.getView(0, null, inbox.listview)
        assertTrue(ScreenKit.texts(row).contains("我想加入"))
        // Accepting removes the request, which empties the list.
        row.findViewById<android.view.View>(com.renvotix.recommend.R.id.mAcceptTv).performClick()
        until { inbox.listview.adapter.count == 0 }
        // the server hears of the new member from the IM service: the member list and the joiner's 社群 tab show it
        val members = launch<GroupMemberActivity>(Intent().putExtra("identify", id).putExtra("type", 1))
        // The title is the member count: 2, for the owner and the applicant.
        until { members.memberHeader.titleView.text.toString() == "2" }
        assertTrue(rows(members.memberRv).any { it.contains(applicant.user.nickName) })
        // Back as the applicant, who must find the group in the tab at position 3.
        imIn(applicant)
        until { GroupInfo.getInstance().isInGroup(id) }
        val manager = launch<RelationshipManagerActivity>(Intent().putExtra("current_position", 3))
        val pager = manager.findViewById<androidx.viewpager.widget.ViewPager>(com.renvotix.recommend.R.id.mViewPager)
        // getItem(3) is read for its view, matching current_position 3.
        val groups = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(3).requireView()
        until { rows(groups.findViewById(com.renvotix.recommend.R.id.mRecyclerView)).any { it.contains("加入社群戊") } }
    }

    @Test
    fun membersAreListedWithTheCountAsTitle() {
        val owner = user()
        val id = group("成员社群己")
        val member = user()
        use(owner)
        // Called as the owner with the member's id, after which the member list must count two.
        ImTestKit.community.isGroupMember(id, member.user.userId, 0).blockingFirst()
        val screen = launch<GroupMemberActivity>(Intent().putExtra("identify", id).putExtra("type", 1))
        until { screen.memberHeader.titleView.text.toString() == "2" }
        // The owner's row must carry the owner label.
        assertTrue(rows(screen.memberRv).any { it.contains("群主") })
    }

    @Test
    fun chamberInfoIsEditedAndEmptyFieldsAreRefused() {
        user()
        val id = group("编辑商会庚", 2)
        val detail = ImTestKit.community.getGroupDetail(id).blockingFirst()
        // The editor gets the server's detail as its data extra.
        val screen = launch<EditShangXieActivity>(Intent().putExtra("data", detail))
        // An empty intro is tried first and must be refused before the valid save.
        screen.mShangXieIntroEt.setText("")
        header(screen).rightView.performClick()
        assertEquals("商协会简介不能为空", toast())
        screen.mShangXieIntroEt.setText("本地企业家协会")
        header(screen).rightView.performClick()
        until { screen.isFinishing }
        // The editor must finish with result code 1002 after the save.
        assertEquals(1002, shadowOf(screen).resultCode)
        val saved = ImTestKit.community.getGroupDetail(id).blockingFirst()
        // no new place picked: the chamber keeps its place
        assertEquals(Triple("本地企业家协会", detail.longitude, detail.latitude), Triple(saved.description, saved.longitude, saved.latitude))
    }
}
