/*
 * Launch screen that decides where the user goes next. initData posts a check delayed by 1000 ms:
 * with no login it opens LoginActivity, otherwise it calls the presenter's logout().
 * showUpdateError uses the string it receives as the IM user signature, adds the stored user id
 * and runs initImSdk. This activity is the login callback, so onSuccess registers push channels
 * and opens MainActivity, while onError shows a toast or popup and then opens LoginActivity.
 * showEmptyState also falls back to LoginActivity.
 */
package com.renvotix.yhs.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import cn.ycbjie.ycstatusbarlib.a.c_2
import com.welrevan.ktl.activitycenter.di.LoginComponentImpl
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.im.ImAuth
import com.welrevan.ktl.provider.im.ImInitializer
import com.welrevan.ktl.provider.util.isLoggedIn
import com.meizu.cloud.pushsdk.PushManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.orhanobut.logger.Logger
import com.tencent.bugly.Bugly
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
import com.renvotix.usercenter.injection.LoginPresenter
import com.renvotix.usercenter.view.UserInfoView
import com.renvotix.yhs.R
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 类的介绍： 推送解决方案在此类中实现
 */
class LaunchActivity : BaseMvpActivity<LoginPresenter>(), TIMCallBack, UserInfoView {

    // 判断当前进程是否为应用主进程
    private fun isMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcessInfo = am.runningAppProcesses
        val packageName = packageName
        val pid = Process.myPid()
        // Both the pid and the process name must match, so any other process of this app returns
        // false.
        for (processInfo in runningAppProcessInfo) {
            if (processInfo.pid == pid && packageName == processInfo.processName) {
                return true
            }
        }
        return false
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    override fun initData(savedInstanceState: Bundle?) {
        Bugly.setIsDevelopmentDevice(BaseApplication.instance, true)
        ImInitializer.init2(this)
        // Waits 1000 ms on the shared application handler before choosing a route, which keeps the
        // launch screen visible for that time.
        BaseApplication.handler.postDelayed({
            if (!isLoggedIn()) {
                startActivity<LoginActivity>()
                finish()
            } else {
                presenter.logout()
            }
        }, 1000)
    }

    private fun initImSdk() {
        // Listeners are attached first. FriendshipEvent, GroupEvent and MessageEvent each return
        // the config used in the next step, but the return value of ProfileEvent's init is not
        // kept.
        var userConfig = TIMUserConfig()
        userConfig.setUserStatusListener(UserStatusListener())
        userConfig.setConnectionListener(ConnectionListener())
        ProfileEvent.getInstance().init(userConfig)
        userConfig = FriendshipEvent.getInstance().init(userConfig)
        userConfig = GroupEvent.getInstance().init(userConfig)
        userConfig = MessageEvent.getInstance().init(userConfig)
        // The finished config is installed before login2, which gets this activity as its
        // callback, so its onSuccess or onError receive the result.
        TIMManager.getInstance().userConfig = userConfig
        val token = UserInfo.getInstance().id
        ImAuth.login2(token, UserInfo.getInstance().userSig, this)
    }

    override fun applyStatusBarColor() {
        c_2.a(this)
    }

    override fun showUserInfo(result: com.welrevan.ktl.provider.data.UserInfo) {
        TODO("not implemented")
    }

    override fun showUpdatedUserInfo(result: com.welrevan.ktl.provider.data.UserInfo) {
        TODO("not implemented")
    }

    override fun showUpdateError(result: String) {
        // The received string becomes the user signature, and the id is the stored "sp_user_id"
        // int as text; both are set before initImSdk reads them.
        UserInfo.getInstance().userSig = result
        UserInfo.getInstance().id = SharedPrefsHelper.getInt("sp_user_id").toString()
        initImSdk()
    }

    override fun showSaveError(result: String) {
        TODO("not implemented")
    }

    override fun showUploadError(result: String) {
        TODO("not implemented")
    }

    override fun showEmptyState() {
        toast("")
        startActivity<LoginActivity>()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launch
    }

    override fun initView() {
        // Injection has to come first, because the presenter used on the next line is supplied by
        // the injected component.
        LoginComponentImpl.builder().setBaseComponent(activityComponent).build().inject(this)
        presenter.setView(this)
    }

    override fun onError(code: Int, desc: String?) {
        var errorMsg = ""
        // Code 6208 shows a popup saying the account is logged in on another terminal; both
        // buttons open LoginActivity, and the return skips the toast below. Code 6200 sets a
        // no-network message, and any other code keeps the initial message.
        when (code) {
            6208 -> {
                val confirm = ConfirmCancelPopup(this@LaunchActivity)
                confirm.setMessage("")
                confirm.setTipText("你的账号已在其他终端登录,重新登录")
                confirm.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                    override fun onConfirm() {
                        startActivity<LoginActivity>()
                        finish()
                    }

                    override fun onCancel() {
                        startActivity<LoginActivity>()
                        finish()
                    }
                })
                confirm.showPopupWindow()
                return
            }
            6200 -> errorMsg = "登录失败,当前无网络"
            else -> {
            }
        }
        toast(errorMsg)
        startActivity<LoginActivity>()
        finish()
    }

    override fun onSuccess() {
        // Records the login state and obtains the MessageEvent singleton before the vendor push
        // channels are registered.
        UserStateManager.onLogin()
        MessageEvent.getInstance()
        // The Xiaomi channel is registered only when the manufacturer check passes and this is the
        // main process, as isMainProcess checks.
        if (Build.MANUFACTURER == "" && isMainProcess()) {
            //小米通道
            MiPushClient.registerPush(
                applicationContext,
                "",
                ""
            )
        }
        // The Meizu channel registers only when the brand check reports a Meizu device.
        if (MzSystemUtils.isBrandMeizu(applicationContext)) {
            //魅族通道
            PushManager.register(this, "", "")
        }
        // Adds the extra "nav_from" with the value "launch", and finish removes the launch screen
        // from the back stack.
        startActivity<MainActivity>("nav_from" to "launch")
        finish()
    }

    /**
     * Both callbacks only log: a forced logout or an expired signature starts no new login here.
     */
    class UserStatusListener : TIMUserStatusListener {
        override fun onForceOffline() {
            Logger.d("被其他终端踢下线")
        }

        override fun onUserSigExpired() {
            Logger.d("用户签名过期了，需要刷新userSig重新登录SDK")
        }
    }

    /**
     * Connection changes are only logged; nothing reconnects or retries from these callbacks.
     */
    class ConnectionListener : TIMConnListener {
        override fun onConnected() {
            Logger.d("onConnected")
        }

        override fun onDisconnected(code: Int, msg: String?) {
            Logger.d("onDisconnected")
        }

        override fun onWifiNeedAuth(msg: String?) {
            Logger.d("onWifiNeedAuth")
        }
    }

}
