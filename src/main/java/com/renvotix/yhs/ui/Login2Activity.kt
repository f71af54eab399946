/*
 * Runs a phone sign-in screen that logs in by SMS code, by password, or with a WeChat or QQ
 * account read through ShareSDK, and then signs the user into the Tencent IM SDK. Clicks go
 * through onClick to LoginPresenter, which answers through the UserInfoView callbacks. Those
 * callbacks save the user info and request a profile update; once showUpdateError hands back a
 * signature, the activity builds the TIMUserConfig and calls ImAuth.login2. The IM result arrives
 * at onSuccess, which registers vendor push and opens MainActivity, or at onError(Int, String),
 * which returns to LoginActivity. loginMode is the shared state that decides which input is
 * visible and which presenter login method a click uses.
 */
package com.renvotix.yhs.ui

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.renvotix.yhs.R
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.activitycenter.di.LoginComponentImpl
import com.welrevan.ktl.provider.model.EnabledFlag
import com.welrevan.ktl.provider.im.ImAuth
import com.welrevan.ktl.provider.im.ImInitializer
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.meizu.cloud.pushsdk.PushManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserStatusListener
import com.xiaomi.mipush.sdk.MiPushClient
import com.renvotix.recommend.event.FriendshipEvent
import com.renvotix.recommend.event.GroupEvent
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.event.ProfileEvent
import com.renvotix.recommend.model.UserInfo
import com.renvotix.recommend.utils.UserStateManager
import com.renvotix.usercenter.data.protocol.LoginOtherReq
import com.renvotix.usercenter.injection.LoginPresenter
import com.renvotix.usercenter.view.UserInfoView
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.usercenter.ui.activity.RegisterPhoneActivity
import kotlinx.android.synthetic.main.activity_login2.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class Login2Activity : BaseMvpActivity<LoginPresenter>(), View.OnClickListener,
        PlatformActionListener, TIMCallBack, UserInfoView {

    companion object

    /** 登录方式：1为密码登录，0为验证码登录，默认验证码登录 */
    private var loginMode = 0

    /** 验证码 */
    private var verifyCode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_login2
    }

    override fun initView() {
        // Injection has to run before presenter is used on the next line.
        LoginComponentImpl.builder().setBaseComponent(activityComponent).build().inject(this)
        presenter.setView(this)
    }

    /**
     * Called with the current loginMode and flips it. Mode 0 shows the password field, hides the
     * code row and sets loginMode to 1; mode 1 does the reverse and sets it to 0. For example,
     * from the default 0 a tap on mPasswrodIv shows the password field and leaves loginMode at 1.
     * Any other value only clears the fields.
     */
    private fun switchLoginMode(mod: Int) {
        // Both inputs are cleared first, so text left in the hidden one cannot keep
        // isLoginButtonEnabled true.
        mCodeCet.text.clear()
        mPasswordCet.text.clear()
        when (mod) {
        //验证码登录
            0 -> {
                mPasswordCet.setVisible(true)
                mCodeRl.setVisible(false)
                mPasswrodIv.setImageResource(R.mipmap.ic_password)
                mPasswrodIv.isEnabled = true
                loginMode = 1

            }
        //密码登录
            1 -> {
                mPasswordCet.setVisible(false)
                mCodeRl.setVisible(true)
                loginMode = 0
            }
            else -> {

            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImInitializer.init2(this)
        mPasswrodIv.onClick(listener = this)
        mRegisterTv.onClick(listener = this)
        mLoginBtn.onClick(listener = this)
        mWechatLoginIv.onClick(listener = this)
        mQqIv.onClick(listener = this)
        mVerifyBtn.onClick(listener = this)
        // The same predicate is attached to the phone, password and code inputs, so any of the
        // three can change mLoginBtn's enabled state.
        mLoginBtn.bindButtonEnabled(mPhoneCet) {
            isLoginButtonEnabled()
        }
        mLoginBtn.bindButtonEnabled(mPasswordCet) {
            isLoginButtonEnabled()
        }
        mLoginBtn.bindButtonEnabled(mCodeCet) {
            isLoginButtonEnabled()
        }
        // In password mode (1) the back arrow returns to code mode instead of closing the screen.
        mHeaderBar.getLeftView().onClick {
            if (loginMode == 1) {
                switchLoginMode(loginMode)
            } else {
                finish()
            }
        }
        observeSignInEvent()
    }

    /** 第三方登录 */
    private fun loginByThirdParty(platName: String) {
        val plat = ShareSDK.getPlatform(platName)
        // A still-valid authorization is removed first, so showUser authorizes again rather than
        // reusing the stored account. The listener is set before showUser so the result reaches
        // onComplete, onError or onCancel here.
        if (plat.isAuthValid()) {
            plat.removeAccount(true)
        }
        plat.platformActionListener = this
        plat.showUser(null)
    }

    override fun onCancel(platform: Platform?, i: Int) {
        // The toast is posted through BaseApplication.handler, the same route onComplete uses for
        // its work.
        BaseApplication.handler.post(object : Runnable {
            override fun run() {
                Toast.makeText(this@Login2Activity, "授权取消", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onClick(v: View) {
        // Branches that start an action return early. Only branches that evaluate to an error
        // string reach the toast at the end; for example, a number rejected by isValidPhoneNumber
        // on mLoginBtn yields the format message and nothing is sent.
        val errorMsg = when (v) {
            mPasswrodIv -> {
                switchLoginMode(loginMode)
                return
            }
            mVerifyBtn -> {
                if (!isValidPhoneNumber(mPhoneCet.text.toString())) "手机号码格式错误"
                else {
                    // An SMS code is requested only in code mode; in password mode a valid number
                    // makes this button do nothing.
                    when (loginMode) {
                        0 -> presenter.sendSmsCode(mPhoneCet.text.toString())
                    }
                    return
                }
            }
            mLoginBtn -> {
                if (!isValidPhoneNumber(mPhoneCet.text.toString())) "手机号码格式错误"
                else {
                    when (loginMode) {
                        0 -> {
                            // verifyCode is filled by showUploadError after a code request, so an
                            // empty value means no code has been requested yet. verifyCode is only
                            // tested for emptiness: the typed code itself goes to loginWithCode,
                            // and an empty input gives the re-enter message.
                            when {
                                verifyCode.isNullOrEmpty() -> "请先获取登录验证码"
                                mCodeCet.text.toString().isNotEmpty() -> {
                                    presenter.loginWithCode(mPhoneCet.text.toString(), mCodeCet.text.toString())
                                    return
                                }
                                else -> "验证码不正确，请重新输入"
                            }
                        }
                        1 -> {
                            presenter.loginWithPassword(mPhoneCet.text.toString(), mPasswordCet.text.toString())
                            return
                        }
                        else -> return
                    }
                }
            }
            mRegisterTv -> {
                startActivity<RegisterPhoneActivity>()
                return
            }
            mWechatLoginIv -> {
                loginByThirdParty(Wechat.NAME)
                return
            }
            mQqIv -> {
                loginByThirdParty(QQ.NAME)
                return
            }
            else -> return
        }
        toast(errorMsg)
    }

    /**
     * Both user-info callbacks store the result in UserSessionStore and then ask the presenter to
     * update the profile with the user's id, nickname and avatar URL.
     */
    override fun showUserInfo(result: com.welrevan.ktl.provider.data.UserInfo) {
        UserSessionStore.INSTANCE.saveUserInfo(result)
        presenter.updateProfile(result.user.userId, result.user.nickName, result.user.headUrl)
    }

    override fun showUpdatedUserInfo(result: com.welrevan.ktl.provider.data.UserInfo) {
        UserSessionStore.INSTANCE.saveUserInfo(result)
        presenter.updateProfile(result.user.userId, result.user.nickName, result.user.headUrl)
    }

    override fun showEmptyState() {

    }

    /**
     * The result string is used as the IM user signature. The id is the int stored under
     * sp_user_id turned into text, so 42 is used as "42".
     */
    override fun showUpdateError(result: String) {
        UserInfo.getInstance().userSig = result
        UserInfo.getInstance().id = SharedPrefsHelper.getInt("sp_user_id").toString()
        initImSdk()
    }

    /**
     * A failure reported here logs the user out through the presenter.
     */
    override fun showSaveError(result: String) {
        presenter.logout()
    }

    /**
     * Reached after an SMS code request: the countdown on mVerifyBtn starts, and the string is
     * kept in verifyCode, which unlocks the code-login branch of onClick.
     */
    override fun showUploadError(result: String) {
        mVerifyBtn.startCountdown()
        verifyCode = result
    }

    /**
     * ShareSDK errors are only logged; no message is shown and the screen stays open.
     */
    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        Log.e("onError", "onError-----" + i + "--" + throwable?.message)
    }

    /**
     * Handles IM login failure. Code 6200 shows a no-network toast, and any code other than 6200
     * or 6208 shows a generic toast; both then open LoginActivity and finish.
     */
    override fun onError(i: Int, s: String) {
        toast(if (i == 6200) "登录失败,当前无网络" else if (i == 6208) {
            // 6208 opens a popup whose two buttons both open LoginActivity and finish.
            val popup = ConfirmCancelPopup(this)
            popup.setMessage("警告")
            popup.setTipText("你的账号已在其他终端登录,重新登录")
            popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                override fun onCancel() {
                    startActivity<LoginActivity>()
                    finish()
                }

                override fun onConfirm() {
                    startActivity<LoginActivity>()
                    finish()
                }
            })
            popup.showPopupWindow()
            // Returning here skips the toast and the navigation below, leaving them to the popup's
            // buttons.
            return
        } else "登录失败,请稍后重试")
        startActivity<LoginActivity>()
        finish()
    }


    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        Log.e("onComplete", "onComplete-----")
        // Only the user-info action is handled; its fields are turned into a LoginOtherReq for
        // loginWithOther on BaseApplication.handler.
        if (i == Platform.ACTION_USER_INFOR) {
            BaseApplication.handler.post(object : Runnable {
                override fun run() {
                    if (platform != null) {
                        // type is 4 for WeChat and 5 for QQ; any other platform keeps 0.
                        var type = 0
                        if (platform?.name == Wechat.NAME) {
                            type = 4
                        } else if (platform?.name == QQ.NAME) {
                            type = 5
                        }
                        val platDB = platform.db
                        Logger.d("platDB.userGender = " + platDB.userGender)

                        val userId = platDB.userId
                        val token = platDB.token
                        // "m" maps to 0, and every other value, null included, maps to 1. For
                        // example, a QQ user reporting "f" gives type 5 and sex 1.
                        val sex = if (platDB.userGender == "m") 0 else 1
                        val unionid = platDB.get("unionid")
                        val logo = platDB.userIcon
                        val nickName = platDB.userName
                        val otherReq = com.renvotix.usercenter.data.protocol.LoginOtherReq(type, userId, token, sex, unionid, logo, nickName)
                        presenter.loginWithOther(otherReq)
                    }
                }
            })
        }
    }

    /**
     * Runs after ImAuth.login2 succeeds. The two getInstance calls create those singletons now,
     * before the main screen is opened.
     */
    override fun onSuccess() {
        // 触发单例初始化
        UserStateManager.getInstance()
        MessageEvent.getInstance()
        // Xiaomi push registers only when the manufacturer string is exactly "Xiaomi" and this is
        // the main process. Meizu push relies on the SDK's brand check and has no process test.
        val deviceMan = Build.MANUFACTURER
        Logger.d("deviceMan=$deviceMan----${isMainProcess()}")
        //仅在主进程中注册小米push
        if (deviceMan == "Xiaomi" && isMainProcess()) {
            MiPushClient.registerPush(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        }
        //注册魅族push
        if (MzSystemUtils.isBrandMeizu(applicationContext)) {
            PushManager.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        }
        Log.e("okpo", "imsdk env " + TIMManager.getInstance().env)
        // Finishing after starting MainActivity keeps the login screen off the back stack.
        startActivity<MainActivity>()
        finish()
    }

    /** 登录聊天sdk */
    private fun initImSdk() {
        // The config gets its two status listeners and then passes through the event singletons.
        // FriendshipEvent, GroupEvent and MessageEvent each receive the config returned by the one
        // before, and the last result becomes TIMManager's user config.
        val config = TIMUserConfig()
        // 设置用户状态事件监听器
        config.userStatusListener = UserStatusListener()
        // 设置连接状态事件监听器
        config.connectionListener = ConnectionListener()
        // 依次注册各事件监听
        ProfileEvent.getInstance().init(config)
        val config1 = FriendshipEvent.getInstance().init(config)
        val config2 = GroupEvent.getInstance().init(config1)
        val config3 = MessageEvent.getInstance().init(config2)
        // The user config is set before ImAuth.login2, so these listeners are in place when that
        // login runs.
        TIMManager.getInstance().userConfig = config3

        // The activity itself is the callback, so the result lands in onSuccess or onError(Int,
        // String).
        ImAuth.login2(UserInfo.getInstance().id, UserInfo.getInstance().userSig, this)
    }

    /**
     * Looks up this pid among the running processes and requires its name to equal the package
     * name, the name Android gives the default process. A process with its own suffix, such as
     * ":push", returns false.
     */
    private fun isMainProcess(): Boolean {
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        val pkgName = packageName
        val pid = Process.myPid()
        var process: ActivityManager.RunningAppProcessInfo
        val itr = runningApps.iterator()
        while (itr.hasNext()) {
            process = itr.next()
            if (process.pid == pid && pkgName == process.processName) {
                return true
            }
        }
        return false
    }

    /**
     * Needs a phone number plus a code or a password. For example, phone filled, code empty and
     * password filled gives true.
     */
    private fun isLoginButtonEnabled(): Boolean {
        return mPhoneCet.text.toString().isNotEmpty() && (mCodeCet.text.toString().isNotEmpty() || mPasswordCet.text.toString().isNotEmpty())
    }

    /**
     * Any EnabledFlag with isEnabled true closes this screen; registerInBus ties the subscription
     * to this activity.
     */
    private fun observeSignInEvent() {
        Bus.observe<EnabledFlag>()
                .subscribe { signIn ->
                    if (signIn.isEnabled) finish()
                }.registerInBus(this)
    }


    class ConnectionListener : TIMConnListener {
        override fun onWifiNeedAuth(name: String?) {
            // wifi需要认证
            Logger.d("onWifiNeedAuth")
        }

        override fun onDisconnected(code: Int, desc: String?) {
            Logger.d("onDisconnected")
        }

        override fun onConnected() {
            Logger.d("onConnected")
        }
    }

    /**
     * Signature expiry and forced offline are only logged; nothing here signs out or reopens a
     * login screen.
     */
    class UserStatusListener : TIMUserStatusListener {
        override fun onUserSigExpired() {
            //票据过期，需要重新登录
            Logger.d("用户签名过期了，需要刷新userSig重新登录SDK")

        }

        override fun onForceOffline() {
            Logger.d("被其他终端踢下线")

        }

    }


}
