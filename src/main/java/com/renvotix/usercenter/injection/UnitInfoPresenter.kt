/*
 * Loads unit information for a UnitInfoView by sending a JSON string to UserCenterApi.getUnitInfo,
 * calling showLoading first and binding the subscription to lifecycleProvider.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.view.UnitInfoView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class UnitInfoPresenter : BasePresenter<UnitInfoView>() {
    /**
     * This field must be injected before loadUnitInfo runs, since reading a lateinit property
     * earlier throws; only onNext is overridden, so failures fall to BaseSubscriber.
     */
    @Inject
    lateinit var userService: UserCenterApi

    fun loadUnitInfo(json: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        subscribeWithLifecycle(userService.getUnitInfo(json),
                object : BaseSubscriber<UnitInfoResp>(view) {
                    override fun onNext(t: UnitInfoResp) {
                        view.showUnitInfo(t)
                    }
                },
                lifecycleProvider
        )
    }
}
