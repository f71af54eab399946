/*
 * First registration step: the user enters a phone number, which is prefilled from UserPrefs, and
 * the next button is bound to a non-empty check. On click the trimmed number is validated; an
 * invalid number shows a toast and the screen stays, while a valid one routes to
 * "/appCenter/login/code" with a "phone" extra. The activity also listens on the RxBus for
 * LoginCloseEvent and finishes itself, so a later step can close it by posting that event.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.UserPrefs
import com.welrevan.ktl.provider.data.UserInfo
import com.welrevan.ktl.provider.model.LoginCloseEvent
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.LoginPresenter2
import com.renvotix.usercenter.view.UserInfoDetailView
import kotlinx.android.synthetic.main.activity_register_phone.*

class RegisterPhoneActivity : BaseMvpActivity<LoginPresenter2>(), View.OnClickListener, UserInfoDetailView {

    override fun showLoading() {

    }

    override fun initData(bundle: Bundle?) {
        mNextBtn.onClick(this)
        // canProceed tests the untrimmed text, so a field of spaces enables the button, but the
        // trimmed empty string then fails validation in onClick.
        mNextBtn.bindButtonEnabled(mPhoneCet){ canProceed() }
        mPhoneCet.setText(UserPrefs.getLoginPhone(this))
        observeFinishEvent()
    }

    override fun showUserInfo(result: UserInfo) {

    }

    override fun showUpdateError(result: String) {

    }

    override fun showSaveError(result: String) {

    }

    override fun showUploadError(result: String) {

    }

    override fun showEmptyState() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_phone
    }

    override fun initView() {
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule()).build().inject(this)
        // The presenter is filled by the Dagger inject call above, so this must follow it.
        mPresenter.setView(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mNextBtn -> {
                val phone = mPhoneCet.text.toString().trim()
                // Validation uses the trimmed value, so surrounding spaces do not cause a
                // rejection.
                if (!isValidPhoneNumber(phone)) {
                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show()
                    return
                }
                ARouter.getInstance()
                    .build("/appCenter/login/code").withString("phone", phone).navigation()
            }
        }
    }

    private fun canProceed(): Boolean {
        return mPhoneCet.text.toString().isNotEmpty()
    }

    // Closes this screen when a FinishEvent is posted on the bus.
    private fun observeFinishEvent() {
        // registerInBus files the subscription under this activity, so unregistering this activity
        // from the Bus releases it.
        Bus.observe<LoginCloseEvent>()
            .subscribe {
                finish()
            }.registerInBus(this)
    }
}
