/*
 * Checks group membership and loads paged group users through CommunityApi for GroupMemberView.
 * The membership check shows loading and passes the Boolean result to onActionResult. The user
 * load shows no loading and reports failures through onLoadError. Both return early when
 * isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.GroupUserResp
import com.renvotix.recommend.group.view.GroupMemberView
import com.renvotix.usercenter.service.CommunityApi

class GroupMemberPresenter : BasePresenter<GroupMemberView>() {
    lateinit var recommendService: CommunityApi

    /**
     * page and pageSize go to isGroupMember along with the group id, and the view receives only
     * the Boolean result.
     */
    fun checkGroupMembership(groupId: String, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        recommendService.isGroupMember(groupId, page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    view.onActionResult(t)
                }
            }, lifecycleProvider)
    }

    /**
     * Makes the same getGroupUser request as GroupDetailPresenter2 but routes the result to
     * onGroupUsersLoaded.
     */
    fun loadGroupUser(groupId: String, page: Int, index: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.getGroupUser(groupId, page, index, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<GroupUserResp>(view) {
                override fun onNext(t: GroupUserResp) {
                    view.onGroupUsersLoaded(t)
                }

                override fun onError(e: Throwable) {
                    view.onLoadError()
                }
            }, lifecycleProvider)
    }
}
