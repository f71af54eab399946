/*
 * Loads one page of dynamics for a group type id from CommunityApi into DynamicListView, skipping
 * the request when isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.presenter.view.DynamicListView
import com.renvotix.usercenter.service.CommunityApi

class DynamicListPresenter : BasePresenter<DynamicListView>() {
    lateinit var recommendService: CommunityApi

    fun loadDynamics(typeId: String, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.listGroupDynamics(typeId, page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<List<DynamicResp>>(view) {
                override fun onNext(t: List<DynamicResp>) {
                    view.showDynamics(t)
                }

                // super runs first so the base subscriber's error handling is kept, and then
                // showError lets the list switch to its failure state.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showError()
                }
            }, lifecycleProvider)
    }
}
