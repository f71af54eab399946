/*
 * Handles sign-in related requests for a UserInfoDetailView through UserCenterApi: a profile
 * update by type, a code request for a phone number, a login through register, and a token call in
 * logout. Three of the four callbacks forward the server's string straight to a view method. login
 * passes the UserInfo on success and handles BaseException status 3001 apart from other errors.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseException
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.UserInfo
import com.renvotix.usercenter.view.UserInfoDetailView
import com.renvotix.usercenter.service.UserCenterApi

class LoginPresenter2 : BasePresenter<UserInfoDetailView>() {

    lateinit var userService: UserCenterApi

    /**
     * No progress is shown first; the string returned for the type, nickname and head URL goes to
     * showSaveError on success.
     */
    fun updateProfile(type: Int, nickName: String, headUrl: String) {
        if (!isNetworkAvailable()) {
            return
        }

        subscribeWithLifecycle(
            userService.getUserTextByKey(type, nickName, headUrl),
            object : BaseSubscriber<String>(mView) {
                override fun onNext(msg: String) {
                    mView.showSaveError(msg)
                }
            },
            mLifeCycleProvider
        )
    }

    /**
     * The phone number is passed to getEmailText after showProgress, and the returned text goes to
     * showUpdateError.
     */
    fun sendSmsCode(phoneNumber: String) {
        if (!isNetworkAvailable()) {
            return
        }
        mView.showProgress()
        subscribeWithLifecycle(userService.getEmailText(phoneNumber),
            object : BaseSubscriber<String>(mView) {
            override fun onNext(msg: String) {
                mView.showUpdateError(msg)
            }
        }, mLifeCycleProvider)
    }

    fun login(phone: String, code: String) {
        if (!isNetworkAvailable()) {
            return
        }
        mView.showProgress()
        // register is called with the phone and code, and a successful UserInfo goes to
        // showUserInfo.
        subscribeWithLifecycle(userService.register(phone, code), object : BaseSubscriber<UserInfo>(mView) {
            override fun onNext(data: UserInfo) {
                mView.showUserInfo(data)
            }

            override fun onError(e: Throwable) {
                // status 3001 is passed to the view instead of the default error handling
                if (e is BaseException && e.status == 3001) {
                    // hideLoading and then showLoading are called in that order instead of
                    // super.onError, so the base error handling is skipped for this status only.
                    mView.hideLoading()
                    mView.showLoading()
                } else
                    super.onError(e)
            }
        }, mLifeCycleProvider)
    }

    /**
     * Calls getToken without showing progress, and passes a returned string to showUploadError.
     */
    fun logout() {
        if (!isNetworkAvailable()) {
            return
        }

        subscribeWithLifecycle(userService.getToken(), object : BaseSubscriber<String>(mView) {
            override fun onNext(msg: String) {
                mView.showUploadError(msg)
            }

            // super.onError is not called, so on any failure only showEmptyState runs and
            // BaseSubscriber's error handling is skipped.
            override fun onError(e: Throwable) {
                mView.showEmptyState()
            }
        }, mLifeCycleProvider)
    }
}
