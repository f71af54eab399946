/*
 * Loads one User by id from the injected UserCenterApi and reports either the user or the failure
 * to UserView.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.User
import com.renvotix.usercenter.view.UserView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class UserInfoPresenter : BasePresenter<UserView>() {

    @Inject
    lateinit var userService: UserCenterApi

    /**
     * No loading indicator is shown. On error, super.onError runs first and then onUserLoadFailed,
     * so the view gets a dedicated failure callback rather than showEmptyState.
     */
    fun loadUserInfo(id: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.getUser(id),
            object : BaseSubscriber<User>(view) {
                override fun onNext(t: User) {
                    view.showUser(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onUserLoadFailed()
                }
            }, lifecycleProvider)
    }
}
