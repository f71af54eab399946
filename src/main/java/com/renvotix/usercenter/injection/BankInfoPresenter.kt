/*
 * Loads bank information for a BankInfoView: loadBankInfo checks the network, shows loading, and
 * subscribes through lifecycleProvider to UserCenterApi.getBankInfo with the given JSON string.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.view.BankInfoView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class BankInfoPresenter : BasePresenter<BankInfoView>(){
    @Inject
    lateinit var userService: UserCenterApi

    fun loadBankInfo(json:String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        subscribeWithLifecycle(userService.getBankInfo(json),
                object : BaseSubscriber<BankInfoResp>(view) {
                    override fun onNext(t: BankInfoResp) {
                        // The base onNext runs before the result reaches showBankInfo; errors are
                        // left entirely to BaseSubscriber.
                        super.onNext(t)
                        view.showBankInfo(t)
                    }
                },
                lifecycleProvider
        )
    }
}
