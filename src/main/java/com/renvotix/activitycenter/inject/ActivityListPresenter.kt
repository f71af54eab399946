/*
 * Loads pages of activity records through the injected ActivityApi and hands each outcome to an
 * ActivityListView. Both loaders follow one pattern: they return at once when the network is
 * unavailable, or else subscribe with a BaseSubscriber bound to the view and to lifecycleProvider
 * and route the list or the error to view callbacks. The plain loader sends its list to
 * showActivities and shows the empty state on failure. The category loader feeds
 * showMoreActivities and only hides loading on failure.
 */
package com.renvotix.activitycenter.inject

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.activitycenter.mvp.contract.ActivityListView
import com.renvotix.usercenter.service.ActivityApi
import javax.inject.Inject

/**
 * 活动列表Presenter
 */
class ActivityListPresenter : BasePresenter<ActivityListView>() {
    /**
     * Must be injected before either loader runs, since reading a lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var huodongService: ActivityApi

    fun loadActivities(page: Int, pageSize: Int) {
        // No view callback happens on this early return, so the view keeps whatever state it
        // already had.
        if (!isNetworkAvailable) {
            return
        }
        huodongService.listActivities(page, pageSize)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<List<ActivityInfoResp>>(view) {

                            override fun onNext(t: List<ActivityInfoResp>) {
                                view.showActivities(t)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                view.showEmpty()
                            }

                        },
                        lifecycleProvider)
    }


    fun loadActivitiesByCategory(categoryId: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable) {
            return
        }
        huodongService.listActivitiesPage(categoryId, page, pageSize)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<List<ActivityInfoResp>>(view) {

                            override fun onNext(t: List<ActivityInfoResp>) {
                                view.showMoreActivities(t)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                view.hideLoading()
                            }

                        },
                        lifecycleProvider)
    }

}
