/*
 * Pages through wallet detail records for a WalletDetailView by calling
 * UserCenterApi.listWalletDetails with user id, type, page and page size, bound to
 * lifecycleProvider.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.data.protocol.WalletDetailResp
import com.renvotix.usercenter.view.WalletDetailView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class WalletDetailPresenter : BasePresenter<WalletDetailView>() {
    @Inject
    lateinit var userService: UserCenterApi

    fun loadWalletDetails(userId: Int, type: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        // Returns with no view callback when offline, and no loading indicator is shown before the
        // request.
        subscribeWithLifecycle(userService.listWalletDetails(userId, type, page, pageSize),
                object : BaseSubscriber<List<WalletDetailResp>>(view) {
                    // super.onError is skipped, so showLoading2 is the only reaction to a failed
                    // page load.
                    override fun onError(e: Throwable) {
                        view.showLoading2()
                    }

                    override fun onNext(t: List<WalletDetailResp>) {
                        view.showWalletDetails(t)
                    }
                },
                lifecycleProvider
        )
    }
}
