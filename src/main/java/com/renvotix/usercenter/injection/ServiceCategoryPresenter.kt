/*
 * Fetches the service category list from the injected ServiceApi and passes it to
 * showServiceCategories. It shows progress first and makes no request when isNetworkAvailable is
 * false.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.recommend.data.protocol.ServiceCategoryResp
import com.renvotix.usercenter.view.ServiceCategoryView
import com.renvotix.usercenter.service.ServiceApi

class ServiceCategoryPresenter : BasePresenter<ServiceCategoryView>() {

    /**
     * Must be set before loadServiceCategories runs; failures get only BaseSubscriber's default
     * onError.
     */
    lateinit var chanceService: ServiceApi

    fun loadServiceCategories() {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(chanceService.listServiceCategories(), object : BaseSubscriber<List<ServiceCategoryResp>>(mView) {
            override fun onNext(data: List<ServiceCategoryResp>) {
                mView.showServiceCategories(data)
            }
        }, mLifeCycleProvider)
    }
}
