/*
 * Loads the groups tagged Type_shangxie for a GroupListView. Their identify values come from the
 * RecommendProvider found through ARouter, are joined with commas by CollectionCodec.joinList, and
 * are sent to UserCenterApi.listGroupsOfUser. The returned groups go to showGroupList. A failure
 * shows the empty state after BaseSubscriber's own error handling.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.data.GroupTag
import com.renvotix.usercenter.view.GroupListView
import com.renvotix.usercenter.service.UserCenterApi

class GroupListPresenter : BasePresenter<GroupListView>() {

    lateinit var userService: UserCenterApi

    fun loadTypeGroups() {
        if (!isNetworkAvailable()) {
            return
        }

        val groups = ARouter.getInstance().navigation(RecommendProvider::class.java).getGroupProfiles(GroupTag.Type_shangxie)
        // A null or empty profile list shows an empty group list at once and skips the request, so
        // no call is made with an empty id string.
        if (groups == null || groups.size == 0) {
            mView.showGroupList(ArrayList<GroupInfoResp>())
            return
        }

        // Ids keep the order of the profiles returned by the provider.
        val ids:MutableList<String> = arrayListOf()
        groups.forEach {
            ids.add(it.identify)
        }

        subscribeWithLifecycle(userService.listGroupsOfUser(CollectionCodec.joinList(ids, ",")), object : BaseSubscriber<List<GroupInfoResp>>(mView) {
            override fun onNext(data: List<GroupInfoResp>) {
                mView.showGroupList(data)
            }

            // The base onError runs before showEmptyState, so its usual error handling is kept.
            override fun onError(e: Throwable) {
                super.onError(e)
                mView.showEmptyState()
            }
        }, mLifeCycleProvider)
    }
}
