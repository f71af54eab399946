/*
 * Backs a CommentView with four requests, each sent through the UserProvider that ARouter resolves
 * on every call. Each method returns at once when the network is unavailable, and otherwise
 * subscribes through lifecycleProvider so that the result lands in one view callback. Only onNext
 * is overridden, so failures are left to BaseSubscriber. The two JSON-based methods pass their
 * type argument unchanged to the view together with the returned string.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.CommentResp
import com.renvotix.usercenter.view.CommentView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class CommentPresenter : BasePresenter<CommentView>() {
    @Inject
    lateinit var userService: UserCenterApi

    fun loadCommentSummary(id: Int, type: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // pageSize is not sent to getShareLink; it is only passed on to showCommentResult together
        // with page.
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).getShareLink(id, type, page),
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        // The order here is pageSize before page: loadCommentSummary(7, 1, 2, 20)
                        // calls getShareLink(7, 1, 2) and, on success, showCommentResult(t, 20,
                        // 2).
                        view.showCommentResult(t, pageSize, page)
                    }
                },
                lifecycleProvider
        )
    }

    fun loadComments(id: Int, type: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        // Unlike the other three methods, this one calls no showLoading; page and pageSize go
        // straight into getComments, and the list it emits is passed to showComments.
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).getComments(id, type, page, pageSize),
                object : BaseSubscriber<List<CommentResp>>(view) {
                    override fun onNext(t: List<CommentResp>) {
                        view.showComments(t)
                    }
                },
                lifecycleProvider
        )
    }

    fun fetchCommentSummary(json: String, type: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // The JSON string is sent to sendVerifyCode, and the string it returns reaches
        // showPraiseResult together with the caller's type.
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).sendVerifyCode(json),
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        view.showPraiseResult(t, type)
                    }
                },
                lifecycleProvider
        )
    }

    fun loadCommentDetail(json: String, type: Int) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // The JSON string goes to checkVerifyCode, and its string result reaches showDeleteResult
        // along with type.
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).checkVerifyCode(json),
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        view.showDeleteResult(t, type)
                    }
                },
                lifecycleProvider
        )
    }
}
