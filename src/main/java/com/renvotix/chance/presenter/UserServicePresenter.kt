/*
 * Lists the service entries for the user id stored under sp_user_id, filtered by status, for a
 * ServiceFilterView. It follows the same success and error path as ServiceListPresenter: entries
 * go to showServiceList, failures to showEmpty.
 */
package com.renvotix.chance.presenter

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.view.ServiceFilterView
import com.renvotix.usercenter.service.ServiceApi

class UserServicePresenter : BasePresenter<ServiceFilterView>() {

    /**
     * Declared lateinit: assign it before loadUserServices, or the call throws.
     */
    lateinit var chanceService : ServiceApi

    fun loadUserServices(status: Int, page: Int, size: Int) {

        if (!isNetworkAvailable()) {
            return
        }

        // 获取 userId
        val uId = SharedPrefsHelper.instance.getInt("sp_user_id")


        // uId is read fresh on each call, so a newly stored id applies to the next load; status
        // narrows which of that user's entries come back.
        chanceService.listServiceInfos(uId,status,page,size)
            .subscribeWithLifecycle(
                object : BaseSubscriber<List<ServiceInfoResp>>(view) {
                    override fun onNext(t: List<ServiceInfoResp>) {
                        view.showServiceList(t)
                    }


                    // The base handling runs before the view switches to its empty state.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showEmpty()
                    }
                },
                lifecycleProvider
            )
    }

}
