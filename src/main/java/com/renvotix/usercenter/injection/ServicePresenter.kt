/*
 * Supplies an IndustryView with service lists, industry categories and a summary string. Two of
 * the requests go to the injected ServiceApi and one goes to the RecommendProvider resolved
 * through ARouter. None of the three methods calls showLoading, each returns with no view callback
 * when the network is down, and every subscription is bound to lifecycleProvider.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.view.IndustryView
import com.renvotix.usercenter.service.ServiceApi
import javax.inject.Inject

class ServicePresenter : BasePresenter<IndustryView>() {
    @Inject
    lateinit var chanceService: ServiceApi


    fun loadServices(type: Int, categoryId: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        // type, categoryId, page and pageSize are passed to listServiceInfosByType in that order;
        // on failure the base onError runs first and then showLoading2.
        subscribeWithLifecycle(chanceService.listServiceInfosByType(type, categoryId, page, pageSize),
                object : BaseSubscriber<List<ServiceInfoResp>>(view) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showLoading2()
                    }

                    override fun onNext(t: List<ServiceInfoResp>) {
                        view.showServiceList(t)
                    }
                },
                lifecycleProvider
        )
    }

    fun loadIndustryCategories() {
        if (!isNetworkAvailable()) return
        // industryCategories is read as a property of the provider, so its stream is obtained
        // again on each call.
        subscribeWithLifecycle(ARouter.getInstance().navigation(RecommendProvider::class.java).industryCategories,
                object : BaseSubscriber<List<IndustryCategoryResp>>(view) {
                    override fun onNext(t: List<IndustryCategoryResp>) {
                        view.showIndustries(t)
                    }
                },
                lifecycleProvider
        )
    }

    fun loadServiceDetail() {
        if (!isNetworkAvailable()) return
        // serviceSummary is also read as a property, and the string it emits is handed to
        // showError.
        subscribeWithLifecycle(chanceService.serviceSummary,
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        view.showError(t)
                    }
                },
                lifecycleProvider
        )
    }
}
