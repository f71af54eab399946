/*
 * Runs the sign-in screen: a WeChat tap authorises through ShareSDK, and the third-party profile
 * goes to LoginPresenter. Presenter callbacks then save the session and update the profile, and a
 * signature from showUpdateError starts the IM SDK login. That login reports back through
 * onSuccess or the TIMCallBack onError. Success registers vendor push and opens MainActivity.
 * Failure toasts or warns and restarts this screen. A bus event carrying an enabled EnabledFlag
 * also closes it.
 */
package com.renvotix.yhs.ui

import android.app.ActivityManager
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
import com.welrevan.ktl.activitycenter.di.LoginComponentImpl
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.UserInfo
import com.welrevan.ktl.provider.im.ImAuth
import com.welrevan.ktl.provider.im.ImInitializer
import com.welrevan.ktl.provider.model.EnabledFlag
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
import com.renvotix.recommend.utils.UserStateManager
import com.renvotix.usercenter.data.protocol.LoginOtherReq
import com.renvotix.usercenter.injection.LoginPresenter
import com.renvotix.usercenter.view.UserInfoView
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.usercenter.ui.activity.RegisterPhoneActivity
import com.renvotix.yhs.R
import kotlinx.android.synthetic.main.activity_login2.*
import org.jetbrains.anko.startActivity
import rx.functions.Action1

