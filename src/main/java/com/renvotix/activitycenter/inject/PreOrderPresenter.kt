/*
 * Places a pre-order for a product, with a price string and a quantity, through ActivityApi and
 * reports the outcome to a PreOrderView. Once the network check passes it shows loading and hands
 * the PreOrderResult to showPreOrder. On failure it lets the base subscriber handle the error
 * before mapping it to a pay status.
 */
package com.renvotix.activitycenter.inject

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseException
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.PreOrderResult
import com.renvotix.activitycenter.mvp.contract.PreOrderView
import com.renvotix.usercenter.service.ActivityApi
import javax.inject.Inject

/**
 * 预下单
 */
class PreOrderPresenter : BasePresenter<PreOrderView>() {
    @Inject
    lateinit var huodongService: ActivityApi

    fun createPreOrder(productId: String, price: String, quantity: Int) {
        if (!isNetworkAvailable) {
            return
        }
        view.showLoading()
        huodongService.preOrder(productId, price, quantity)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<PreOrderResult>(view) {
                            override fun onNext(t: PreOrderResult) {
                                view.showPreOrder(t)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // The status is read only from a BaseException, so any other
                                // Throwable, such as an IOException, gets the base handling alone
                                // and no showPayStatus call.
                                if (e is BaseException) {
                                    view.showPayStatus(e.status)
                                }
                            }
                        },
                        lifecycleProvider
                )
    }
}
