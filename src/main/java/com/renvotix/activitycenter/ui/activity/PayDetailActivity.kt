/*
 * Runs the payment screen for a membership purchase (type 1) or an activity sign-up (any other
 * type). initData reads product, price and type from the intent, starts the mTimeRbdtv countdown
 * and asks the presenter for a pre-order, which comes back through showPreOrder or, on error,
 * through showPayStatus. Tapping pay copies the stored pre-order into a WeChat PayReq and sends
 * it. The result comes back as a MutedFlag on the Bus, and the subscriber fills one shared
 * ConfirmCancelPopup with success or failure text and actions. mPresenter is injected in initView
 * and must exist before initData calls it.
 */
package com.renvotix.activitycenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.PreOrderResult
import com.welrevan.ktl.provider.model.MutedFlag
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.PreOrderPresenter
import com.renvotix.activitycenter.mvp.contract.PreOrderView
import kotlinx.android.synthetic.main.activity_pay_detail.*

class PayDetailActivity : BaseMvpActivity<PreOrderPresenter>(), View.OnClickListener, PreOrderView {

    private var wxApi: IWXAPI? = null
    private var preOrderResult: PreOrderResult? = null
    private var navFrom = ""
    private var price = "0.00"
    // 1 marks a membership purchase, and every popup branch treats any other value as an activity
    // sign-up. The value is overwritten from the intent's type extra, which defaults to 0.
    var payType = 1
    private var productId = ""

    // Created in initData before the bus subscription, which reconfigures this single popup for
    // every payment result.
    lateinit var payResultPopup: ConfirmCancelPopup

    private fun subscribePayEvent() {

        // isMuted() true is handled as a successful payment and false as a failure. registerInBus
        // ties the subscription to this activity.
        val subscription = Bus.observe<MutedFlag>().subscribe {
            when {
                it.isMuted() -> {
                    if (payType == 1) { //会员
                        // A successful membership payment stores the VIP flags in shared
                        // preferences.
                        SharedPrefsHelper.putInt("sp_vip_auth", 1)
                        SharedPrefsHelper.putInt("sp_vip", 1)
                    }
                    payResultPopup.setMessageIcon(R.mipmap.ic_pay_success)
                    payResultPopup.setMessage(if (payType == 1) "开通会员成功" else "报名成功")
                    payResultPopup.setTipText(if (payType == 1) "欢迎您加入示例会员圈" else "我们将尽快为您安排")
                    // Membership success hides the cancel button, while sign-up success keeps it,
                    // labelled as a return to the home screen.
                    payResultPopup.setCancelVisible(payType != 1)
                    payResultPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener{
                        // For a membership, confirm opens the group detail screen with a fixed
                        // group id and closes this page. For a sign-up, confirm only dismisses the
                        // popup.
                        override fun onConfirm() {
                            if (payType == 1) { //会员
                                 ARouter.getInstance()
                                        .build("/recommend/groupDetail")
                                        .withString("club_group_id", "@TGS#27E5CZPFD")
                                        .navigation()
                                finish()
                            }
                            payResultPopup.dismiss()
                        }

                        // For a sign-up, cancel navigates to the main screen without finishing
                        // this activity.
                        override fun onCancel() {
                            if (payType == 1) { //会员
                                 ARouter.getInstance()
                                        .build("/recommend/groupDetail")
                                        .withString("club_group_id", "@TGS#27E5CZPFD")
                                        .navigation()
                                finish()

                            } else { //活动
                                 ARouter.getInstance().build("/appCenter/main").navigation()
                            }
                        }
                    })
                    payResultPopup.setCancelText(if (payType == 1) "取消" else "返回首页")
                    if (payResultPopup.isShowing) return@subscribe
                }
                else -> {
                    // On failure, confirm dismisses the popup so the user can pay again with the
                    // same pre-order, and cancel finishes the page. The cancel button stays
                    // hidden.
                    payResultPopup.setMessageIcon(R.mipmap.ic_pay_failure)
                    payResultPopup.setMessage("支付失败")
                    payResultPopup.setTipText("如未完成支付请重新支付")
                    payResultPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener{
                        override fun onConfirm() {
                            payResultPopup.dismiss()
                        }

                        override fun onCancel() {
                            finish()
                        }
                    })
                    payResultPopup.setCancelVisible(false)
                    payResultPopup.setCancelText("好的")
                    payResultPopup.setConfirmText("继续支付")
                }
            }
            // Reached for every failure, and for a success unless the popup is already showing.
            payResultPopup.showPopupWindow()
        }
        subscription.registerInBus(this@PayDetailActivity)
    }


    override fun initData(savedInstanceState: Bundle?) {
        mTimeRbdtv.setTime(30, 0)
        mTimeRbdtv.start()
        mPayBtn.onClick(this)
        // Requires the nav_from, productId and price extras, because the results are assigned to
        // non-null String fields.
        navFrom = intent.getStringExtra("nav_from")
        productId = intent.getStringExtra("productId")
        price = intent.getStringExtra("price")
        // If the type extra is missing, the value is 0 and the purchase is handled as an activity
        // sign-up.
        payType = intent.getIntExtra("type", 0)
        // The pre-order request starts right away, and pay taps are ignored until showPreOrder
        // stores its result.
        mPresenter.createPreOrder(productId, price, payType)
        mCostTv.text = "¥$price"

        // The handle is created without an app id, and the app is registered just before each
        // sendReq in onClick.
        wxApi = WXAPIFactory.createWXAPI(this, null)

        payResultPopup = ConfirmCancelPopup(this)
        subscribePayEvent()
    }


    override fun showPreOrder(result: PreOrderResult) {
        preOrderResult = result
    }

    override fun showPayStatus(status: Int) {

        // 1001 means the activity's initiator cannot sign up, and 102 means sign-up for this
        // activity has closed. Any other code means an order initialisation error. The page
        // finishes in every case.
        val msg = when (status) {
            1001 -> "活动发起者不能报名"
            102 -> "当次活动已停止报名"
            else -> "订单初始化错误"
        }
        val t = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        t.show()
        finish()
    }

    override fun getLayoutId() = R.layout.activity_pay_detail

    override fun initView() {
        // Builds the injection component from the base activity's mActivityComponent and a new
        // AppModule, then injects this activity's mPresenter.
        val appComponent = ActivityCenterComponent.builder()
                .setComponent(mActivityComponent)
                .setModule(AppModule())
                .build()
        appComponent.inject(this)
        mPresenter.setView(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mPayBtn -> {
                // Does nothing while preOrderResult is null, so payment needs a finished
                // pre-order.
                preOrderResult?.let {
                    val req = PayReq()
                    //从预下单返回的信息
                    req.appId = it.appid
                    req.partnerId = it.partnerid
                    req.prepayId = it.prepayid
                    req.nonceStr = it.noncestr
                    req.timeStamp = it.timestamp
                    // Each PayReq field is copied from the pre-order result, with pg supplying
                    // packageValue.
                    req.packageValue = it.pg
                    req.sign = it.sign
                    wxApi?.registerApp("YOUR_WECHAT_APP_ID")

                    wxApi?.sendReq(req)

                }
            }
        }
    }

}
