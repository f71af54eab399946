/*
 * Fills a group detail screen from three independent CommunityApi calls: the group's detail, a
 * page of its members, and the first dynamics of a type. Each result goes to its own
 * GroupDetailView method, so the calls can run in any order and update separate parts of the
 * screen. Calls are skipped when isNetworkAvailable is false, and none of them shows a loading
 * state.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.GroupDetailResp
import com.welrevan.ktl.provider.data.GroupUserResp
import com.renvotix.recommend.presenter.view.GroupDetailView
import com.renvotix.usercenter.service.CommunityApi

class GroupDetailPresenter2 : BasePresenter<GroupDetailView>() {
    lateinit var recommendService: CommunityApi

    fun loadGroupDetail(groupId: String) {
        if (!isNetworkAvailable()) return
        recommendService.getGroupDetail(groupId)
            .subscribeWithLifecycle(object : BaseSubscriber<GroupDetailResp>(view) {
                override fun onNext(t: GroupDetailResp) {
                    view.showGroupDetail(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showLoading3()
                }
            }, lifecycleProvider)
    }

    /**
     * page, index and pageSize are forwarded in that order, and failures get only the base
     * subscriber's handling.
     */
    fun loadGroupUser(groupId: String, page: Int, index: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.getGroupUser(groupId, page, index, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<GroupUserResp>(view) {
                override fun onNext(t: GroupUserResp) {
                    view.showGroupMembers(t)
                }
            }, lifecycleProvider)
    }

    fun loadTypeDynamics(typeId: String) {
        if (!isNetworkAvailable()) return
        // Page 0 with size 10 is fixed, so only the first page of up to ten dynamics is requested.
        // A failure shows the empty-dynamics state after the base handling.
        recommendService.listGroupDynamics(typeId, 0, 10)
            .subscribeWithLifecycle(object : BaseSubscriber<List<DynamicResp>>(view) {
                override fun onNext(t: List<DynamicResp>) {
                    view.showDynamics(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showEmptyDynamics()
                }
            }, lifecycleProvider)
    }
}
