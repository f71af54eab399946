/*
 * Requests a string by id and type from the injected UserCenterApi and shows it on MessageView
 * through showMessage.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.view.MessageView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class ProfilePresenter : BasePresenter<MessageView>() {

    @Inject
    lateinit var userService: UserCenterApi

    /**
     * id is a String here, not an Int as in the other presenters, and type is passed to
     * getCodeText unchanged. An offline call returns before showLoading runs.
     */
    fun fetchProfile(id: String, type: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            userService.getCodeText(id, type),
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    view.showMessage(t)
                }
            }, lifecycleProvider
        )
    }
}
