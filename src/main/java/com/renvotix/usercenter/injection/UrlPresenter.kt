/*
 * Checks a URL for a ToggleView: verifyUrl passes it to UserCenterApi.checkPhone and shows the
 * Boolean result through showToggleResult.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.view.ToggleView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class UrlPresenter : BasePresenter<ToggleView>() {
    @Inject
    lateinit var userService: UserCenterApi

    fun verifyUrl(url: String) {
        // With no network the call returns before showLoading, so the view sees no change; errors
        // are handled by BaseSubscriber alone.
        if (!isNetworkAvailable()) return
        view.showLoading()
        subscribeWithLifecycle(userService.checkPhone(url),
                object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(t: Boolean) {
                        view.showToggleResult(t)
                    }
                },
                lifecycleProvider
        )
    }
}