class LoginActivity : BaseMvpActivity<LoginPresenter>(), UserInfoView, View.OnClickListener,
    PlatformActionListener, TIMCallBack {
        /**
         * Holds the latest text passed to showUploadError.
         */
        private var resultText = ""

    /**
     * Only the ACTION_USER_INFOR result triggers a login; other action codes are ignored.
     */
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        Log.e("onComplete", "onComplete-----")
        if (i == Platform.ACTION_USER_INFOR) {
            // The request is built and sent inside a post to BaseApplication.handler, so the
            // presenter call runs on that handler's thread, not on the thread that delivered this
            // callback.
            BaseApplication.handler.post {
                if (platform != null) {
                    // 第三方登录类型：微信 4，QQ 5
                    val loginType =
                        when (platform.name) {
                            Wechat.NAME -> 4
                            QQ.NAME -> 5
                            else -> 0
                        }
                    val platDB = platform.db
                    Logger.d("platDB.userGender = " + platDB.userGender)
                    // 性别：男 0，其他 1
                    presenter.loginWithOther(LoginOtherReq(loginType, platDB.userId
                        , platDB.token
                        , if (platDB.userGender != "m") 1 else 0
                        , platDB.get("unionid")
                        , platDB.userIcon
                        , platDB.userName))
                }
            }
        }
    }


    /**
     * This is the ShareSDK failure callback; it only logs. It is separate from the IM
     * onError(code, p1) overload further down.
     */
    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        Log.e("onError", "onError-----" + i + "--" + throwable?.message)
    }

    override fun onCancel(platform: Platform?, i: Int) {
        BaseApplication.handler.post { Toast.makeText(this@LoginActivity, "授权取消", Toast.LENGTH_SHORT).show() }
    }

    override fun getLayoutId() = R.layout.activity_login2

    /**
     * Wires both buttons, prepares the IM layer, and starts listening for the sign-in bus event.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mLoginWechatIv.onClick(this)
        mLoginPhoneIv.onClick(this)
        ImInitializer.init2(this)
        observeSignInEvent()
    }

    /**
     * Removes any still-valid stored authorisation first, so each tap asks the user to authorise
     * again instead of reusing an old token.
     */
    private fun loginWithPlatform(platformName: String) {
        val platform = ShareSDK.getPlatform(platformName)
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
        platform.platformActionListener = this@LoginActivity
        // Passing null requests the current user's own profile, which later arrives in onComplete
        // as ACTION_USER_INFOR.
        platform.showUser(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mLoginWechatIv -> loginWithPlatform(Wechat.NAME)
            R.id.mLoginPhoneIv -> startActivity<RegisterPhoneActivity>()
        }
    }

    /**
     * Saves the returned user, then asks the presenter to push id, nickname and avatar as the
     * profile update.
     */
    override fun showUserInfo(result: UserInfo) {
        UserSessionStore.INSTANCE.saveUserInfo(result)
        presenter.updateProfile(
            result.user.userId,
            result.user.nickName,
            result.user.headUrl
        )
    }

    /**
     * Same as showUserInfo but opens the loading indicator first; onSuccess closes it once the IM
     * login finishes.
     */
    override fun showUpdatedUserInfo(result: UserInfo) {
        showLoading()
        UserSessionStore.INSTANCE.saveUserInfo(result)
        presenter.updateProfile(
            result.user.userId,
            result.user.nickName,
            result.user.headUrl
        )
    }

    override fun showUploadError(result: String) {
        resultText = result
    }

    /**
     * The string received here is stored as the IM user signature. The user id comes from the
     * saved "sp_user_id" preference, which initImSdk then reads for its login.
     */
    override fun showUpdateError(result: String) {
        var userInfo = com.renvotix.recommend.model.UserInfo.getInstance()
        userInfo.userSig = result
        userInfo.id = SharedPrefsHelper.getInt("sp_user_id").toString()
        initImSdk()
    }

    /**
     * A failure to save the session ends in a presenter logout.
     */
    override fun showSaveError(result: String) {
        presenter.logout()
    }

    override fun showEmptyState() {

    }

    override fun initView() {
        // Injection must run before presenter.view is set, because the presenter field is filled
        // in by inject.
        LoginComponentImpl.builder().setBaseComponent(activityComponent).build().inject(this)
        presenter.view = this
    }

    /**
     * TIMCallBack failure from the IM login. Code 6200 and any unknown code show a toast and
     * reopen this screen. Code 6208 shows a popup instead and returns early, so no toast follows.
     */
    override fun onError(code: Int, p1: String?) {
        Logger.d("code = $code///p1 = $p1")

        var message = ""
        when (code) {
            6200 -> message = "登录失败,当前无网络"
            6208 -> {
                val popup = ConfirmCancelPopup(this)
                popup.setMessage("警告")
                popup.setTipText("你的账号已在其他终端登录,重新登录")
                // Both buttons do the same thing: reopen a fresh login screen and close this one.
                popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                    override fun onConfirm() {
                        startActivity<LoginActivity>()
                        finish()
                    }

                    override fun onCancel() {
                        startActivity<LoginActivity>()
                        finish()
                    }
                })
                popup.showPopupWindow()
                return
            }

            else -> message = "登录失败,请稍后重试"
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        startActivity<LoginActivity>()
        finish()
    }

    override fun onSuccess() {

        // Both getInstance calls are made only for their side effect of obtaining the instances;
        // their results are discarded.
        UserStateManager.getInstance()
        MessageEvent.getInstance()
        val deviceMan = android.os.Build.MANUFACTURER
        Logger.d("deviceMan=" + deviceMan + "----" + isMainProcess())
        // Xiaomi push is registered only when the manufacturer string is exactly "Xiaomi" and this
        // is the main app process. Meizu is detected by the push SDK's own brand check.
        if (deviceMan == "Xiaomi" && isMainProcess()) {
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        }
        if (MzSystemUtils.isBrandMeizu(getApplicationContext())) {
            PushManager.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        }
        Log.e("okpo", "imsdk env " + TIMManager.getInstance().env)

        hideLoading()
        startActivity<MainActivity>()
        finish()
    }

    /**
     * Returns true when a running process has both this process's pid and a name equal to the
     * package name. A secondary process named "pkg:remote" with this pid therefore gives false.
     */
    private fun isMainProcess(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        val packageName = packageName
        val myPid = Process.myPid()
        for (process in runningAppProcesses) {
            if (process.pid == myPid && packageName == process.processName) {
                return true
            }
        }
        return false
    }

    /**
     * Any EnabledFlag posted on the bus with isEnabled true closes this screen. Flags with
     * isEnabled false are ignored.
     */
    private fun observeSignInEvent() {// 监听登录事件，成功后关闭页面
        val disposable = Bus.observe<EnabledFlag>()
            .subscribe(Action1 {
                if (it.isEnabled)
                    finish()
            })
        // The subscription is registered in the bus under this activity as its key.
        disposable.registerInBus(this)
    }

    private fun initImSdk() {
        //初始化IMSDK配置
        val imConfig = TIMUserConfig()
        imConfig.setUserStatusListener(UserStatusListener())
        imConfig.setConnectionListener(ConnectionListener())
        //将配置的基础管理类传入
        ProfileEvent.getInstance().init(imConfig)
        // Each event singleton takes the config returned by the previous one, so the config passes
        // through Friendship, then Group, then Message. The final result is what reaches
        // TIMManager.
        var configFriendshipEvent = FriendshipEvent.getInstance().init(imConfig)
        var configGroupEvent = GroupEvent.getInstance().init(configFriendshipEvent)
        var configMessageEvent = MessageEvent.getInstance().init(configGroupEvent)
        // The user config is set before login2, so the status and connection listeners are in
        // place for that login.
        TIMManager.getInstance().setUserConfig(configMessageEvent)
        val userInfo = com.renvotix.recommend.model.UserInfo.getInstance()
        // Passes this activity as the callback, so the result arrives in onSuccess or
        // onError(code, p1).
        ImAuth.login2(userInfo.id, userInfo.userSig, this)
    }

    /**
     * Only logs connection changes; it takes no recovery action.
     */
    class ConnectionListener : TIMConnListener {

        override fun onConnected() {
            Logger.d("onConnected")
        }

        override fun onDisconnected(code: Int, desc: String?) {
            Logger.d("onDisconnected")
        }

        override fun onWifiNeedAuth(name: String?) {
            Logger.d("onWifiNeedAuth")
        }
    }

    /**
     * Forced-offline and expired-signature events are logged only; neither triggers re-login here.
     */
    class UserStatusListener : TIMUserStatusListener {
        override fun onForceOffline() {
            Logger.d("被其他终端踢下线")
        }

        override fun onUserSigExpired() {
            Logger.d("用户签名过期了，需要刷新userSig重新登录SDK")
        }
    }
}
