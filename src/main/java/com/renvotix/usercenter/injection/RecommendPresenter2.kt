/*
 * Loads industry categories and a list of dynamics from the injected CommunityApi for an
 * IndustryDynamicView. Each call shows progress, subscribes through subscribeWithLifecycle with
 * mLifeCycleProvider, and leaves error handling to BaseSubscriber.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.renvotix.usercenter.view.IndustryDynamicView
import com.renvotix.usercenter.service.CommunityApi

class RecommendPresenter2 : BasePresenter<IndustryDynamicView>() {

    lateinit var recommendService: CommunityApi

    fun loadIndustryCategories() {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(recommendService.listIndustryCategories(), object : BaseSubscriber<List<IndustryCategoryResp>>(mView) {
            override fun onNext(data: List<IndustryCategoryResp>) {
                mView.showIndustryCategories(data)
            }
        }, mLifeCycleProvider)
    }

    fun loadDynamics() {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        // The arguments 0 and 10 are fixed, so every call sends the same request.
        subscribeWithLifecycle(recommendService.listDynamics(0, 10), object : BaseSubscriber<List<DynamicResp>>(mView) {
            override fun onNext(data: List<DynamicResp>) {
                mView.showDynamics(data)
            }
        }, mLifeCycleProvider)
    }
}
