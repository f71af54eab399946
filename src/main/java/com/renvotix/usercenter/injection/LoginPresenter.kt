/*
 * Handles sign-in and account requests for UserInfoView through the injected UserCenterApi:
 * password login, code login via register, login with LoginOtherReq, profile update, sendSmsCode,
 * and the getToken call that logout makes. The three login methods emit a UserInfo; the others
 * emit a string that goes to a view callback. Each method returns without a request when
 * isNetworkAvailable is false, and only the login methods call showLoading first.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.UserInfo
import com.renvotix.usercenter.data.protocol.LoginOtherReq
import com.renvotix.usercenter.view.UserInfoView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class LoginPresenter : BasePresenter<UserInfoView>() {

    @Inject
    lateinit var userService: UserCenterApi

    /**
     * id, nickName and headUrl are sent together in one getUserTextByKey request. The string it
     * emits on success is passed to showSaveError. No loading indicator is shown.
     */
    fun updateProfile(id: Int, nickName: String, headUrl: String) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.getUserTextByKey(id, nickName, headUrl),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showSaveError(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * The caller's LoginOtherReq is forwarded as built. The UserInfo it yields goes to
     * showUpdatedUserInfo, not to showUserInfo as with the other two logins.
     */
    fun loginWithOther(request: LoginOtherReq) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.loginOther(request),
            object : BaseSubscriber<UserInfo>(view) {
                override fun onNext(t: UserInfo) {
                    view.showUpdatedUserInfo(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * phoneNumber is the only argument to getEmailText, and the string it emits is delivered to
     * showUploadError.
     */
    fun sendSmsCode(phoneNumber: String) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.getEmailText(phoneNumber),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showUploadError(t)
                }
            }, lifecycleProvider
        )
    }

    fun loginWithPassword(phone: String, password: String) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.login(phone, password),
            object : BaseSubscriber<UserInfo>(view) {
                override fun onNext(t: UserInfo) {
                    view.showUserInfo(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * This calls register with phone and code, then delivers the resulting UserInfo to the same
     * showUserInfo that loginWithPassword uses. The view therefore receives both login paths
     * through one callback.
     */
    fun loginWithCode(phone: String, code: String) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.register(phone, code),
            object : BaseSubscriber<UserInfo>(view) {
                override fun onNext(t: UserInfo) {
                    view.showUserInfo(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * The only request this method makes is getToken. Its onError skips super.onError, so a
     * failure triggers showEmptyState and nothing else. A success passes the string to
     * showUpdateError.
     */
    fun logout() {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.getToken(),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showUpdateError(t)
                }

                override fun onError(e: Throwable) {
                    view.showEmptyState()
                }
            }, lifecycleProvider
        )
    }

}
