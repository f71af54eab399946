/*
 * Shows a sign-up form for the activity passed in the intent extra "huodong_detail", with its
 * title, date range and cost, the real name prefilled and locked, and the phone prefilled from
 * shared preferences. initView injects dependencies and attaches the presenter to this view, and
 * initData fills the form. Confirming first goes through requireProfileComplete, then validates
 * the form and opens PayDetailActivity with the activity's cost and id.
 */
package com.renvotix.activitycenter.ui.activity

import android.os.Bundle
import android.view.View
import com.common.utils.date.DateUtils
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.ActivityModel
import com.renvotix.activitycenter.mvp.contract.ActivityView
import kotlinx.android.synthetic.main.activity_sign_up_detail.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SignUpDetailActivity : BaseMvpActivity<ActivityModel>(), View.OnClickListener, ActivityView {

    override fun initData(savedInstanceState: Bundle?) {
        mConfirmBtn.onClick(this)

        // Stays null when the extra is missing; the header views then keep their layout text.
        activityInfo = intent.getSerializableExtra("huodong_detail") as ActivityInfoResp?
        activityInfo?.let {
            mActivityTitleTv.text = "“${it.activityTitle}”"
            mDateLcv.rigthView?.text = "${DateUtils.DateFormats.format(it.startTime, DateUtils.DateFormats.defaultFormat())}-" +
                    DateUtils.DateFormats.format(it.endTime, DateUtils.DateFormats.defaultFormat())
            mCostLcv.rigthView?.text = "${it.cost}元"
        }

        //报名跟支付
        mNameLet?.setEnabled(false)
        // Disabled, so the user cannot edit the stored real name here; an empty stored name blocks
        // confirmation.
        mNameLet?.setContent(SharedPrefsHelper.getString2("sp_real_name"))
        mPhoneEt.setText(SharedPrefsHelper.getString2("sp_phone"))
    }

    override fun getLayoutId(): Int = R.layout.activity_sign_up_detail

    override fun initView() {
        ActivityCenterComponent.builder().setComponent(mActivityComponent).setModule(AppModule()).build().inject(this)
        mPresenter.attachView(this)
    }

    private var activityInfo: ActivityInfoResp? = null
    /**
     * Returns the activity passed in.
     */
    fun getHuodongInfo() = activityInfo

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mConfirmBtn -> requireProfileComplete(this) {
                val realName = mNameLet.getContentText()
                val phone = mPhoneEt.text.toString()
                val mark = mMarkTvEt.text.toString()
                // Checks run in order and only the first failure shows a toast: empty name, empty
                // phone, then the current user being the activity's creator, matched by the stored
                // user id. If activityInfo is null, the creator check never matches and price and
                // productId are passed as the text "null".
                when {
                    realName.isNullOrEmpty() -> toast("真实姓名不能为空")
                    phone.isEmpty() -> toast("电话号码不能为空")
                    getHuodongInfo()?.userId == SharedPrefsHelper.getInt("sp_user_id") -> toast("活动发起者不能报名")
                    else -> startActivity<PayDetailActivity>("nav_from" to "sign", "price" to getHuodongInfo()?.cost.toString(), "productId" to getHuodongInfo()?.id.toString(), "type" to 4)
                }
            }
        }
    }
}
