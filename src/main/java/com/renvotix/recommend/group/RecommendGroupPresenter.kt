/*
 * Maps a screen code to a group list type, then loads that type's groups from CommunityApi into
 * GroupListView3.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.recommend.group.view.GroupListView3
import com.renvotix.usercenter.service.CommunityApi

class RecommendGroupPresenter : BasePresenter<GroupListView3>() {
    lateinit var recommendService: CommunityApi

    fun loadRecommendGroups(integer: Int?) {
        // 4 maps to 3, 5 maps to 2, and anything else, null included, maps to 1; so
        // loadRecommendGroups(null) requests type 1.
        val type = when (integer) {
            4 -> 3
            5 -> 2
            else -> 1
        }
        // The mapping runs first, but nothing is requested when isNetworkAvailable is false.
        if (!isNetworkAvailable()) return
        recommendService.listGroups(type)
            .subscribeWithLifecycle(object : BaseSubscriber<List<GroupInfoResp>>(view) {
                override fun onNext(list: List<GroupInfoResp>) {
                    view.showGroupList(list)
                }

                override fun onError(e: Throwable) {
                    view.showLoading2()
                }
            }, lifecycleProvider)
    }
}
