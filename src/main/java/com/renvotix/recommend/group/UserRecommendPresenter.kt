/*
 * Lists nearby users and lets UserView follow or unfollow them. loadNearbyUsers reads the stored
 * longitude and latitude from SharedPrefsHelper and queries CommunityApi. Follow and unfollow go
 * through the UserProvider resolved by ARouter and pass the list position back so a single row can
 * change. Each method returns early when isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.User
import com.renvotix.recommend.group.view.UserView
import com.renvotix.usercenter.service.CommunityApi

class UserRecommendPresenter : BasePresenter<UserView>() {
    /**
     * Used only by loadNearbyUsers.
     */
    lateinit var recommendService: CommunityApi

    fun loadNearbyUsers(page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        val longitude = SharedPrefsHelper.instance.getString2("key_sp_longitude")
        val latitude = SharedPrefsHelper.instance.getString2("key_sp_latitude")
        recommendService.listNearbyUsers(
            if (longitude.isNullOrEmpty()) 0.0 else longitude.toDouble(),
            if (latitude.isNullOrEmpty()) 0.0 else latitude.toDouble(),
            page, pageSize
        ).subscribeWithLifecycle(object : BaseSubscriber<List<User>>(view) {
            override fun onNext(t: List<User>) {
                view.showUsers(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.showLoading2()
            }
        }, lifecycleProvider)
    }

    /**
     * Shows loading, then hands the FollowResp and position to onFollowSuccess; failures get only
     * the base subscriber's handling.
     */
    fun followUser(userId: Int, position: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).follow(userId)
            .subscribeWithLifecycle(object : BaseSubscriber<FollowResp>(view) {
                override fun onNext(t: FollowResp) {
                    view.onFollowSuccess(t, position)
                }
            }, lifecycleProvider)
    }

    /**
     * Mirrors followUser, using cancelFollow and reporting through onUnfollowSuccess.
     */
    fun unfollowUser(userId: Int, position: Int) {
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
