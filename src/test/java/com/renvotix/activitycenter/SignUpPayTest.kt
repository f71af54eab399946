/*
 * Follows sign-up from the detail screen through the form to the pay screen, for a free activity
 * and a paid one. signUp launches each screen with the Intent the previous one started, so the
 * extras are exactly what the app sends, and it checks the form's required phone field along the
 * way. signedUp asks the server whether the current user has signed up. In the paid case, the
 * payment result reaches the screen as a MutedFlag on the Bus, and the server learns of payment
 * from a POST to its notify endpoint that the test sends itself.
 */
package com.renvotix.activitycenter

import android.os.Looper
import android.widget.TextView
import com.eightbitlab.rxbus.Bus
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity
import com.renvotix.activitycenter.ui.activity.PayDetailActivity
import com.renvotix.activitycenter.ui.activity.SignUpDetailActivity
import com.renvotix.usercenter.TestServer
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.data.PreOrderResult
import com.welrevan.ktl.provider.model.MutedFlag
import kotlinx.android.synthetic.main.activity_huo_dong_detail.mJoinTv
import kotlinx.android.synthetic.main.activity_pay_detail.*
import kotlinx.android.synthetic.main.activity_sign_up_detail.*
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.welrevan.ktl.baselibrary.R as BaseR

/** From the detail screen's "立即报名" through the sign-up form to WeChat Pay. */
@RunWith(RobolectricTestRunner::class)
class SignUpPayTest {
    @Before
    fun server() = EventKit.start()

    /**
     * Reads the detail fresh from the server for the current session user and compares hasSign
     * with 1.
     */
    private fun signedUp(a: ActivityInfoResp) = EventKit.activities.getActivityDetail(a.id).blockingFirst().hasSign == 1

    /** The sign-up form as the detail screen opens it, and the pay screen as the form opens it. */
    private fun signUp(a: ActivityInfoResp): PayDetailActivity {
        val detail = launch(HuoDongDetailActivity::class.java, "huodong_detail" to a, "type" to "update")
        click(detail.mJoinTv)
        val form = launch(SignUpDetailActivity::class.java, next(detail)!!)
        assertEquals("“${a.activityTitle}”", form.mActivityTitleTv.text.toString())
        // The name comes from the signed-in profile and cannot be edited; the next line checks
        // that the field is still drawn with a width.
        assertEquals("李四", form.mNameLet.getContentText())
        assertFalse(form.mNameLet.isEnabled)
        assertTrue(form.mNameLet.editTextView.isShown && form.mNameLet.editTextView.width > 0)
        // The phone field is cleared so the empty-phone check fires before a valid number is
        // entered.
        form.mPhoneEt.setText("")
        click(form.mConfirmBtn)
        assertEquals("电话号码不能为空", toast())
        form.mPhoneEt.setText("13900001111")
        click(form.mConfirmBtn)
        val pay = next(form)!!
        assertEquals("sign", pay.getStringExtra("nav_from"))
        assertEquals(4, pay.getIntExtra("type", 0))
        // nav_from sign and type 4 are the values the pay screen receives from the form.
        return launch(PayDetailActivity::class.java, pay)
    }

    @Test
    fun freeSignUpIsRecordedAtOnce() {
        EventKit.signIn()
        val a = EventKit.publish("茶话会")
        EventKit.signIn("李四")
        val pay = signUp(a)
        // A free activity shows ¥0, and opening the pay screen is enough to record the sign-up.
        assertEquals("¥0", pay.mCostTv.text.toString())
        assertTrue(signedUp(a))
        // Opened without a type extra, the detail screen still shows the signed-up state.
        assertEquals("已报名", launch(HuoDongDetailActivity::class.java, "huodong_detail" to a).mJoinTv.text.toString())
    }

    @Test
    fun paidSignUpWaitsForWeChatPay() {
        EventKit.signIn()
        val a = EventKit.publish("游学", cost = "50")
        EventKit.signIn("李四")
        // the pay screen asked for a price other than the event's is refused
        assertTrue(launch(PayDetailActivity::class.java, "nav_from" to "sign", "price" to "0", "productId" to a.id, "type" to 4).isFinishing)
        assertEquals("订单初始化错误", toast())
        assertFalse(signedUp(a))
        val pay = signUp(a)
        assertEquals("¥50", pay.mCostTv.text.toString())
        // The countdown starts at 30:00, and advancing the main looper by one second shows 29:59.
        assertEquals("30:00", pay.mTimeRbdtv.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("29:59", pay.mTimeRbdtv.text.toString())

        click(pay.mPayBtn) // no WeChat on this device: nothing is paid
        // No Intent is started and the server records nothing.
        assertNull(next(pay))
        assertFalse(signedUp(a))
        // MutedFlag(false) is handled as a failed payment, and the popup offers to continue
        // paying.
        Bus.send(MutedFlag(false)) // WeChat's answer when the payment did not go through
        idle()
        assertTrue(pay.payResultPopup.isShowing)
        assertEquals("支付失败", pay.payResultPopup.findViewById<TextView>(BaseR.id.mMsgTv).text.toString())
        assertEquals("继续支付", pay.payResultPopup.findViewById<TextView>(BaseR.id.mConfirmTv).text.toString())

        // the test's own call: WeChat Pay's notice to the server that this order is paid
        val order = PayDetailActivity::class.java.getDeclaredField("preOrderResult").apply { isAccessible = true }.get(pay) as PreOrderResult
        // An empty POST carrying the order number marks the order paid on the server.
        OkHttpClient().newCall(Request.Builder().url(TestServer.server.baseUrl() + "wechat/pay/notify?outTradeNo=" + order.outTradeNo)
            .post(RequestBody.create(null, ByteArray(0))).build()).execute().close()
        assertTrue(signedUp(a))
        // MutedFlag(true) is handled as success, and the popup switches to the success text and a
        // back-to-home button.
        Bus.send(MutedFlag(true))
        idle()
        assertEquals("报名成功", pay.payResultPopup.findViewById<TextView>(BaseR.id.mMsgTv).text.toString())
        assertEquals("返回首页", pay.payResultPopup.findViewById<TextView>(BaseR.id.mCancelTv).text.toString())
    }
}
