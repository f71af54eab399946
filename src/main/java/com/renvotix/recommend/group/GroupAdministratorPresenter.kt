package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.GroupUserResp
import com.renvotix.recommend.group.view.GroupAdministratorView
import com.renvotix.usercenter.service.CommunityApi

/**
 * Loads the members of a group whose role differs from the given one (role 0, plain members,
 * leaves the owner and the admins).
 */
class GroupAdministratorPresenter : BasePresenter<GroupAdministratorView>() {
    /**
     * Must be assigned before getGroupUsers, or reading it throws.
     */
    lateinit var recommendService: CommunityApi

    fun getGroupUsers(groupId: String, role: Int, page: Int, pageSize: Int) {
        // Offline it returns silently; this page load shows no loading indicator.
        if (!isNetworkAvailable()) return
        // page and pageSize go to the server unchanged.
        recommendService.getGroupUserPage(groupId, role, page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<GroupUserResp>(view) {
                override fun onNext(t: GroupUserResp) {
                    view.onGroupUsersLoaded(t)
                }
            }, lifecycleProvider)
    }
}
