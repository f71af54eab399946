/*
 * Robolectric tests for the user-center screens that show posts and groups: the home page, the
 * friends' feed, a post's detail, the user's own activities, clubs and chambers. Each test seeds
 * its data through the service clients (blocking on the first result), opens a screen with
 * ScreenKit's helpers, acts on its views and checks both what the views show and what the services
 * report afterwards. ScreenKit.signIn comes before the screens and clients act, and a later signIn
 * switches the account they act as; several tests sign in twice to see one user's data as another
 * user. The club test signs in through ImTestKit instead, because those screens list IM groups.
 */
package com.renvotix.usercenter.ui

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.usercenter.R
import com.renvotix.usercenter.ui.ScreenKit.activities
import com.renvotix.usercenter.ui.ScreenKit.click
import com.renvotix.usercenter.ui.ScreenKit.confirm
import com.renvotix.usercenter.ui.ScreenKit.find
import com.renvotix.usercenter.ui.ScreenKit.launch
import com.renvotix.usercenter.ui.ScreenKit.next
import com.renvotix.usercenter.ui.ScreenKit.rows
import com.renvotix.usercenter.ui.ScreenKit.signIn
import com.renvotix.usercenter.ui.ScreenKit.start
import com.renvotix.usercenter.ui.ScreenKit.texts
import com.renvotix.usercenter.ui.ScreenKit.toast
import com.renvotix.usercenter.ui.ScreenKit.users
import com.renvotix.usercenter.ui.activity.*
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.provider.data.CommentReq
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.User
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Home page, friends' dynamics, dynamic detail, my activities, my clubs and chambers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DynamicScreensTest {
    /**
     * Publishes a dynamic with only its text set, the other fields empty or zero, and waits for
     * the first result. Callers use that result as the created post, for example its id for a
     * comment and the whole object as a navigation extra.
     */
    private fun post(text: String) = ImTestKit.community.publishDynamic(DynamicReq(text, "", "", "", "", 0, 0, 0L, 0.0, 0.0)).blockingFirst()


    @Test
    fun homePageShowsTheUserFollowsLikesAndChecksSharing() {
        val author = signIn("13900004001")
        // the empty page's retry loads what has been posted since
        val own = start<HomePageActivity>("nav_from" to "from_mine")
        // Posted after the screen has opened, so the page stays empty until the retry below.
        post("公司年会")
        click(own.emptyView)
        assertEquals(listOf("公司年会"), texts(own.findViewById(R.id.mRecyclerView), R.id.mContentTv))
        // A second account views the author's page. The expected company line comes from the
        // profile signIn sets up by default, because this test sets none itself.
        signIn("13900004002")
        val page = start<HomePageActivity>("nav_from" to "from_other", "user_id" to author.userId)
        assertEquals("华商科技经理", page.findViewById<android.widget.TextView>(R.id.mCompanyInfoTv).text)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.mBottomLl).visibility)
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("公司年会"), texts(list, R.id.mContentTv))
        ScreenKit.screenshot(page, "home_page")
        // Follows the author from the page. The service is then asked about the author as seen by
        // the signed-in viewer, and a one-way follow is expected to read as 1.
        click(page.findViewById(R.id.mAttStatusTv))
        assertEquals(1, users.getUser(author.userId).blockingFirst().fStatus)
        // single() also asserts that the page lists exactly one post.
        click(rows<View>(list).single().findViewById(R.id.mLikeLl))
        assertEquals(listOf("1"), texts(list, R.id.mLikeTv))
        // sharing one's own page needs a complete profile
        signIn("13900004003", complete = false)
        click(start<HomePageActivity>("nav_from" to "from_mine").findViewById<com.welrevan.ktl.baselibrary.widgets.HeaderBar>(R.id.mHeaderBar).rightView)
        assertEquals("完善基本资料才能分享哦~", toast())
    }

    @Test
    fun friendDynamicsLikeCommentAndDelete() {
        // The friend posts first and the signed-in user posts later, so the feed is expected
        // newest first: the user's own post at row 0 and the friend's at row 1.
        val friend = signIn("13900004101"); post("朋友的动态")
        // blockingFirst makes the follow complete before the feed screen loads. Without the
        // follow, the friend's post would not be in this user's feed.
        val me = signIn("13900004102"); users.getFollow(friend.userId).blockingFirst(); post("我的动态")
        val screen = start<FriendDynamicActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("我的动态", "朋友的动态"), texts(list, R.id.mContentTv))
        // A lambda rather than a saved view, so that each use reads whatever row is at index 1
        // after the list rebinds on a like or a comment.
        val friendRow = { rows<View>(list)[1] }
        click(friendRow().findViewById(R.id.mLikeLl))
        assertEquals("1", texts(friendRow(), R.id.mLikeTv).single())
        click(friendRow().findViewById(R.id.mCommentLl))
        // Sending with an empty field must be refused with a toast before any comment is sent.
        click(find(R.id.mCommentBtn))
        assertEquals("评论内容不能为空", toast())
        find<EditText>(R.id.mContentEt).setText("恭喜")
        click(find(R.id.mCommentBtn))
        assertEquals("评论成功", toast())
        // The comment count on the friend's row goes from 0 to 1 without reloading the screen.
        assertEquals("1", texts(friendRow(), R.id.mCommentTv).single())
        // Row 0 is the signed-in user's own post, whose menu offers delete.
        click(rows<View>(list)[0].findViewById(R.id.mMenuIv))
        click(find(R.id.mDeleteTv))
        assertEquals("删除成功", toast())
        assertEquals(listOf("朋友的动态"), texts(list, R.id.mContentTv))
        // Checks that the delete also reached the service, not only the list on screen.
        assertEquals(listOf("朋友的动态"), users.listUserDynamics(0, 10).blockingFirst().map { it.content })
    }

    @Test
    fun dynamicDetailListsCommentsTakesRepliesAndLikes() {
        val author = signIn("13900004201"); val dynamic = post("新品发布")
        // The author comments on their own post by sending a CommentReq, serialised to JSON,
        // through getBindText.
        users.getBindText(toJson2(CommentReq(dynamic.id, 1, "期待"))).blockingFirst()
        signIn("13900004202")
        // Opens the detail screen through its ARouter path with the post as a serializable extra.
        // The Intent that Robolectric recorded as started is then launched, so the screen gets
        // exactly what the router built.
        ARouter.getInstance().build("/userCenter/dynamicDetail").withSerializable("dynamic_info", dynamic).navigation()
        val detail = launch(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val comments = detail.findViewById<View>(R.id.mCommentCel)
        assertEquals(listOf("期待"), texts(comments, R.id.mContentTv))
        // Likes the first comment; its like count should read 1.
        click(comments.findViewById(R.id.mChildLikeLl))
        assertEquals(listOf("1"), texts(comments, R.id.mLikeTv))
        // no layout pass while the reply dialog is open: the screen closes it on a layout with no keyboard up
        (comments as android.widget.ExpandableListView).performItemClick(comments.getChildAt(0), 0, 0)
        val reply = find<EditText>(R.id.mContentEt); val send = find<View>(R.id.mCommentBtn)
        // A reply made only of spaces counts as empty. performClick is used here instead of click,
        // keeping to the no-layout rule above.
        reply.setText("  ")
        send.performClick()
        assertEquals("回复内容不能为空", toast())
        reply.setText("谢谢")
        click(send)
        assertEquals("回复成功", toast())
        // The reply appears under the comment, prefixed with the replier's name from the default
        // profile.
        assertEquals(listOf("期待", "张三：谢谢"), texts(comments, R.id.mContentTv))
        // a second tap on the post's like takes it back
        val likeIv = detail.findViewById<android.widget.ImageView>(R.id.mLikeIv)
        // The icon is compared by the resource it was created from, which Robolectric's drawable
        // shadow records.
        click(detail.findViewById(R.id.mPraiseLl))
        assertEquals(R.mipmap.ic_has_praise, org.robolectric.Shadows.shadowOf(likeIv.drawable).createdFromResId)
        click(detail.findViewById(R.id.mPraiseLl))
        assertEquals(R.mipmap.ic_praise, org.robolectric.Shadows.shadowOf(likeIv.drawable).createdFromResId)
        ScreenKit.screenshot(detail, "dynamic_detail")
        // Tapping the author's avatar should start a screen whose user_id extra is the author's
        // id; 0 there would mean the extra is missing.
        click(detail.findViewById(R.id.mHeadIv))
        assertEquals(author.userId, next(detail)!!.getIntExtra("user_id", 0))
    }

    @Test
    fun myActivitiesOpenTheManagerThatClosesSignUp() {
        signIn("13900004301")
        // Starts one day (86,400,000 ms) ahead and ends one hour (3,600,000 ms) after that, so the
        // activity is still open when the test runs.
        val start = System.currentTimeMillis() + 86_400_000
        val act = activities.createActivity(CreateActivityReq("", "读书会", start, start + 3_600_000, "0", "", "", "", 0, "", "", "", "", 0.0, 0.0)).blockingFirst()
        val mine = start<HuoDongListActivity>()
        val list = mine.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("读书会"), texts(list, R.id.mTitleTv))
        // Tapping the only row starts the manager screen. next(mine) returns that Intent, and
        // launch brings the screen up.
        click(rows<View>(list).single())
        val manager = launch(next(mine)!!)
        click(manager.findViewById(R.id.mChangeSignLl))
        // Closing sign-up asks for confirmation first, and nothing changes until it is accepted.
        confirm()
        assertEquals("关闭报名成功", toast())
        assertEquals("开启报名", manager.findViewById<android.widget.TextView>(R.id.mChangeSignTv).text)
        // The label now offers to reopen sign-up, and the service reports status 3 for the
        // activity.
        assertEquals(3, activities.getActivityDetail(act.id.toString()).blockingFirst().activityInfo.status)
    }

    @Test
    fun myClubsAndChambersComeFromTheImGroups() {
        // Signs in through ImTestKit rather than ScreenKit.signIn, so that the IM session exists
        // before the groups are created.
        ScreenKit.prepare()
        val me = ImTestKit.restSignIn("13900004401")
        ImTestKit.imSignIn("${me.user.userId}", ImTestKit.userSig(me))
        for ((name, type) in listOf("高尔夫俱乐部" to 3, "深圳商会" to 2)) {
            // Creates a group of the given type. Membership in the IM groups is awaited before the
            // screens open, because the club and chamber screens list what GroupInfo reports.
            val id = ImTestKit.community.getGroupInfo(toJson2(ApplyEnterGroupReq("深圳", "", type, "南山", name, "", 22.5, 113.9, "", "440300", 0))).blockingFirst().groupId
            ImTestKit.waitFor { GroupInfo.getInstance().isInGroup(id) }
        }
        val clubs = start<MyClubActivity>()
        assertEquals(listOf("高尔夫俱乐部"), texts(clubs.window.decorView, R.id.mNameTv))
        assertEquals(listOf("审核已通过，待付款"), texts(clubs.window.decorView, R.id.mAuthStatusTv))
        // its fee at the price the screen asks is ordered, not paid
        click(rows<View>(clubs.findViewById(R.id.mRecyclerView)).single().findViewById(R.id.mDetailTv))
        // The screen opened from the row's button must stay open, meaning the order at the
        // screen's price was accepted.
        assertFalse(launch(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).isFinishing)
        // A fresh club screen still shows the awaiting-payment status, because ordering did not
        // mark the fee paid.
        assertEquals(listOf("审核已通过，待付款"), texts(start<MyClubActivity>().window.decorView, R.id.mAuthStatusTv))
        assertEquals(listOf("深圳商会"), texts(start<MyShangXieActivity>().window.decorView, R.id.mNameTv))
        // the unpaid row, shown again as a failed application, shows its details, not the pay prompt
        val again = start<MyClubActivity>().findViewById<RecyclerView>(R.id.mRecyclerView)
        (again.adapter as com.renvotix.usercenter.ui.adapter.GroupAdapter).data.single().authStatus = 3
        again.adapter!!.notifyDataSetChanged(); ScreenKit.idle()
        assertEquals(listOf("详情"), texts(again, R.id.mDetailTv))
    }
}
