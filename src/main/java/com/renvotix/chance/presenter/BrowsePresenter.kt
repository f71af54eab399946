/*
 * Drives a ChanceDetailView through two independent network reads. One is a page of browse records
 * fetched through the RecommendProvider that ARouter resolves; the other is a text page fetched
 * from chanceService. Each method first checks isNetworkAvailable(), then subscribes bound to
 * lifecycleProvider, so results reach the view only through the subscriber callbacks.
 */
package com.renvotix.chance.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.BrowseInfoResp
import com.renvotix.chance.view.ChanceDetailView
import com.renvotix.usercenter.service.ServiceApi

class BrowsePresenter : BasePresenter<ChanceDetailView>() {

    /**
     * Declared lateinit, so it must be assigned before addRecord runs, or the access throws
     * UninitializedPropertyAccessException; loadBrowseList does not use it.
     */
    lateinit var chanceService : ServiceApi

    fun loadBrowseList(page: Int, size: Int){

        // With no network the call returns without touching the view or the provider.
        if (!isNetworkAvailable()) {
            return
        }

        ARouter.getInstance().navigation(RecommendProvider::class.java)
            .getBrowseInfos(page, size)
            .subscribeWithLifecycle(
                object : BaseSubscriber<List<BrowseInfoResp>>(view) {
                    override fun onNext(t: List<BrowseInfoResp>) {
                        view.showBrowseList(t)
                    }


                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showLoading()
                    }
                },
                lifecycleProvider
            )
    }

    fun addRecord(composeId: String, type: Int, page: Int, size: Int) {

        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()

        // composeId, type and page are sent; size is not sent, but it is passed on to
        // showChanceInfo together with page.
        chanceService.getServiceTextPage(composeId, type, page)
            .subscribeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        view.showChanceInfo(t, page, size)
                    }

                },
                lifecycleProvider
            )
    }
}
