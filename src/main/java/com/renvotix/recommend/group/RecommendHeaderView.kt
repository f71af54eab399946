package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.recommend.presenter.view.SearchGroupView
import com.renvotix.usercenter.service.CommunityApi

/**
 * Searches groups of one category by name, a page at a time. Despite its name it is the search
 * screen's presenter.
 */
class RecommendHeaderView : BasePresenter<SearchGroupView>() {
    /**
     * Must be assigned before search, or reading it throws.
     */
    lateinit var recommendService: CommunityApi

    /**
     * Only groups whose founding was approved (authState 2) are searched.
     */
    fun search(keyword: String, categoryType: Int, page: Int, pageSize: Int) {
        // Offline it returns without telling the view anything.
        if (!isNetworkAvailable()) return
        recommendService.listGroupsByFilter(keyword, categoryType, 2, page, pageSize)
            .subscribeWithLifecycle(object : BaseSubscriber<List<GroupInfoResp>>(view) {
                override fun onNext(t: List<GroupInfoResp>) {
                    view.showGroups(t)
                }

                override fun onError(e: Throwable) {
                    // super runs first, keeping the base error handling; showError then lets the
                    // screen show its failed state.
                    super.onError(e)
                    view.showError()
                }
            }, lifecycleProvider)
    }
}
