/*
 * Screen tests, drawn with native graphics, for the wallet hub, wallet detail, withdraw, recharge,
 * bank-card list, card binding, card selection and the VIP centre. Each test signs in through
 * ScreenKit and seeds server data where needed through ScreenKit.users or ScreenKit.activities. It
 * then drives the screen and reads toasts, view texts and started Intents. A result that another
 * screen would return is fed back with receiveResult, and a follow-on screen is built from its
 * Intent. Several checks depend on contracts between screens: result code 2001 with a "data" card
 * from SelectBankActivity, and the nav_from extra given to BoundBankActivity.
 */
package com.renvotix.usercenter.ui

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.usercenter.ui.ScreenKit.activities
import com.renvotix.usercenter.ui.ScreenKit.bindCard
import com.renvotix.usercenter.ui.ScreenKit.card
import com.renvotix.usercenter.ui.ScreenKit.click
import com.renvotix.usercenter.ui.ScreenKit.idCard
import com.renvotix.usercenter.ui.ScreenKit.idle
import com.renvotix.usercenter.ui.ScreenKit.next
import com.renvotix.usercenter.ui.ScreenKit.signIn
import com.renvotix.usercenter.ui.ScreenKit.start
import com.renvotix.usercenter.ui.ScreenKit.toast
import com.renvotix.usercenter.ui.ScreenKit.type
import com.renvotix.usercenter.ui.ScreenKit.texts
import com.renvotix.usercenter.ui.ScreenKit.users
import com.renvotix.usercenter.ui.activity.*
import com.renvotix.usercenter.ui.fragment.WalletDetailFragment
import com.renvotix.usercenter.ui.fragment.WalletDetailFragment2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.android.synthetic.main.activity_pay_detail.mCostTv

