/*
 * Handles the second step of phone login. It sends an SMS code to the number passed in the intent,
 * submits the code once six characters are entered, and reacts to the presenter's callbacks. A
 * user-info callback saves the session and login phone, then asks the presenter to update the
 * profile. A string callback stores that string as the IM signature, pairs it with the saved user
 * id and starts the IM SDK login with this activity as the callback. IM success registers vendor
 * push where the device allows it and opens MainActivity, while IM failure sends the user back to
 * LoginActivity.
 */
package com.renvotix.yhs.ui

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.welrevan.ktl.activitycenter.di.LoginComponentImpl
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.welrevan.ktl.baselibrary.utils.UserPrefs
import com.welrevan.ktl.baselibrary.widgets.VerificationCodeView
import com.welrevan.ktl.provider.im.ImAuth
import com.welrevan.ktl.provider.model.LoginCloseEvent
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.eightbitlab.rxbus.Bus
import com.meizu.cloud.pushsdk.PushManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserConfig
import com.xiaomi.mipush.sdk.MiPushClient
import com.renvotix.recommend.event.FriendshipEvent
import com.renvotix.recommend.event.GroupEvent
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.event.ProfileEvent
import com.renvotix.recommend.model.UserInfo
import com.renvotix.recommend.utils.UserStateManager
import com.renvotix.usercenter.injection.LoginPresenter2
import com.renvotix.usercenter.view.UserInfoDetailView
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.yhs.R
import kotlinx.android.synthetic.main.activity_login_phone_code.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginPhoneCodeActivity : BaseMvpActivity<LoginPresenter2>(), View.OnClickListener,
        VerificationCodeView.InputCompleteListener, TIMCallBack, UserInfoDetailView {

    companion object

    /**
     * Filled from the intent in initData; every SMS, login and saved-phone call below uses it.
     */
    private var phone: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_login_phone_code
    }

    override fun initView() {
        // Injection has to run before presenter is touched, and setting mView routes the
        // presenter's results back to this activity's view methods.
        LoginComponentImpl.builder().setBaseComponent(activityComponent).build().inject(this)
        presenter.mView = this
    }

    override fun initData(bundle: Bundle?) {
        phone = intent.getStringExtra("phone")
        mVerifyBtn.onClick(this)
        // A code is requested as soon as the screen opens; the button sends it again after
        // checking the number's format.
        presenter.sendSmsCode(phone)
        icv.setInputCompleteListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                com.renvotix.chance.R.id.mVerifyBtn -> {
                    // The format check guards only this button; the automatic send in initData
                    // skips it.
                    if (!isValidPhoneNumber(phone)) {
                        toast("手机号码格式错误")
                        return
                    }
                    presenter.sendSmsCode(phone)
                }
            }
        }
    }

    override fun onInputComplete() {
        // Login fires only at exactly six characters, so partial input never reaches the
        // presenter.
        if (icv.inputContent.length == 6) {
            presenter.login(phone, icv.inputContent) //登录
        }
    }

    override fun onCountdownFinished() {

    }

    override fun showLoading() {
        // Both popup choices do the same thing: they post LoginCloseEvent on the bus and close
        // this screen.
        val confirmCancelPopup = ConfirmCancelPopup(this)
        confirmCancelPopup.setMessage("错误！")
        confirmCancelPopup.setTipText("该手机号被多个账号绑定,请使用微信登录")
        confirmCancelPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
            override fun onConfirm() {
                Bus.send(LoginCloseEvent())
                finish()
            }

            override fun onCancel() {
                Bus.send(LoginCloseEvent())
                finish()
            }
        })
        confirmCancelPopup.showPopupWindow()
    }

    override fun showEmptyState() {
        toast("获取凭证失败,请重新登录")
        startActivity<LoginActivity>()
    }

    override fun showSaveError(result: String) {
       // The error text is not shown; the presenter is simply asked to log out.
       presenter.logout()
    }

    override fun showUserInfo(result: com.welrevan.ktl.provider.data.UserInfo) {
        result.apply {
            // Stores the session and the phone used on this screen, then passes the user's id,
            // nickname and head URL to updateProfile.
            UserSessionStore.INSTANCE.saveUserInfo(this)
            UserPrefs.saveLoginPhone(this@LoginPhoneCodeActivity, phone)
            presenter.updateProfile(user.userId, user.nickName, user.headUrl)
        }
    }

    override fun showUpdateError(result: String) {
        // Restarts the resend countdown and shows the notice followed by the phone number in the
        // common blue colour.
        mVerifyBtn.startCountdown()
        mLabelPhoneTv.text = SpannableStringUtils()
                .append("短信验证码已发送至  ")
                .append(phone)
                .setForegroundColor(ContextCompat.getColor(this@LoginPhoneCodeActivity, R.color.common_blue))
                .create()
    }

    override fun onSuccess() {
        // These getInstance calls only make sure the singletons exist; their results are not used.
        UserStateManager.getInstance()
        MessageEvent.getInstance()
        val deviceMan = android.os.Build.MANUFACTURER//设备商
        Logger.d("deviceMan=" + deviceMan + "----" + isMainProcess())
        // Xiaomi push registers only in the main process as judged by isMainProcess, while Meizu
        // push needs only a Meizu device.
        if (deviceMan == "Xiaomi" && isMainProcess()) {
            MiPushClient.registerPush(applicationContext, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
        }
        if (MzSystemUtils.isBrandMeizu(applicationContext)) {
            //魅族
            PushManager.register(this@LoginPhoneCodeActivity, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        }
        Log.e("okpo", "imsdk env " + TIMManager.getInstance().getEnv())
        hideLoading()
        startActivity<MainActivity>()
        finish()
    }

    override fun showUploadError(result: String) {
        // The string is kept as the IM user signature and paired with the Int stored under
        // sp_user_id, turned into a String, before the IM login starts.
        UserInfo.getInstance().userSig = result
        UserInfo.getInstance().id = SharedPrefsHelper.getInt("sp_user_id").toString()
        initImSdk()
    }

    override fun onError(code: Int, desc: String) {
        // Trace: 6208 shows a popup and returns, so no toast appears and nothing opens until a
        // popup choice is made. 6200 toasts the no-network text and any other code toasts the
        // retry text, and both then open LoginActivity and close this screen.
        toast(when (code) {
            6208 -> {
                val confirmCancelPopup = ConfirmCancelPopup(this)
                confirmCancelPopup.setMessage("警告")
                confirmCancelPopup.setTipText("你的账号已在其他终端登录,重新登录")
                confirmCancelPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                    override fun onConfirm() {
                        startActivity<LoginActivity>()
                        finish()
                    }

                    override fun onCancel() {
                        startActivity<LoginActivity>()
                        finish()
                    }
                })
                confirmCancelPopup.showPopupWindow()
                return
            }
            6200 -> "登录失败,当前无网络"
            else -> "登录失败,请稍后重试"
        })
        startActivity<LoginActivity>()
        finish()
    }

    /**
     * 当前是否运行在主进程
     */
    private fun isMainProcess(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        val mainProcessName = packageName
        val myPid = android.os.Process.myPid()
        // A process counts as main only when its pid is this one and its name equals the package
        // name, so a process named with a ':' suffix after the package fails the name test.
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    /**
     * 初始化云通信
     */
    private fun initImSdk() {
        // The listeners are attached before setUserConfig, and setUserConfig runs before login2,
        // which receives this activity as its callback so that onSuccess or onError follows.
        var config = TIMUserConfig()
        config.userStatusListener = UserStatusListener()
        config.connectionListener = ConnectionListener()
        ProfileEvent.getInstance().init(config)
        // Each event helper's init returns the config that the next one builds on; the return
        // value of the ProfileEvent call is not kept.
        config = FriendshipEvent.getInstance().init(config)
        config = GroupEvent.getInstance().init(config)
        config = MessageEvent.getInstance().init(config)
        //添加配置
        TIMManager.getInstance().setUserConfig(config)
        //登录
        ImAuth.login2(UserInfo.getInstance().id, UserInfo.getInstance().userSig, this)

    }

}
