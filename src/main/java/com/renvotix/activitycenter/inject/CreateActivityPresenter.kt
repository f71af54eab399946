/*
 * Drives the create, edit and detail screens of an activity against ActivityApi, reporting to a
 * HuodongDetailView. Create and update each show loading, send a CreateActivityReq and pass the
 * returned ActivityInfoResp to showActivityInfo, leaving errors to BaseSubscriber's default
 * handling. The detail load shows no loading and, on failure, calls showDetailError after the base
 * handler. Recommendation text comes from a RecommendProvider looked up through ARouter. Each
 * method returns at once, with no view callback, when the network is unavailable.
 */
package com.renvotix.activitycenter.inject

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp
import com.renvotix.activitycenter.mvp.contract.HuodongDetailView
import com.renvotix.usercenter.service.ActivityApi
import javax.inject.Inject

/**
 * 创建活动
 */
class CreateActivityPresenter : BasePresenter<HuodongDetailView>() {

    /**
     * Used by createActivity, updateActivity and loadActivityDetail, so it has to be injected
     * before any of them is called.
     */
    @Inject
    lateinit var huodongService: ActivityApi

    fun createActivity(req: CreateActivityReq) {
        if (!isNetworkAvailable) {
            return
        }
        view.showLoading()
        huodongService.createActivity(req)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<ActivityInfoResp>(view) {
                            override fun onNext(t: ActivityInfoResp) {
                                view.showActivityInfo(t)
                            }
                        },
                        lifecycleProvider)
    }

    fun loadActivityDetail(activityId: String) {
        if (!isNetworkAvailable) {
            return
        }
        huodongService.getActivityDetail(activityId)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<HuodongDetailResp>(view) {
                            override fun onNext(t: HuodongDetailResp) {
                                view.showDetail(t)
                            }

                            // super.onError runs first, so the base handling always happens before
                            // the view's showDetailError.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                view.showDetailError()
                            }
                        },
                        lifecycleProvider)
    }

    /**
     * Works like createActivity, and both successes go to showActivityInfo, so the view cannot tell a
     * create from an update by the callback.
     */
    fun updateActivity(req: CreateActivityReq) {
        if (!isNetworkAvailable) {
            return
        }
        view.showLoading()
        huodongService.updateActivity(req)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<ActivityInfoResp>(view) {
                            override fun onNext(t: ActivityInfoResp) {
                                view.showActivityInfo(t)
                            }
                        },
                        lifecycleProvider)
    }

    fun loadRecommendations(composeId: String,type:Int){
        if (!isNetworkAvailable) {
            return
        }
        // The provider is looked up from ARouter on each call instead of being injected like
        // huodongService.
        ARouter.getInstance()
                .navigation(RecommendProvider::class.java)
                .getRecommendText(composeId,type)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<String>(view) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                            }
                        },
                        lifecycleProvider
                )
    }

}
