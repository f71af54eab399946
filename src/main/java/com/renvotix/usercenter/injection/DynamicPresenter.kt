/*
 * Serves DynamicView: it loads a page of dynamics and runs per-item requests whose string result
 * comes back with context the caller supplied, such as total, praise or beFollowId.
 * listUserDynamics and getSmsText use the injected UserCenterApi. getShareLink and sendVerifyCode
 * use the UserProvider looked up through ARouter. Every method does nothing when
 * isNetworkAvailable is false, and all except loadDynamics call showLoading before subscribing.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.usercenter.view.DynamicView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class DynamicPresenter : BasePresenter<DynamicView>() {

    @Inject
    lateinit var userService: UserCenterApi

    fun loadDynamics(page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.listUserDynamics(page, pageSize),
            object : BaseSubscriber<List<DynamicResp>>(view) {
                override fun onNext(t: List<DynamicResp>) {
                    view.showDynamics(t)
                }

                // This overrides onError without calling super, so the base subscriber's error
                // handling is skipped and only showEmptyState runs.
                override fun onError(e: Throwable) {
                    view.showEmptyState()
                }
            }, lifecycleProvider
        )
    }

    /**
     * userId, page and pageSize go to getShareLink. total never leaves the presenter and is handed
     * to showCommentResult along with pageSize, so total 40 and pageSize 10 arrive there
     * unchanged.
     */
    fun loadUserList(userId: Int, page: Int, pageSize: Int, total: Int) {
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
            }, lifecycleProvider)
    }

    /**
     * Only json is sent, through sendVerifyCode. praise is held in the closure and passed to
     * showPraiseResult beside the emitted string.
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
     * Only id goes to getSmsText. beFollowId travels with the result to showDeleteResult so the
     * view can tell which item the response concerns.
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

}
