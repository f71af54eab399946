/*
 * Drives FollowView with several requests: units for a user, a single user, follow and fan data, a
 * recommended dynamics feed, and per-item requests whose result comes back with context the caller
 * supplied. Units, users, follow data and getSmsText use the injected UserCenterApi. getDynamics
 * comes from RecommendProvider, and getShareLink and sendVerifyCode come from UserProvider, both
 * looked up through ARouter on each call. Every method returns without a request when
 * isNetworkAvailable is false.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.User
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.view.FollowView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class RecommendPresenter : BasePresenter<FollowView>() {

    @Inject
    lateinit var userService: UserCenterApi

    /**
     * Loads without showLoading and leaves failures to BaseSubscriber. The emitted UnitInfoResp
     * list goes to showUnitList as is.
     */
    fun loadUnits(userId: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.listUnits(userId),
            object : BaseSubscriber<List<UnitInfoResp>>(view) {
                override fun onNext(t: List<UnitInfoResp>) {
                    view.showUnitList(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * Follows the same flow as DynamicPresenter.loadFollowStatus: only id goes to getSmsText, and
     * beFollowId comes back with the string through showDeleteResult.
     */
    fun loadFollowStatus(id: Int, beFollowId: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.getSmsText(id),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showDeleteResult(t, beFollowId)
                }
            }, lifecycleProvider
        )
    }

    /**
     * type is forwarded to getDynamics together with page and pageSize. onError does not call
     * super, so a failed page only shows the empty state.
     */
    fun loadRecommendations(page: Int, pageSize: Int, type: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(RecommendProvider::class.java).getDynamics(page, pageSize, type),
            object : BaseSubscriber<List<DynamicResp>>(view) {
                override fun onNext(t: List<DynamicResp>) {
                    view.showDynamics(t)
                }

                override fun onError(e: Throwable) {
                    view.showEmptyState()
                }
            }, lifecycleProvider)
    }

    /**
     * total is kept in the closure. For example, page 2, pageSize 20 and total 57 sends only
     * userId, 2 and 20 to getShareLink, then hands the emitted string, 57 and 20 to
     * showCommentResult.
     */
    fun loadUserPage(userId: Int, page: Int, pageSize: Int, total: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(UserProvider::class.java).getShareLink(userId, page, pageSize),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showCommentResult(t, total, pageSize)
                }
            }, lifecycleProvider

        )
    }

    /**
     * Only json is sent, through sendVerifyCode. praise comes back to the view with the response
     * text through showPraiseResult.
     */
    fun loadByJson(json: String, praise: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(
                UserProvider::class.java
            ).sendVerifyCode(json),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showPraiseResult(t, praise)
                }
            }, lifecycleProvider
        )
    }

    /**
     * Loads without showLoading and has no onError override. By contrast,
     * UserInfoPresenter.loadUserInfo makes the same getUser call but reports failure through
     * onUserLoadFailed.
     */
    fun loadUser(id: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.getUser(id),
            object : BaseSubscriber<User>(view) {
                override fun onNext(t: User) {
                    view.showUser(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * Both this method and loadFans emit a FollowResp for the same id. This one uses getFollow and
     * calls showFollowResult with no position argument.
     */
    fun loadFollow(id: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.getFollow(id),
            object : BaseSubscriber<FollowResp>(view) {
                override fun onNext(t: FollowResp) {
                    view.showFollowResult(t)
                }

            }, lifecycleProvider)
    }

    /**
     * Shows loading, then sends id to getFollowCount. The resulting FollowResp is passed to
     * showUnfollowResult.
     */
    fun loadFans(id: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.getFollowCount(id),
            object : BaseSubscriber<FollowResp>(view) {
                override fun onNext(t: FollowResp) {
                    view.showUnfollowResult(t)
                }
            }, lifecycleProvider
        )
    }
}
