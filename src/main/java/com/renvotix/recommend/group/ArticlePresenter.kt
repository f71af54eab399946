package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.recommend.data.protocol.ArticleResp
import com.renvotix.recommend.group.view.ArticleView
import com.renvotix.usercenter.service.CommunityApi

/**
 * Loads an article and counts a visit to it.
 */
class ArticlePresenter : BasePresenter<ArticleView>() {
    /**
     * Must be set before loadArticle or recordVisit runs, or reading it throws.
     */
    lateinit var recommendService: CommunityApi

    fun loadArticle(id: Int) {
        // Offline it returns silently; no loading indicator is shown for this load.
        if (!isNetworkAvailable()) return
        recommendService.getArticle(id)
            .subscribeWithLifecycle(object : BaseSubscriber<ArticleResp>(view) {
                override fun onNext(t: ArticleResp) {
                    view.showArticle(t)
                }
            }, lifecycleProvider)
    }

    /**
     * The visit is only counted; the view hears nothing unless the request fails.
     */
    fun recordVisit(id: Int) {
        if (!isNetworkAvailable()) return
        // The subscriber is empty, so the returned text is dropped.
        recommendService.getCommunityText(id)
            .subscribeWithLifecycle(object : BaseSubscriber<String>(view) {}, lifecycleProvider)
    }
}
