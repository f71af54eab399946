/*
 * Fetches a page of the user's joined activities through CommunityApi and passes the list to
 * ActivityView. Nothing is requested when isNetworkAvailable reports false. On failure, the base
 * subscriber's handling runs first and then the view's showLoading2.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.recommend.group.view.ActivityView
import com.renvotix.usercenter.service.CommunityApi

class ActivityPresenter : BasePresenter<ActivityView>() {
    /**
     * Must be assigned before loadActivities runs, since reading an unset lateinit property
     * throws.
     */
    lateinit var recommendService: CommunityApi

    fun loadActivities(page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.listJoinedActivities(page,pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<List<ActivityInfoResp>>(view) {
                override fun onNext(t: List<ActivityInfoResp>) {
                    view.showActivities(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showLoading2()
                }
            }, lifecycleProvider)
    }
}
