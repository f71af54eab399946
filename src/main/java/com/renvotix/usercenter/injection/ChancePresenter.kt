/*
 * Sends a JSON string through the injected ServiceApi and shows the text that comes back on the
 * ResultView. submitChance returns before making any request when isNetworkAvailable is false;
 * otherwise it calls showProgress before subscribing.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.view.ResultView
import com.renvotix.usercenter.service.ServiceApi

class ChancePresenter : BasePresenter<ResultView>() {

    /**
     * Must be assigned before submitChance is first called, or reading this lateinit property
     * throws.
     */
    lateinit var chanceService: ServiceApi

    fun submitChance(json: String) {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(chanceService.getServiceText(json), object : BaseSubscriber<String>(mView) {
            override fun onNext(msg: String) {
                mView.showMessage(msg)
            }
        }, mLifeCycleProvider)
    }
}
