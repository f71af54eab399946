/*
 * Backs IndustryFollowView: it pages through users, follows a user and loads industry categories,
 * sending each result to its own view callback. Users come from the injected UserListApi.
 * Following goes through UserProvider and categories through RecommendProvider, both looked up
 * through ARouter by interface type on every call. Each method returns without a request when
 * isNetworkAvailable is false.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.data.User
import com.renvotix.usercenter.view.IndustryFollowView
import com.renvotix.usercenter.service.UserListApi
import javax.inject.Inject

class ContactsPresenter : BasePresenter<IndustryFollowView>() {
    @Inject
    lateinit var contactsService: UserListApi

    /**
     * After super.onError, a failed page is reported as showNoMore rather than as an empty state,
     * so the view handles an error the same way it handles reaching the end.
     */
    fun loadContacts(page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            contactsService.listUsers(page, pageSize),
            object : BaseSubscriber<List<User>>(view) {
                override fun onNext(t: List<User>) {
                    view.showUsers(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showNoMore()
                }
            }, lifecycleProvider
        )
    }

    /**
     * Only beFollowId is sent to follow. position never leaves the presenter: it is kept in the
     * closure and passed back with the FollowResp, for example position 3 returns as
     * showFollowResult(t, 3).
     */
    fun loadFollowRecord(beFollowId: Int, position: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(UserProvider::class.java).follow(beFollowId),
            object : BaseSubscriber<FollowResp>(view) {
                override fun onNext(t: FollowResp) {
                    view.showFollowResult(t, position)
                }
            }, lifecycleProvider)
    }

    /**
     * This runs without showLoading and has no onError override, so any failure is left entirely
     * to BaseSubscriber.
     */
    fun loadIndustries() {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(RecommendProvider::class.java).getIndustryCategories(),
            object : BaseSubscriber<List<IndustryCategoryResp>>(view) {
                override fun onNext(t: List<IndustryCategoryResp>) {
                    view.showIndustries(t)
                }
            }, lifecycleProvider
        )
    }
}
