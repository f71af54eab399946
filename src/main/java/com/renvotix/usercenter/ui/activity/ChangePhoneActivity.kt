/*
 * Changes the bound phone number through a presenter. The verify button asks the presenter to
 * check the number, and the confirm button submits the number and the code. Outcomes come back
 * through the SwitchView callbacks. Both buttons first require a valid format and a number
 * different from the one saved under "sp_phone". On success the new number is saved, returned with
 * result code 1004, and the screen closes.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.PhonePresenter
import com.renvotix.usercenter.view.SwitchView
import kotlinx.android.synthetic.main.activity_change_phone.*
import org.jetbrains.anko.toast

/**
 *  更换手机号
 */
class ChangePhoneActivity : BaseMvpActivity<PhonePresenter>(), View.OnClickListener, SwitchView {

    override fun getLayoutId(): Int = R.layout.activity_change_phone

    override fun initView() {
        // Injection has to run before mPresenter.setView, because mPresenter is supplied by the
        // built component.
        DaggerUserCenterComponent.builder().setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build().inject(this)
        mPresenter.setView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mVerifyBtn.onClick(this)
        mConfirmBtn.onClick(this)
        //按钮绑定和点击事件
        mConfirmBtn.bindButtonEnabled(mPhoneCet) { isFormFilled() }
        mConfirmBtn.bindButtonEnabled(mCodeCet) { isFormFilled() }
    }

    override fun showEnabledState(isEnabled: Boolean) {
        if (isEnabled) {
            toast("发送成功,查收短信")
            // mVerifyBtn starts its countdown only when the callback reports true. False does
            // nothing.
            mVerifyBtn.startCountdown()
        }
    }

    override fun showCheckedState(isChecked: Boolean) {
        if (isChecked) {
            toast("绑定手机号成功")
            // Saving the trimmed number first means a later tap with that same number is refused
            // in onClick as already bound.
            SharedPrefsHelper.putString("sp_phone", mPhoneCet.text.toString().trim())
            setResult(1004, Intent().putExtra("phone", mPhoneCet.text.toString().trim()))
            finish()
        }
    }


    fun isFormFilled(): Boolean {
        return mPhoneCet.text.toString().trim().isNotEmpty() && mCodeCet.text.toString().trim().isNotEmpty()
    }

    override fun onClick(v: View) {
        val getCodeString = mPhoneCet.text.toString().trim()
        val getCode = mCodeCet.text.toString().trim()

        var toastMessageContent = ""

        when (v.id) {
            R.id.mVerifyBtn -> {
                if (isValidPhoneNumber(getCodeString)) {
                    // Example: if "sp_phone" already holds the number just typed, no request is
                    // made and the "already bound" toast is shown.
                    if (getCodeString != SharedPrefsHelper.getString2("sp_phone")) {
                        mPresenter.checkPhoneRegistered(getCodeString)
                        return
                    } else {
                        toastMessageContent = "已绑定该手机号，无需再次绑定"
                    }
                } else {
                    toastMessageContent = "手机号码格式错误"
                }
            }
            R.id.mConfirmBtn -> {
                if (isValidPhoneNumber(getCodeString)) {
                    if (getCodeString != SharedPrefsHelper.getString2("sp_phone")) {
                        mPresenter.verifyPhoneCode(getCodeString, getCode)
                        // Returning here skips the toast at the end. Every other path through this
                        // when sets a message before reaching it.
                        return
                    } else {
                        toastMessageContent = "已绑定该手机号，无需再次绑定"
                    }
                } else {
                    toastMessageContent = "手机号码格式错误"
                }
            }
            else -> return
        }

        toast(toastMessageContent)
    }
}