/** Wallet hub, wallet detail, withdraw, recharge, bank cards, bind card (real name), select card, VIP centre. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletScreensTest {
    /**
     * Every row is typed as a plain View; ScreenKit.rows covers only the children the RecyclerView
     * has laid out.
     */
    private fun rows(list: RecyclerView) = ScreenKit.rows<android.view.View>(list)

    @Test
    fun walletHubOpensItsTiles() {
        signIn("13900003001")
        val wallet = start<MyWalletActivity>()
        ScreenKit.screenshot(wallet, "my_wallet")
        // nextStartedActivity takes each Intent off Robolectric's queue, so every check sees only
        // the Intent its own tile started.
        mapOf(R.id.mBankManagerLl to BankListActivity::class, R.id.mWithdrawLl to WithdrawActivity::class, R.id.mRechargeLl to RechargeIntegralActivity::class)
            .forEach { (id, screen) -> click(wallet.findViewById(id)); assertEquals(screen.java.name, next(wallet)!!.component!!.className) }
        click(wallet.findViewById<com.welrevan.ktl.baselibrary.widgets.HeaderBar>(R.id.mHeaderBar).rightView)
        assertEquals(WalletDetailListActivity::class.java.name, next(wallet)!!.component!!.className)
    }

    @Test
    fun walletDetailListsTheRecordsOfATabPageByPage() {
        signIn("13900003002")
        // The activities start a day ahead (86,400,000 ms) and last one hour (3,600,000 ms).
        val start = System.currentTimeMillis() + 86_400_000
        // The first user creates eleven activities; the second user signs up for each one, which
        // yields eleven records.
        val ids = (1..11).map { activities.createActivity(CreateActivityReq("", "活动$it", start, start + 3_600_000, "0", "", "", "", 0, "", "", "", "", 0.0, 0.0)).blockingFirst().id }
        signIn("13900003003")
        ids.forEach { activities.preOrder(it.toString(), "0", 4).blockingFirst() } // free sign-ups: 10 points each
        val detail = start<WalletDetailListActivity>()
        // Tab 1 is selected. Its outer fragment holds inner fragments per sub-tab, and the inner
        // one at tab position 0 holds the list checked here.
        click((detail.findViewById<android.view.ViewGroup>(R.id.mTabLayout)).getChildAt(1))
        val page = detail.supportFragmentManager.fragments.filterIsInstance<WalletDetailFragment2>().first { it.arguments!!.getInt("tab_position") == 1 }
        // view!! requires the inner fragment to have created its view by this point.
        val all = page.childFragmentManager.fragments.filterIsInstance<WalletDetailFragment>().first { it.arguments!!.getInt("tab_position") == 0 }.view!!
        val list = all.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first page shows 10 of the 11 records.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("活动参与", texts(list, R.id.mOperateMsgTv).first())
        assertEquals("+10", texts(list, R.id.mOperateNumberTv).first())
        // One second of looper time lets delayed UI work finish before the screenshot.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        ScreenKit.screenshot(detail, "wallet_detail")
        // Loading more fetches the second page, which holds the eleventh record.
        all.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore(); idle()
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun withdrawKeepsTheAmountToHundredsAndTakesTheChosenCard() {
        signIn("13900003004")
        // bindCard puts a savings card on the server, so it can be handed back as the selected
        // card without typing.
        val card = bindCard()
        val withdraw = start<WithdrawActivity>()
        // Characters are appended one at a time so the field reacts to each step as typing would.
        // After "155" it warns that the amount must be a multiple of 100.
        val money = withdraw.findViewById<EditText>(R.id.mMoneyEt)
        "155".forEach { money.append(it.toString()) }
        assertEquals("请输入100的整数倍", toast())
        "000".forEach { money.append(it.toString()) }
        assertEquals("1500", money.text.toString()) // 15000 is over the 6000 limit
        click(withdraw.findViewById(R.id.mConfirmBtn))
        // Confirming shows the not-yet-open notice.
        assertEquals("此功能尚未开放，敬请期待", toast())
        click(withdraw.findViewById(R.id.mBankRl))
        // The bank row opens SelectBankActivity; its Intent is kept so the result can be answered.
        val select = next(withdraw)!!
        assertEquals(SelectBankActivity::class.java.name, select.component!!.className)
        // Code 2001 with the card under "data" matches what SelectBankActivity returns, as the
        // select-card test checks.
        shadowOf(withdraw).receiveResult(select, 2001, Intent().putExtra("data", card))
        assertEquals("中国工商银行", withdraw.findViewById<TextView>(R.id.mBankNameTv).text)
        // The card appears as its bank name and its last four digits.
        assertEquals("尾号${card.bankNo.takeLast(4)}借记卡", withdraw.findViewById<TextView>(R.id.mBankNoTv).text)
    }

    @Test
    fun rechargeTakesAPresetOrATypedAmount() {
        signIn("13900003005")
        val recharge = start<RechargeIntegralActivity>()
        val pay = recharge.findViewById<TextView>(R.id.mPayTv)
        val grid = recharge.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first preset, 10, is selected when the screen starts.
        assertEquals("立即支付10.0元", pay.text)
        // Row 4 is the 500 preset. Row 8 is the custom entry, which disables paying until a number
        // is typed.
        click(rows(grid)[4]); idle()
        assertEquals("立即支付500.0元", pay.text)
        click(rows(grid)[8]); idle()
        assertFalse(pay.isEnabled)
        // Typing 300 on its own updates the label and re-enables paying, with no further click.
        rows(grid)[8].findViewById<EditText>(R.id.mNumberEt).setText("300")
        assertEquals("立即支付300.0元", pay.text)
        assertTrue(pay.isEnabled)
        click(pay)
        assertEquals("此功能暂未开放", toast())
    }

    @Test
    fun bankCardListAddsACardAndShowsIt() {
        signIn("13900003006")
        val banks = start<BankListActivity>()
        val list = banks.findViewById<RecyclerView>(R.id.mRecyclerView)
        // With no cards, the list holds a single TextView row showing the empty notice.
        assertEquals("暂无数据", (rows(list).single() as TextView).text)
        click(banks.findViewById(R.id.mAddBankCv))
        val add = next(banks)!!
        assertEquals("add_bank", add.getStringExtra("nav_from"))
        // The bind screen is built from the Intent the list screen started, so it receives
        // nav_from "add_bank".
        val bound = ScreenKit.run { org.robolectric.Robolectric.buildActivity(BoundBankActivity::class.java, add).setup().get() }
        // card appends the Luhn digit. For these 18 digits the doubled-and-summed total is 72, so
        // the check digit is (10 - 2) % 10 = 8.
        fillCard(bound, card("622202123456789012"))
        click(bound.findViewById(R.id.mConfirmBtn))
        assertEquals("添加成功", toast())
        // The bind screen's result code and Intent are fed back to the list screen, which then
        // shows the new card.
        shadowOf(banks).receiveResult(add, shadowOf(bound).resultCode, shadowOf(bound).resultIntent)
        idle()
        assertEquals(listOf("中国工商银行"), texts(list, R.id.mBankNameTv))
        // The number is masked and ends with " **** **** " plus the card's last four digits.
        assertTrue(texts(list, R.id.mBankNoTv).single().endsWith(" **** **** " + card("622202123456789012").takeLast(4)))
    }

    /**
     * The defaults give a valid ID number and phone, so each caller changes only the field it
     * needs.
     */
    private fun fillCard(bound: Activity, number: String, id: String = idCard("11010519900307123"), phone: String = "13800138000") {
        type(bound.findViewById(R.id.mRealNameLet), "张三")
        type(bound.findViewById(R.id.mIdcardLet), id)
        bound.findViewById<EditText>(R.id.mBankCardNoEt).setText(number)
        type(bound.findViewById(R.id.mPhoneLet), phone)
    }

    @Test
    fun bindingACardVerifiesTheRealName() {
        val me = signIn("13900003007")
        // An empty nav_from gives a different success message from the "add_bank" flow above.
        val bound = start<BoundBankActivity>("nav_from" to "")
        fillCard(bound, card("622202123456789012"))
        click(bound.findViewById(R.id.mConfirmBtn))
        assertEquals("认证成功", toast())
        // The server keeps the card number, whose first six digits match the entered card.
        assertEquals("622202", users.listBanks().blockingFirst().single().bankNo.take(6))
        assertTrue(bound.isFinishing)
        // Mine's next refresh takes the user from the server, which holds the real name the card verified
        UserSessionStore.INSTANCE.saveUser(users.getUser(me.userId).blockingFirst())
        // saveUser copies the server's user into shared preferences, where the real-name flag
        // reads 2 and the ID number is the one the card verified.
        assertEquals(2, SharedPrefsHelper.getInt("sp_is_real_name"))
        assertEquals(idCard("11010519900307123"), SharedPrefsHelper.getString2("sp_idcard"))
    }

    @Test
    fun anIdCardEndingInAnUpperCaseXIsTaken() {
        signIn("13900003011")
        val bound = start<BoundBankActivity>("nav_from" to "")
        fillCard(bound, card("622202123456789012"), idCard("11010519900307101"))
        // The weighted sum of these 17 digits is 178, and 178 mod 11 is 2. Index 2 of the table is
        // X.
        assertTrue(idCard("11010519900307101").endsWith("X"))
        click(bound.findViewById(R.id.mConfirmBtn))
        assertEquals("认证成功", toast())
    }

    @Test
    fun bindCardChecksEachFieldAndSendsNothingWhenOneIsWrong() {
        signIn("13900003008")
        val bound = start<BoundBankActivity>("nav_from" to "")
        val confirm = bound.findViewById<Button>(R.id.mConfirmBtn)
        // The button stays disabled while the fields are empty and is enabled once all four are
        // filled.
        assertFalse(confirm.isEnabled)
        // Each try breaks exactly one field. The ID has only 14 digits; the card is the same 18
        // digits followed by 3 instead of their check digit 8; the card is a Luhn-valid 16-digit
        // number; the phone has five digits.
        val tries = listOf(
            Triple(card("622202123456789012"), "11010519900307", "13800138000") to "请输入正确的身份证号",
            Triple("6222021234567890123", idCard("11010519900307123"), "13800138000") to "无法识别该卡号，请重新输入",
            Triple(card("518710123456789"), idCard("11010519900307123"), "13800138000") to "仅支持【储蓄卡】认证，请重新输入",
            Triple(card("622202123456789012"), idCard("11010519900307123"), "12345") to "请输入正确的手机号码")
        for ((input, message) in tries) {
            fillCard(bound, input.first, input.second, input.third)
            assertTrue(confirm.isEnabled)
            click(confirm)
            assertEquals(message, toast())
        }
        // After every refused try the server still holds no card.
        assertTrue(users.listBanks().blockingFirst().isEmpty())
        ScreenKit.screenshot(bound, "bound_bank")
    }

    @Test
    fun selectBankReturnsTheTappedCard() {
        signIn("13900003009")
        val card = bindCard()
        val select = start<SelectBankActivity>()
        // The only row is the card bound above.
        click(rows(select.findViewById(R.id.mRecyclerView)).single())
        assertEquals(2001, shadowOf(select).resultCode)
        assertEquals(card.bankNo, (shadowOf(select).resultIntent.getSerializableExtra("data") as BankInfoResp).bankNo)
        assertTrue(select.isFinishing)
    }

    @Test
    fun vipCentreShowsTheLevelsAndTellsAMemberNoToOpenAgain() {
        val me = signIn("13900003010")
        val vip = start<VipCenterActivity>()
        val levels = vip.findViewById<RecyclerView>(R.id.mHeadDsv)
        assertEquals("白银会员", texts(levels, R.id.mLevelNameTv).first())
        val list = vip.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only laid-out rows are read, so before scrolling only the first two section titles
        // appear; scrolling to the end brings in the gift section.
        assertEquals(listOf("会员说明", "会员特权"), texts(list, R.id.mTitleTv))
        list.scrollToPosition(list.adapter!!.itemCount - 1); idle()
        assertEquals("请选择会员礼包", texts(list, R.id.mTitleTv).last())
        ScreenKit.screenshot(vip, "vip_center")
        // the level shown is the level ordered: 白银会员 at 1980, then, swiped to, 黄金会员 at 4980
        val order = { click(rows(list).firstNotNullOf { it.findViewById<CheckBox>(R.id.mCheckBox) }); click(vip.findViewById(R.id.mOpenVipBtn))
            ScreenKit.launch(next(vip)!!) as com.renvotix.activitycenter.ui.activity.PayDetailActivity }
        // Ordering with the first level selected opens PayDetailActivity at 1980.0.
        assertEquals("¥1980.0", order().mCostTv.text.toString())
        // A horizontal fling moves the header to the next level, and one second of looper time
        // lets it settle before the list is read again.
        levels.fling(5000, 0); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        list.scrollToPosition(list.adapter!!.itemCount - 1); idle()
        // The gift list now shows the second level's two gifts.
        assertEquals(listOf("黄金会员礼包1查看详情", "黄金会员礼包2查看详情"), texts(list, R.id.mGiftBagTv))
        // The pay screen stays open and charges 4980.0 for this level.
        order().let { assertFalse(it.isFinishing); assertEquals("¥4980.0", it.mCostTv.text.toString()) }
        // an order at a price other than the level's is refused; the membership is paid by this test's own call to the payment notice
        assertTrue(runCatching { activities.preOrder("1", "0", 1).blockingFirst() }.isFailure)
        // An order for item "1" at 1980 succeeds. Posting its outTradeNo to the stub server's
        // pay-notify path marks the order paid.
        val paid = activities.preOrder("1", "1980", 1).blockingFirst()
        (URL(com.renvotix.usercenter.TestServer.server.baseUrl() + "wechat/pay/notify?outTradeNo=" + paid.outTradeNo).openConnection() as HttpURLConnection)
            .apply { requestMethod = "POST" }.responseCode
        // The session takes the server's updated user, so the VIP screen now sees a member.
        UserSessionStore.INSTANCE.saveUser(users.getUser(me.userId).blockingFirst())
        click(vip.findViewById(R.id.mOpenVipBtn)) // 黄金会员's gift is still ticked
        // A member who taps open again gets the already-a-member toast instead of a new order.
        assertEquals("您是会员，无需再次开通", toast())
    }
}
