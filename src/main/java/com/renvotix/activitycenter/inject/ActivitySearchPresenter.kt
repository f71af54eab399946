/*
 * Runs a paged keyword search over activities and shows the matches as recommendations on an
 * ActivityRecommendView. It returns silently when offline. Otherwise it shows loading first and
 * subscribes with lifecycleProvider, sending the list to showRecommendations, or on failure
 * running the base error handling before hideRecommendLoading.
 */
package com.renvotix.activitycenter.inject

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.activitycenter.mvp.contract.ActivityRecommendView
import com.renvotix.usercenter.service.ActivityApi
import javax.inject.Inject

/**
 * 搜索Presenter
 */
class ActivitySearchPresenter : BasePresenter<ActivityRecommendView>() {

    @Inject
    lateinit var huodongService: ActivityApi

    fun searchActivities(key: String, page: Int, pageSize: Int) {
        if (!isNetworkAvailable) {
            return
        }
        // Loading is shown only after the network check passes, so an offline call shows no
        // loading at all.
        view.showLoading()
        huodongService.listActivitiesByKeyword(key, page, pageSize)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<List<ActivityInfoResp>>(view) {

                            override fun onNext(t: List<ActivityInfoResp>) {
                                view.showRecommendations(t)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                view.hideRecommendLoading()
                            }

                        },
                        lifecycleProvider)
    }
}
