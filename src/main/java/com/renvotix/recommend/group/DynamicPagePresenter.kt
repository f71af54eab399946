/*
 * Backs a nearby-dynamics page: listDynamics from CommunityApi fills the page, while comment- and
 * like-style actions go through the UserProvider resolved by ARouter. Each action passes the row
 * index through to NearbyDynamicView so only that item changes. All three methods return silently
 * when isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.presenter.view.NearbyDynamicView
import com.renvotix.usercenter.service.CommunityApi

class DynamicPagePresenter : BasePresenter<NearbyDynamicView>() {
    lateinit var recommendService: CommunityApi

    fun uploadDynamicJson(json: String, index: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).sendVerifyCode(json)
            .subscribeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.onCommentSuccess(t, index)
                }
            }, lifecycleProvider)
    }

    /**
     * Shows no loading state, and a failure gets only the base subscriber's handling because
     * onError is not overridden.
     */
    fun loadDynamicPage(page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.listDynamics(page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<List<DynamicResp>>(view) {
                override fun onNext(list: List<DynamicResp>) {
                    view.onDataLoaded(list)
                }
            }, lifecycleProvider)
    }

    /**
     * mediaPath is an Int here. id, mediaPath and width go to getShareLink, and width also comes
     * back with the index in onLikeResult.
     */
    fun uploadDynamicMedia(id: Int, mediaPath: Int, width: Int, index: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).getShareLink(id, mediaPath, width)
            .subscribeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.onLikeResult(t, index, width)
                }
            }, lifecycleProvider)
    }
}
