/*
 * Loads the club-type groups for a GroupView. It asks the RecommendProvider, found through
 * ARouter, for group profiles tagged Type_club, then collects their identify values. It joins
 * those values with commas through CollectionCodec.joinList and sends the result to
 * UserCenterApi.listGroupsOfUser. The response goes to showGroups, and a failure shows the empty
 * state after the base subscriber's own error handling.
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
import com.renvotix.usercenter.view.GroupView
import com.renvotix.usercenter.service.UserCenterApi

class ClubGroupPresenter : BasePresenter<GroupView>() {

    lateinit var userService: UserCenterApi

    fun loadClubGroups() {
        if (!isNetworkAvailable()) {
            return
        }

        val clubGroups = ARouter.getInstance().navigation(RecommendProvider::class.java).getGroupProfiles(GroupTag.Type_club)
        // A null or empty profile list shows an empty list at once and returns, so no request is
        // ever sent with an empty id string.
        if (clubGroups == null || clubGroups.size == 0) {
            mView.showGroups(ArrayList<GroupInfoResp>())
            return
        }

        // Ids are added in the same order as the profiles, so the joined string follows the
        // provider's order.
        val ids:MutableList<String> = arrayListOf()
        clubGroups.forEach {
            ids.add(it.identify)
        }

        subscribeWithLifecycle(userService.listGroupsOfUser(CollectionCodec.joinList(ids, ",")), object : BaseSubscriber<List<GroupInfoResp>>(mView) {
            override fun onNext(data: List<GroupInfoResp>) {
                mView.showGroups(data)
            }

            // super.onError runs first, so BaseSubscriber's usual error handling happens before
            // showEmptyState.
            override fun onError(e: Throwable) {
                super.onError(e)
                mView.showEmptyState()
            }
        }, mLifeCycleProvider)
    }
}
