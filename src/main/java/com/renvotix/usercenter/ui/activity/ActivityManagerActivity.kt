/*
 * Shows the visit, share and sign-up counts of the activity passed in the intent extra
 * "activity_data", and lets the user edit it, open its detail page, or switch sign-up between
 * status 0 and status 3. initView injects the presenter with Dagger and binds this screen to it,
 * and initData reads the extra, fills the rows and wires the three click targets. onClick either
 * routes through ARouter or confirms a status change in a popup before calling the presenter.
 * showMessage then flips the local status and label and posts a HuodongUpdateEvent on the bus.
 * activityData is the shared state: initData sets it, every handler reads it, and only showMessage
 * changes it.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.model.HuodongUpdateEvent
import com.eightbitlab.rxbus.Bus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.ProfilePresenter
import com.renvotix.usercenter.view.MessageView
import kotlinx.android.synthetic.main.activity_manager.*

class ActivityManagerActivity : BaseMvpActivity<ProfilePresenter>(), View.OnClickListener, MessageView {
    // lateinit, so reading it before initData has run throws UninitializedPropertyAccessException.
    lateinit var activityData: ActivityInfoResp

    override fun initData(bundle: Bundle?) {
        // The cast throws if the extra is absent or is not an ActivityInfoResp.
        activityData = intent.getSerializableExtra("activity_data") as ActivityInfoResp

        // 设置参数可观看数目
        mVisitLcv.rigthView?.text = activityData.visits.toString()
        // 分享数目
        mShareLcv.rigthView?.text = activityData.shares.toString()
        // 报名人数
        mJoinLcv.rigthView?.text = activityData.joinNumber.toString()
        // 活动报名状态
        mChangeSignTv.text = if (activityData.status == 0) "关闭报名" else "开启报名"
        // 编辑活动
        mActivityEditLl.onClick(this)
        // 开启报名
        mChangeSignLl.onClick(this)
        // 查看详情
        mLookDetailLl.onClick(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mActivityEditLl -> { // 编辑活动
                ARouter.getInstance().build("/activity/createActivity")
                        .withSerializable("activity_data", activityData).withBoolean("isEdit", true).navigation()

            }

            R.id.mChangeSignLl -> { // 公开报名
                // Statuses 1 and 2 only produce a toast text. Any other status opens the confirm
                // popup and returns early, so the toast below is never reached on that path.
                val msg = if (activityData.status == 1) {
                    "活动已开始，不能进行修改"
                } else if (activityData.status == 2) {
                    "活动已结束，不能进行修改"
                } else {

                    val dialog = ConfirmCancelPopup(this)
                    dialog.setMessage("提示")
                    // Status 3 asks whether to open sign-up; any other status here (normally 0)
                    // asks whether to close it.
                    val tip = if (activityData.status == 3) "是否开启活动报名？" else "是否关闭活动报名？"
                    dialog.setTipText(tip)
                    dialog.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                        // Sends the target status: for example, 0 requests 3 (close) and 3
                        // requests 0 (open). The local status stays unchanged until showMessage
                        // runs.
                        override fun onConfirm() {
                            dialog.dismiss()
                            // 调用事件，修改后更新状态
                            mPresenter.fetchProfile(activityData.id, if (activityData.status == 0) 3 else 0)
                        }

                        override fun onCancel() {
                        }

                    })
                    dialog.showPopupWindow()
                    // The return gives this branch type Nothing, so msg is only ever the two fixed
                    // texts above.
                    return
                }

                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }

            R.id.mLookDetailLl -> { // 查看详情
                ARouter.getInstance().build("/activity/huodongDetail")
                        .withSerializable("huodong_detail", activityData).withString("type", "update").navigation()
            }
        }

    }

    // The result string is not read. Any call to this method counts as a successful toggle.
    override fun showMessage(result: String) {
        // The update event is posted before the local status flips.
        Bus.send(HuodongUpdateEvent())
        // Flips status 0 to 3 and the label to "开启报名". Any other status, not only 3, becomes 0.
        if (activityData.status == 0) {
            activityData.status = 3
            Toast.makeText(this, "关闭报名成功", Toast.LENGTH_SHORT).show()
            mChangeSignTv.text = "开启报名"
        } else {
            activityData.status = 0
            Toast.makeText(this, "开启报名成功", Toast.LENGTH_SHORT).show()
            mChangeSignTv.text = "关闭报名"
        }
    }

    override fun initView() {

        DaggerUserCenterComponent.builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build()
                .inject(this)

        // The presenter has to hold this view before fetchProfile can report back through
        // showMessage.
        mPresenter.setView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manager
    }

    companion object
}
