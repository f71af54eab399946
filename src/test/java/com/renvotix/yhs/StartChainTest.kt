/*
 * Robolectric tests of the start chain: the launch screen, the WeChat, QQ, phone-code and password
 * sign-ins, and the IM errors that send the user back to login. signedOut runs before each test
 * and blanks the stored token and user id, so every test starts with no session. next() launches
 * whichever Intent ChanceSupport last recorded as started, which is how the tests move from one
 * screen to the next. assertSignedIn is the shared end check: it drains the main looper, then
 * expects the main screen to be next, the login flag to be set and the IM user to equal the stored
 * user id.
 */
package com.renvotix.yhs

import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.renvotix.chance.ChanceSupport
import com.renvotix.usercenter.ui.ScreenKit
import com.renvotix.usercenter.ui.ScreenKit.click
import com.renvotix.usercenter.ui.ScreenKit.confirm
import com.renvotix.usercenter.ui.ScreenKit.find
import com.renvotix.usercenter.ui.ScreenKit.idle
import com.renvotix.usercenter.ui.ScreenKit.toast
import com.renvotix.usercenter.ui.ScreenKit.type
import com.renvotix.usercenter.ui.activity.RegisterInfoActivity
import com.renvotix.usercenter.ui.activity.RegisterPhoneActivity
import com.renvotix.yhs.ui.LaunchActivity
import com.renvotix.yhs.ui.Login2Activity
import com.renvotix.yhs.ui.LoginActivity
import com.renvotix.yhs.ui.LoginPhoneCodeActivity
import com.renvotix.yhs.ui.MainActivity
import com.tencent.imsdk.TIMManager
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.util.isLoggedIn
import com.welrevan.ktl.provider.util.requireLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start chain: the launcher, the sign-in screens and the IM sign-in that each ends with. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    /**
     * Also called in the middle of a test to drop the session between two sign-ins.
     */
    @Before
    fun signedOut() {
        ScreenKit.prepare()
        SharedPrefsHelper.putString("token", "")
        SharedPrefsHelper.putInt("sp_user_id", 0)
    }

    /**
     * The cast is unchecked, so a wrong screen type only fails where the caller uses the result.
     * `!!` fails at once if nothing was started.
     */
    private fun <T> next(): T = ScreenKit.launch(ChanceSupport.nextStarted()!!) as T

    /** After the IM sign-in the main screen is next, and the IM user is the stored user. */
    private fun assertSignedIn() {
        // Lets the asynchronous sign-in steps finish before anything is checked.
        idle()
        assertEquals(MainActivity::class.java.name, ChanceSupport.nextStarted()!!.component!!.className)
        assertTrue(isLoggedIn())
        // The IM user id is compared as the decimal string of the stored integer id.
        assertEquals("${SharedPrefsHelper.getInt("sp_user_id")}", TIMManager.getInstance().loginUser)
    }

    @Test
    fun launchWithoutSessionOpensLogin() {
        val launch = StartKit.launch()
        assertEquals(LoginActivity::class.java.name, ChanceSupport.nextStarted()!!.component!!.className)
        // The launch screen finishes itself after handing over to login.
        assertTrue(launch.isFinishing)
    }

    @Test
    fun launchWithSessionSignsInToImAndOpensMain() {
        val user = ScreenKit.signIn("13900006001")
        StartKit.launch()
        val main = ChanceSupport.nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The main screen is told that it was opened by the launcher.
        assertEquals("launch", main.getStringExtra("nav_from"))
        assertEquals("${user.userId}", TIMManager.getInstance().loginUser)
    }

    @Test
    fun launchFailuresGoBackToLogin() {
        // a session the server no longer knows: no IM signature, back to login
        SharedPrefsHelper.putString("token", "expired")
        StartKit.launch()
        assertEquals(LoginActivity::class.java.name, ChanceSupport.nextStarted()!!.component!!.className)
        // the IM SDK's answers: 6208 asks to sign in again, 6200 says there is no network
        val kicked = Robolectric.buildActivity(LaunchActivity::class.java, StartKit.launcher()).setup().get()
        kicked.onError(6208, "kicked")
        // The looper is drained so that the re-login dialog is showing before its text is read and
        // confirmed.
        idle()
        assertEquals("你的账号已在其他终端登录,重新登录", find<TextView>(com.welrevan.ktl.baselibrary.R.id.mTipTv).text.toString())
        confirm()
        assertEquals(LoginActivity::class.java.name, ChanceSupport.nextStarted()!!.component!!.className)
        val offline = Robolectric.buildActivity(LaunchActivity::class.java, StartKit.launcher()).setup().get()
        offline.onError(6200, "offline")
        // No network gives only a toast, with no dialog to confirm, then login, and the launch
        // screen finishes.
        assertEquals("登录失败,当前无网络", toast())
        assertEquals(LoginActivity::class.java.name, ChanceSupport.nextStarted()!!.component!!.className)
        assertTrue(offline.isFinishing)
    }

    @Test
    fun wechatLoginSignsInThroughTheServerAndOpensMain() {
        StartKit.launch()
        val login = next<LoginActivity>()
        // With no WeChat account set, the tap ends in the cancellation toast. Setting an account
        // lets the same tap go through to the server.
        ShareSDK.setAppAccount(Wechat.NAME, null)
        click(login.findViewById(R.id.mLoginWechatIv))
        assertEquals("授权取消", toast())
        ShareSDK.setAppAccount(Wechat.NAME, mapOf("userId" to "wx-open-1", "token" to "wx-token", "gender" to "m",
            "icon" to "http://img.example/wx.png", "nickname" to "微信张三", "unionid" to "wx-union-1"))
        click(login.findViewById(R.id.mLoginWechatIv))
        assertSignedIn()
        // The stored display name is the nickname of the third-party account.
        assertEquals("微信张三", SharedPrefsHelper.getString2("sp_user_name"))
    }

    @Test
    fun phoneNumberThenSmsCodeSignsInAndOpensMain() {
        StartKit.launch()
        val login = next<LoginActivity>()
        click(login.findViewById(R.id.mLoginPhoneIv))
        val phoneScreen = next<RegisterPhoneActivity>()
        type(phoneScreen.findViewById(R.id.mPhoneCet), "13900006021")
        click(phoneScreen.findViewById(R.id.mNextBtn))
        val codeScreen = next<LoginPhoneCodeActivity>()
        // The label repeats the number typed on the previous screen, after two spaces.
        assertEquals("短信验证码已发送至  13900006021", codeScreen.findViewById<TextView>(R.id.mLabelPhoneTv).text.toString())
        // Verify stays disabled until a code has been entered.
        assertFalse(codeScreen.findViewById<View>(R.id.mVerifyBtn).isEnabled)
        // sending the code shows progress, not the popup for a phone bound to several accounts
        fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
        assertFalse(ScreenKit.windows().flatMap(::texts).contains("该手机号被多个账号绑定,请使用微信登录"))
        // the code the user receives by SMS
        val code = ScreenKit.users.getEmailText("13900006021").blockingFirst()
        // Typing the full code into the code field is enough to sign in; no button is pressed.
        type(codeScreen.findViewById(R.id.icv), code)
        assertSignedIn()
    }

    @Test
    fun loginChecksStopMalformedPhonesAndMissingOrWrongCodes() {
        val phoneScreen = ScreenKit.start<RegisterPhoneActivity>()
        // Seven digits are too short, so the phone screen refuses the number before any code is
        // sent.
        type(phoneScreen.findViewById(R.id.mPhoneCet), "1390000")
        click(phoneScreen.findViewById(R.id.mNextBtn))
        assertEquals("手机号码格式不正确", toast())

        val codeScreen = ScreenKit.start<LoginPhoneCodeActivity>("phone" to "13900006031")
        val sent = ScreenKit.users.getEmailText("13900006031").blockingFirst()
        // Types whichever of two fixed codes differs from the one sent, so the code is always
        // wrong even when the sent code happens to be 000000.
        type(codeScreen.findViewById(R.id.icv), if (sent == "000000") "000001" else "000000")
        assertEquals("验证码错误", toast())
        // A malformed number passed as an extra is caught when verify is tapped.
        val badPhone = ScreenKit.start<LoginPhoneCodeActivity>("phone" to "1390000")
        click(badPhone.findViewById(R.id.mVerifyBtn))
        assertEquals("手机号码格式错误", toast())

        val login2 = ScreenKit.start<Login2Activity>()
        val loginBtn = login2.findViewById<Button>(R.id.mLoginBtn)
        type(login2.findViewById(R.id.mPhoneCet), "1390000")
        type(login2.findViewById(R.id.mCodeCet), "123456")
        click(loginBtn)
        // The phone format is checked before the code.
        assertEquals("手机号码格式错误", toast())
        type(login2.findViewById(R.id.mPhoneCet), "13900006032")
        click(loginBtn)
        // A valid number still needs a code to have been requested on this screen first.
        assertEquals("请先获取登录验证码", toast())
        click(login2.findViewById(R.id.mVerifyBtn))
        type(login2.findViewById(R.id.mCodeCet), "")
        click(loginBtn)
        // After a code is requested, an empty code field is refused by the screen itself.
        assertEquals("验证码不正确，请重新输入", toast())
        // the server checks the code, not the screen
        val code = ScreenKit.users.getEmailText("13900006032").blockingFirst()
        type(login2.findViewById(R.id.mCodeCet), if (code == "123456") "123457" else "123456")
        click(loginBtn)
        assertEquals("验证码错误", toast())
    }

    @Test
    fun signInAskedForInsideTheAppTakesPasswordOrQq() {
        // Asking for sign-in from inside the app opens Login2Activity, not the launcher's login
        // screen.
        requireLogin { }
        val login2 = next<Login2Activity>()
        click(login2.findViewById(R.id.mPasswrodIv))
        // The password icon switches the screen to password sign-in by showing the password field.
        assertEquals(View.VISIBLE, login2.findViewById<View>(R.id.mPasswordCet).visibility)
        type(login2.findViewById(R.id.mPhoneCet), "13900006041")
        type(login2.findViewById(R.id.mPasswordCet), "secret-41")
        // Login becomes enabled once both the phone number and the password are filled in.
        assertTrue(login2.findViewById<View>(R.id.mLoginBtn).isEnabled)
        click(login2.findViewById(R.id.mLoginBtn))
        assertSignedIn()

        signedOut()
        // A second sign-in after signing out goes through QQ this time, with the account set as
        // for WeChat above.
        requireLogin { }
        val viaQq = next<Login2Activity>()
        ShareSDK.setAppAccount(QQ.NAME, mapOf("userId" to "qq-open-1", "token" to "qq-token", "gender" to "f", "nickname" to "企鹅李四",
            "icon" to "http://img.example/qq.png", "unionid" to "qq-union-1"))
        click(viaQq.findViewById(R.id.mQqIv))
        assertSignedIn()
        assertEquals("企鹅李四", SharedPrefsHelper.getString2("sp_user_name"))
    }

    @Test
    fun registerInfoNeedsNameCompanyAndAddress() {
        val info = ScreenKit.start<RegisterInfoActivity>("phone" to "13900006051", "password" to "secret-51")
        val next = info.findViewById<View>(R.id.mNextBtn)
        type(info.findViewById(R.id.mNameEt), "张三")
        type(info.findViewById(R.id.mCompanyEt), "华商科技")
        // Name and company alone are not enough; the button waits for the address too.
        assertFalse(next.isEnabled)
        type(info.findViewById(R.id.mHomeAddressEt), "深圳")
        assertTrue(next.isEnabled)
    }
}
