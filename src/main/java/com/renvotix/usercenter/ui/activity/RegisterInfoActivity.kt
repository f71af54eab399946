/*
 * Second registration step: the user fills in name, company and home address, while the phone and
 * password that arrive as intent extras are stored on a RegisterUserReq. initView must run first,
 * because it builds the Dagger component that fills mPresenter and then attaches this activity as
 * the presenter's view. initData binds the next button to each of the three fields with canProceed
 * as the shared check.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.UserInfo
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.RegisterUserReq
import com.renvotix.usercenter.injection.LoginPresenter2
import com.renvotix.usercenter.view.UserInfoDetailView
import kotlinx.android.synthetic.main.activity_register_info.*

class RegisterInfoActivity : BaseMvpActivity<LoginPresenter2>(), View.OnClickListener, UserInfoDetailView {
    // Starts with two empty strings; initData then overwrites both from the intent extras.
    private val request = RegisterUserReq("", "")

    override fun showLoading() {

    }

    override fun initData(bundle: Bundle?) {
        mNextBtn.onClick(this)
        // The same check is bound to each field, so an edit in any one of them re-evaluates all
        // three fields together.
        mNextBtn.bindButtonEnabled(mNameEt) { canProceed() }
        mNextBtn.bindButtonEnabled(mCompanyEt) { canProceed() }
        mNextBtn.bindButtonEnabled(mHomeAddressEt) { canProceed() }
        // Reads the extras under the keys "phone" and "password", which the earlier step is
        // expected to put on the intent.
        request.phone = intent.getStringExtra("phone")
        request.password = intent.getStringExtra("password")
    }

    override fun showUserInfo(result: UserInfo) {

    }

    override fun showUpdateError(result: String) {

    }

    override fun showSaveError(result: String) {
        TODO("not implemented")
    }

    override fun showUploadError(result: String) {
        TODO("not implemented")
    }

    override fun showEmptyState() {
        TODO("not implemented")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_info
    }

    override fun initView() {
        // Injection has to come before setView, because mPresenter is only assigned by inject.
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule()).build().inject(this)
        mPresenter.setView(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mNextBtn -> {
            }
        }
    }

    // The next button is enabled only when all three fields are filled in.
    private fun canProceed(): Boolean {
        // Only null or zero-length text counts as missing, so a field holding just " " is treated
        // as filled in.
        return if (mNameEt.text.isNullOrEmpty() || mCompanyEt.text.isNullOrEmpty() || mHomeAddressEt.text.isNullOrEmpty()) {
            false
        } else {
            true
        }
    }
}
