/*
 * Fetches the article list for one type from CommunityApi and hands it whole to showArticles. The
 * request takes no paging arguments and, unlike the editing presenters, shows no loading.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.recommend.data.protocol.ArticleResp
import com.renvotix.recommend.group.view.ArticleListView
import com.renvotix.usercenter.service.CommunityApi

/**
 * The home tab's presenter: the articles of a type.
 */
class RecommendPresenter : BasePresenter<ArticleListView>() {
    lateinit var recommendService: CommunityApi

    fun loadArticles(type: Int) {
        // Offline, the call is dropped with no callback, so the view is left as it was.
        if (!isNetworkAvailable()) return
        recommendService.listArticles(type)
            .subscribeWithLifecycle(object : BaseSubscriber<List<ArticleResp>>(view) {
                override fun onNext(t: List<ArticleResp>) {
                    view.showArticles(t)
                }
            }, lifecycleProvider)
    }
}
