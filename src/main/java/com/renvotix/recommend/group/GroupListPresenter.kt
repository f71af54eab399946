/*
 * Loads one page of groups of a given type from CommunityApi into GroupListView2, doing nothing
 * when isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.recommend.presenter.view.GroupListView2
import com.renvotix.usercenter.service.CommunityApi

class GroupListPresenter : BasePresenter<GroupListView2>() {
    /**
     * Must be assigned before loadGroupList, since an unset lateinit property throws when read.
     */
    lateinit var recommendService: CommunityApi

    fun loadGroupList(type: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) return
        recommendService.listGroupsByPage(type, page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<List<GroupInfoResp>>(view) {
                override fun onNext(t: List<GroupInfoResp>) {
                    view.onGroupsLoaded(t)
                }

                // super keeps the base error handling, and onLoadError then tells the view that
                // this page failed.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onLoadError()
                }
            }, lifecycleProvider)
    }
}
