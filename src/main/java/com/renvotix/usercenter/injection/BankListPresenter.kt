/*
 * Fetches the bank list for a BankListView from UserCenterApi.listBanks, with the subscription
 * bound to lifecycleProvider; a result goes to showBankList and a failure to showEmptyState.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.view.BankListView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class BankListPresenter : BasePresenter<BankListView>(){
    @Inject
    lateinit var userService: UserCenterApi

    fun loadBankList() {
        // No showLoading is called before this request, and with no network the method returns
        // without any view callback.
        if (!isNetworkAvailable()) return
        subscribeWithLifecycle(userService.listBanks(),
                object : BaseSubscriber<List<BankInfoResp>>(view) {
                    // super.onError is not called, so showEmptyState is the only reaction to a
                    // failure here.
                    override fun onError(e: Throwable) {
                        view.showEmptyState()
                    }

                    override fun onNext(t: List<BankInfoResp>) {
                        view.showBankList(t)
                    }

                },
                lifecycleProvider
        )
    }
}
