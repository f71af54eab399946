/*
 * Loads a page of collected items for the user id stored in SharedPrefsHelper and hands the list
 * to CollectView. The request uses whatever int is stored under sp_user_id. The view hears back
 * only on success, because no onError override is added.
 */
package com.renvotix.chance.presenter

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.renvotix.chance.data.protocol.CollectResp
import com.renvotix.chance.view.CollectView
import com.renvotix.usercenter.service.ServiceApi

class CollectPresenter : BasePresenter<CollectView>() {

    /**
     * Declared lateinit: assign it before loadCollects, or the first call throws.
     */
    lateinit var chanceService : ServiceApi

    fun loadCollects(page: Int, size: Int){

        // Returns silently with no network; the view gets no callback.
        if (!isNetworkAvailable()) {
            return
        }

        // 获取 userId
        val uId = SharedPrefsHelper.instance.getInt("sp_user_id")


        // page and size pass through unchanged; failures are left to BaseSubscriber's own
        // handling.
        chanceService.listCollects(uId,page,size)
            .subscribeWithLifecycle(
                object : BaseSubscriber<List<CollectResp>>(view) {
                    override fun onNext(t: List<CollectResp>) {
                        view.showCollects(t)
                    }

                },
                lifecycleProvider
            )
    }

}
