/*
 * Requests the VIP detail list from UserCenterApi and passes it to VipView.showVipDetails,
 * returning early without a request when isNetworkAvailable is false.
 */
package com.renvotix.usercenter.injection

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.renvotix.usercenter.data.protocol.VipDetailResp
import com.renvotix.usercenter.view.VipView
import com.renvotix.usercenter.service.UserCenterApi

class VipPresenter : BasePresenter<VipView>() {

    lateinit var userService: UserCenterApi

    fun loadVipDetails() {
        if (!isNetworkAvailable()) {
            return
        }

        // No showProgress call precedes this request, and errors are left to BaseSubscriber.
        subscribeWithLifecycle(userService.listVips(), object : BaseSubscriber<List<VipDetailResp>>(mView) {
            override fun onNext(data: List<VipDetailResp>) {
                mView.showVipDetails(data)
            }
        }, mLifeCycleProvider)
    }
}
