/*
 * Fetches one page of an activity's detail data by id and reports it to a HuodongDetailErrorView.
 * When the network is unavailable it returns without a callback. Otherwise a success goes to
 * showErrorDetail and any failure goes to showDetailEmpty.
 */
package com.renvotix.activitycenter.inject

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp
import com.renvotix.activitycenter.mvp.contract.HuodongDetailErrorView
import com.renvotix.usercenter.service.ActivityApi
import javax.inject.Inject

class ActivityParticipantsPresenter : BasePresenter<HuodongDetailErrorView>() {
    @Inject
    lateinit var huodongService: ActivityApi

    fun loadActivityParticipants(activityId: String, page: Int, pageSize: Int) {
        if (!isNetworkAvailable) {
            return
        }
        huodongService.getActivityDetailPage(activityId, page, pageSize)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<HuodongDetailResp>(view) {
                            override fun onNext(t: HuodongDetailResp) {
                                view.showErrorDetail(t)
                            }

                            // 不调用父类的错误处理
                            override fun onError(e: Throwable) {
                                // This is the only reaction to a failure here, so every kind of
                                // Throwable ends in the same empty-detail callback.
                                view.showDetailEmpty()
                            }
                        },
                        lifecycleProvider)
    }
}
