/*
 * Sends a chamber's changed profile fields as JSON for one group id and hands the server's string
 * reply to onUpdateResult. Loading is shown first, and the request is bound to lifecycleProvider.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.recommend.group.view.EditShangXieView
import com.renvotix.usercenter.service.CommunityApi

/**
 * Saves a chamber of commerce's edited profile.
 */
class EditShangXiePresenter : BasePresenter<EditShangXieView>() {
    lateinit var recommendService: CommunityApi

    /**
     * json holds the changed fields; getDynamicText is the API's group-updating call.
     */
    fun updateGroupInfo(groupId: String, json: String) {
        // Offline, nothing is sent and no loading appears.
        if (!isNetworkAvailable()) return
        view.showLoading()
        recommendService.getDynamicText(groupId, json)
            .subscribeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.onUpdateResult(t)
                }
            }, lifecycleProvider)
    }
}
