/*
 * Sends phone checks to UserCenterApi for a SwitchView and turns each Boolean answer into a view
 * state. Both methods skip silently when there is no network, call showLoading, and bind the
 * subscription to lifecycleProvider.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.view.SwitchView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class PhonePresenter : BasePresenter<SwitchView>() {
    @Inject
    lateinit var userService: UserCenterApi

    fun checkPhoneRegistered(phoneNumber: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        subscribeWithLifecycle(userService.isRegistered(phoneNumber),
                object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(t: Boolean) {
                        // The Boolean is forwarded as is; this subscriber calls showEnabledState
                        // only from onNext and leaves failures to BaseSubscriber.
                        view.showEnabledState(t)
                    }
                },
                lifecycleProvider
        )
    }

    fun verifyPhoneCode(phoneNumber: String, code: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // The code travels to checkPassword as its second argument, and the Boolean reply goes to
        // showCheckedState.
        subscribeWithLifecycle(userService.checkPassword(phoneNumber, code),
                object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(t: Boolean) {
                        view.showCheckedState(t)
                    }
                },
                lifecycleProvider
        )
    }
}
