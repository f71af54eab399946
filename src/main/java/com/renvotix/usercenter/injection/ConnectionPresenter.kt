/*
 * Drives a follow-user screen. Following and unfollowing go through the UserProvider found with
 * ARouter, while people search and industry categories come from the injected CommunityApi, and
 * every result is handed to the FollowUserView. Each method returns early when isNetworkAvailable
 * is false; otherwise it subscribes through subscribeWithLifecycle with mLifeCycleProvider. follow
 * and unfollow pass the caller's list position unchanged to the view callback.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.data.User
import com.renvotix.recommend.data.protocol.PeopleSearchReq
import com.renvotix.usercenter.view.FollowUserView
import com.renvotix.usercenter.service.CommunityApi

class ConnectionPresenter : BasePresenter<FollowUserView>() {

    lateinit var recommendService: CommunityApi

    /**
     * On success the FollowResp and the unchanged position are passed to showUnfollowResult.
     */
    fun follow(userId: Int, position: Int) {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).follow(userId), object : BaseSubscriber<FollowResp>(mView) {
            override fun onNext(data: FollowResp) {
                mView.showUnfollowResult(data, position)
            }
        }, mLifeCycleProvider)
    }

    /**
     * Unlike the other three methods here, searchPeople does not call showProgress first. After
     * the base error handling, an error also calls showNoMore.
     */
    fun searchPeople(request: PeopleSearchReq) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(recommendService.searchPeople(request), object : BaseSubscriber<List<User>>(mView) {
            override fun onNext(data: List<User>) {
                mView.showUsers(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView.showNoMore()
            }
        }, mLifeCycleProvider)

    }

    /**
     * Calls cancelFollow on the provider, and on success passes its response and the position to
     * showFollowResult.
     */
    fun unfollow(userId: Int, position: Int) {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).cancelFollow(userId), object : BaseSubscriber<FollowResp>(mView) {
            override fun onNext(data: FollowResp) {
                mView.showFollowResult(data, position)
            }
        }, mLifeCycleProvider)
    }

    /**
     * onError is not overridden here, so failures get only BaseSubscriber's default handling, and
     * the categories go to showIndustries.
     */
    fun loadIndustryCategories() {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(recommendService.listIndustryCategories(), object : BaseSubscriber<List<IndustryCategoryResp>>(mView) {
            override fun onNext(data: List<IndustryCategoryResp>) {
                mView.showIndustries(data)
            }
        }, mLifeCycleProvider)
    }

}
