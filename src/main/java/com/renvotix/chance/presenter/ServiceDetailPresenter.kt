/*
 * Backs a ServiceDetailView with three network actions on one service: loading its detail record,
 * fetching recommendation text through the RecommendProvider that ARouter resolves, and a status
 * call by id. Each returns early without a network connection. The two loaders call showLoading
 * before subscribing, and every subscription is bound to lifecycleProvider.
 */
package com.renvotix.chance.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.RecommendProvider
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp
import com.renvotix.chance.view.ServiceDetailView
import com.renvotix.usercenter.service.ServiceApi

class ServiceDetailPresenter : BasePresenter<ServiceDetailView>() {

    /**
     * Declared lateinit; loadServiceDetail and removeService throw if it is still unassigned.
     */
    lateinit var chanceService : ServiceApi

    fun loadServiceDetail(id: Int){

        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()


        // id keys the request, and the whole ServiceInfoDetailResp is forwarded unchanged.
        chanceService.getServiceInfoDetail(id)
            .subscribeWithLifecycle(
                object : BaseSubscriber<ServiceInfoDetailResp>(view) {
                    override fun onNext(t: ServiceInfoDetailResp) {
                        view.showServiceDetail(t)
                    }

                },
                lifecycleProvider
            )
    }

    fun loadRecommendation(composeId: String,type: Int){

        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        // This call goes through the provider obtained from ARouter, not chanceService, so it
        // works even before chanceService is set.
        ARouter.getInstance().navigation(RecommendProvider::class.java)
            .getRecommendText(composeId,type)
            .subscribeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        view.showError(t)
                    }

                },
                lifecycleProvider
            )
    }


    /**
     * Unlike the loaders, no loading indicator is shown before the request.
     */
    fun removeService(id: Int) {
        if (!isNetworkAvailable()) {
            return
        }

        // The subscriber overrides nothing, so the returned string is not passed to the view.
        chanceService.getServiceStatus(id)
            .subscribeWithLifecycle(
                object : BaseSubscriber<String>(view) {

                },
                lifecycleProvider
            )
    }

}
