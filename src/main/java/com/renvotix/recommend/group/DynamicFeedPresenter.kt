/*
 * Drives a dynamic feed screen: one method loads dynamics of a given type from CommunityApi, and
 * two send data through the UserProvider found by ARouter. Both provider calls echo the caller's
 * index back to DynamicView so the matching row can be updated. Every method returns early,
 * without telling the view, when isNetworkAvailable is false, and the two provider calls show
 * loading before their request.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.presenter.view.DynamicView
import com.renvotix.usercenter.service.CommunityApi

class DynamicFeedPresenter : BasePresenter<DynamicView>() {
    /**
     * Read only by loadDynamicsByType; the two provider-based methods work even if it was never
     * set.
     */
    lateinit var recommendService: CommunityApi

    fun uploadFeedJson(json: String, index: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // The JSON goes to the provider's sendVerifyCode, and its string result reaches
        // onCommentSucceeded along with the same index.
        ARouter.getInstance().navigation(UserProvider::class.java).sendVerifyCode(json)
            .subscribeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.onCommentSucceeded(t, index)
                }
            }, lifecycleProvider)
    }

    fun loadDynamicsByType(type: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.listDynamicsByUser(type, page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<List<DynamicResp>>(view) {
                override fun onNext(t: List<DynamicResp>) {
                    view.onDataLoaded(t)
                }

                override fun onError(e: Throwable) {
                    view.showLoading2()
                }
            }, lifecycleProvider)
    }

    fun uploadFeedMedia(id: Int, mediaPath: Int, width: Int, index: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // id, mediaPath and width go to getShareLink, and width also comes back unchanged with the
        // index in onLikeSucceeded.
        ARouter.getInstance().navigation(UserProvider::class.java).getShareLink(id, mediaPath, width)
            .subscribeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.onLikeSucceeded(t, index, width)
                }
            }, lifecycleProvider)
    }
}
