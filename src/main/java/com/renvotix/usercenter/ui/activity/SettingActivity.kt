/*
 * Settings screen with three clickable rows, all routed to this activity's onClick. Logout opens a
 * confirmation popup, and confirming starts the chat-service logout with this activity as the
 * TIMCallBack. On success, onSuccess clears the stored user, closes the popup and exits the app;
 * on failure, onError shows a toast. Clearing the cache rereads the cache size so its label stays
 * current.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.welrevan.ktl.baselibrary.common.AppManager
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.AppVersion
import com.welrevan.ktl.baselibrary.utils.CacheUtils
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import com.welrevan.ktl.provider.im.ImAuth
import com.tencent.imsdk.TIMCallBack
import com.renvotix.usercenter.R
import com.renvotix.usercenter.session.UserSessionStore
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), View.OnClickListener, TIMCallBack {


    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    // Created in initViews, so any click that reaches onClick before onCreate runs initViews would
    // throw.
    private lateinit var loginPopup: ConfirmCancelPopup

    private fun initViews() {
        mLoginOutLcv.onClick(this)
        mClearCacheLcv.onClick(this)
        mVersionLcv.onClick(this)
        refreshCacheSize()
        // Shows the version name with a "v" prefix in the row's right-hand text.
        mVersionLcv.rigthView?.text = "v${AppVersion.instance.getVersionName()}"

        loginPopup = ConfirmCancelPopup(this)
        loginPopup.setMessage("提示")
        loginPopup.setTipText("确定退出吗？")
        loginPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
            // Passing the activity as the callback sends the logout result to onSuccess or onError
            // below.
            override fun onConfirm() {
//                退出登录
                ImAuth.logout2(this@SettingActivity)


            }

            override fun onCancel() {

            }
        })
    }

    /**
     * 更新缓存值
     */
    private fun refreshCacheSize() {
        val sDcardRoot =
            Environment.getExternalStorageDirectory()
        val sDcardFiles = sDcardRoot.absolutePath
        val downloadApkDir = externalCacheDir
        val downloadImgDir = getExternalFilesDir(Environment.DIRECTORY_ALARMS)

        // Only the size of getExternalFilesDir(DIRECTORY_ALARMS) is shown. If reading it throws,
        // the stack trace is printed and the label keeps its previous text.
        try {
            val sizeS = CacheUtils.getCacheSize(downloadImgDir)
            CacheUtils.getCacheSize(downloadImgDir)
            mClearCacheLcv.rigthView?.text = sizeS
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mLoginOutLcv -> {
                loginPopup.showPopupWindow()
            }
            R.id.mClearCacheLcv -> {
//                清除缓存
                CacheUtils.clearAllCache(this)
                // Runs after clearing so the label shows the size left afterwards.
                refreshCacheSize()

            }
            R.id.mVersionLcv -> {

            }
        }
    }

    // The popup stays open here, since only onSuccess dismisses it.
    override fun onError(code: Int, desc: String?) {
        Toast.makeText(this, "登出失败", Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess() {
        val userInfo = null
        // Saving null clears the stored session before the app exits.
        UserSessionStore.INSTANCE.saveUserInfo(userInfo)
        Toast.makeText(this, "登出成功", Toast.LENGTH_SHORT).show()
        loginPopup.dismiss()
        AppManager.instance.exitApp(this)
    }


}
