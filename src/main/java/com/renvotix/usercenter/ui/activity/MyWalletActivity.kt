/*
 * Wallet screen whose three rows route through onClick to the bank list, withdraw and recharge
 * screens. The header's right text opens the wallet detail list. onCreate also sets white header
 * text on the same color value that applyStatusBarColor passes.
 */
package com.renvotix.usercenter.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.renvotix.usercenter.R
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.jetbrains.anko.startActivity

/**
 * 我的钱包
 */
class MyWalletActivity : BaseActivity() , View.OnClickListener {
    override fun applyStatusBarColor() {
        cn.ycbjie.ycstatusbarlib.a.c_2.a(this, Color.parseColor("#ff4876ff"))
    }

    override fun getLayoutId(): Int=R.layout.activity_my_wallet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each row uses this activity as its listener, and onClick tells them apart by view id.
        mBankManagerLl.onClick(this)
        mWithdrawLl.onClick(this)
        mRechargeLl.onClick(this)
        // The !! throws if BaseApplication.instance is null, since let then yields null.
        mHeaderBar.titleView.setTextColor(BaseApplication.instance?.let { ContextCompat.getColor(it, R.color.white) }!!)
        mHeaderBar.containerView.setBackgroundColor(Color.parseColor("#ff4876ff"))
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.white))

        mHeaderBar.rightView?.onClick {
            startActivity<WalletDetailListActivity>()
        }
    }



    override fun onClick(v: View?) {
        // A null view is ignored, and ids not listed in the when also do nothing.
        if(v==null) return
        when(v.id){
            R.id.mBankManagerLl ->startActivity<BankListActivity>()
            R.id.mWithdrawLl ->startActivity<WithdrawActivity>()
            R.id.mRechargeLl->startActivity<RechargeIntegralActivity>()
        }
    }


}
