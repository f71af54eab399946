/*
 * Opens the detail screen with a published activity and checks what it shows and where its buttons
 * lead. The organizer and other users see different join behavior. Each test publishes as one user
 * and then signs in as another before opening, and changes sign-up state through preOrder on the
 * server rather than through the UI. Started Intents are read with next, which takes them from the
 * activity's shadow in start order.
 */
package com.renvotix.activitycenter

import android.Manifest
import android.view.View
import com.renvotix.activitycenter.ui.activity.CreateHuodongActivity
import com.renvotix.activitycenter.ui.activity.FullMapActivity
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity
import com.renvotix.activitycenter.ui.activity.PayDetailActivity
import com.renvotix.activitycenter.ui.activity.SignListActivity
import com.renvotix.activitycenter.ui.activity.SignUpDetailActivity
import com.welrevan.ktl.baselibrary.utils.FileUtils
import com.welrevan.ktl.provider.data.ActivityInfoResp
import kotlinx.android.synthetic.main.activity_huo_dong_detail.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The detail screen as the lists open it (huodong_detail, type=update). */
@RunWith(RobolectricTestRunner::class)
class EventDetailTest {
    @Before
    fun server() = EventKit.start()

    /**
     * Every launch passes type=update and the activity as the serializable huodong_detail extra.
     */
    private fun open(a: ActivityInfoResp) = launch(HuoDongDetailActivity::class.java, "huodong_detail" to a, "type" to "update")

    @Test
    fun showsTheActivityAndItsLinks() {
        EventKit.signIn()
        // EventKit.publish supplies a fixed address, description and coordinates, which the
        // assertions below expect.
        val a = EventKit.publish("茶话会", cost = "20")
        EventKit.signIn("李四")
        val d = open(a)
        assertEquals("茶话会", d.mActivityTitleTv.text.toString())
        assertEquals("费用：20元/人", d.mCostTv.text.toString())
        assertEquals("地点：一号馆", d.mAddressTv.text.toString())
        // No one has signed up yet, so the count is 0 and the empty view is visible.
        assertEquals("已报名(0)", d.mSignTotalTv.text.toString())
        assertEquals(View.VISIBLE, d.mSignEmptyView.visibility)
        assertEquals("<p>议程</p>", d.mDetailContextTv.html)
        assertEquals("立即报名", d.mJoinTv.text.toString())

        click(d.mJoinTv)
        // The join Intent carries the same activity, compared by id.
        assertEquals(a.id, (next(d)!!.getSerializableExtra("huodong_detail") as ActivityInfoResp).id)
        click(d.mAddressTv)
        next(d)!!.let {
            assertEquals(FullMapActivity::class.java.name, it.component!!.className)
            // The map screen gets the place name in parentheses followed by the address line.
            assertEquals("(会展中心)一号馆", it.getStringExtra("address"))
            assertEquals(39.9, it.getDoubleExtra("lat", 0.0), 1e-9)
        }
        // share as QR: the page and its code are saved as one picture for the share sheet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(d.mHeaderBar.rightView)
        // Item 1 of the share dialog saves the QR picture, and the file is named after the
        // activity id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(File(FileUtils.buildFilePath(FileUtils.getFolderName(), "qr_${a.id}.jpg")).length() > 0)
    }

    @Test
    fun signUpClosedStates() {
        EventKit.signIn()
        val mine = EventKit.publish("年会")
        // A join number of 1 means a single sign-up fills the activity.
        val full = EventKit.publish("小灶", joinNumber = 1)
        // With endIn of -1, the end is one millisecond ago and the start is 3,600,001 ms ago, so
        // the activity has already ended.
        val ended = EventKit.publish("旧会", endIn = -1)
        // the organizer neither signs up on the detail screen, the sign-up form nor the pay screen
        click(open(mine).mJoinTv)
        assertEquals("活动发起者无需报名", toast())
        val form = launch(SignUpDetailActivity::class.java, "huodong_detail" to mine)
        click(form.findViewById(R.id.mConfirmBtn))
        assertEquals("活动发起者不能报名", toast())
        // The pay screen is opened with the same extras the sign-up form sends: nav_from sign, a
        // price, productId and type 4.
        val pay = launch(PayDetailActivity::class.java, "nav_from" to "sign", "price" to "0", "productId" to mine.id, "type" to 4)
        assertEquals("活动发起者不能报名", toast())
        assertTrue(pay.isFinishing)

        EventKit.signIn("李四")
        // A free sign-up takes the only place.
        EventKit.activities.preOrder(full.id, "0", 4).blockingFirst() // free: signed up at once
        val signed = open(full)
        assertEquals("已报名", signed.mJoinTv.text.toString())
        assertFalse(signed.mJoinTv.isEnabled)
        assertEquals("已报名(1)", signed.mSignTotalTv.text.toString())
        click(signed.mAllSignTv)
        next(signed)!!.let {
            assertEquals(SignListActivity::class.java.name, it.component!!.className)
            assertEquals(full.id, it.getStringExtra("activity_id"))
        }

        EventKit.signIn("王五")
        launch(PayDetailActivity::class.java, "nav_from" to "sign", "price" to "0", "productId" to full.id, "type" to 4)
        // The single place was taken above, so the third user is refused.
        assertEquals("当次活动已停止报名", toast())

        val over = open(ended)
        // An ended activity offers publishing again. The button opens the publish screen with this
        // activity passed as activity_data.
        assertEquals("再次发布", over.mJoinTv.text.toString())
        click(over.mJoinTv)
        next(over)!!.let {
            assertEquals(CreateHuodongActivity::class.java.name, it.component!!.className)
            assertEquals(ended.id, (it.getSerializableExtra("activity_data") as ActivityInfoResp).id)
        }
    }
}
