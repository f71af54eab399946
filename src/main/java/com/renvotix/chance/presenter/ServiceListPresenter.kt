/*
 * Fetches one page of service entries filtered by type and status and shows them in a
 * ServiceListView. A successful result goes to showServiceList. Any error, after the shared
 * handling in super.onError, switches the view to its empty state.
 */
package com.renvotix.chance.presenter

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.view.ServiceListView
import com.renvotix.usercenter.service.ServiceApi

class ServiceListPresenter : BasePresenter<ServiceListView>() {

    /**
     * Declared lateinit: loadServiceList throws if it has not been assigned first.
     */
    lateinit var chanceService: ServiceApi

    fun loadServiceList(type: Int,status: Int, page: Int, size: Int) {

        // Without a network no request is made and showEmpty is not called either.
        if (!isNetworkAvailable()) {
            return
        }

        // Arguments are sent in the order type, status, page, size, the same order as
        // loadServiceList's parameters.
        chanceService.listServiceInfosByType(type,status,page,size)
            .subscribeWithLifecycle(
                object : BaseSubscriber<List<ServiceInfoResp>>(view) {
                    override fun onNext(t: List<ServiceInfoResp>) {
                        view.showServiceList(t)
                    }


                    // super.onError runs first, so the base error handling still happens before
                    // showEmpty.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showEmpty()
                    }
                },
                lifecycleProvider
            )
    }

}
