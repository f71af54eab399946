package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.AttentionFollowResp
import com.welrevan.ktl.provider.data.FollowResp
import com.renvotix.recommend.group.view.FriendListView
import com.renvotix.usercenter.service.CommunityApi

/**
 * Pages through the signed-in user's fans (tab 0), follows (tab 1) or friends (tab 2) and follows
 * or unfollows by list position. Despite its name it is the relationship list's presenter.
 */
class RecommendCardView : BasePresenter<FriendListView>() {
    /**
     * Must be assigned before any call, or reading it throws.
     */
    lateinit var recommendService: CommunityApi

    fun getRelationshipList(tab: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        // Read from shared preferences on every call, so a change of user takes effect on the next
        // page.
        val me = SharedPrefsHelper.getInt("sp_user_id")
        // getFollowers is the API's friends call (mutual follows).
        when (tab) {
            // Any tab but 0 and 1 falls to the friends call, so an unknown tab shows friends.
            0 -> recommendService.getFans(me, page, pageSize)
            1 -> recommendService.getAttentionFollow(me, page, pageSize)
            else -> recommendService.getFollowers(me, page, pageSize)
        }.subscribeWithLifecycle(object : BaseSubscriber<AttentionFollowResp>(view) {
            override fun onNext(t: AttentionFollowResp) {
                view.showAttentionResult(t)
            }

            override fun onError(e: Throwable) {
                // super runs first so the base subscriber's own error handling still happens; then
                // the view shows its failed state.
                super.onError(e)
                view.onRequestFailed()
            }
        }, lifecycleProvider)
    }

    /**
     * position is not sent; it comes back with the result so the view can update that row.
     */
    fun follow(userId: Int, position: Int) {
        if (!isNetworkAvailable()) return
        // Follows show a loading indicator; paging the list does not.
        view.showLoading()
        // Following and unfollowing go through UserProvider, not recommendService.
        ARouter.getInstance().navigation(UserProvider::class.java).follow(userId)
            .subscribeWithLifecycle(object : BaseSubscriber<FollowResp>(view) {
                override fun onNext(t: FollowResp) {
                    view.onFollowSuccess(t, position)
                }
            }, lifecycleProvider)
    }

    fun unfollow(userId: Int, position: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).cancelFollow(userId)
            .subscribeWithLifecycle(object : BaseSubscriber<FollowResp>(view) {
                override fun onNext(t: FollowResp) {
                    view.onUnfollowSuccess(t, position)
                }
            }, lifecycleProvider)
    }
}
