/*
 * Fetches one page of activities for the user id stored in shared preferences and shows it on
 * ActivityView, or shows an empty state if the request fails. The activity source is the
 * ActivityProvider that ARouter looks up by interface type on each call.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.ActivityProvider
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.usercenter.view.ActivityView
import com.renvotix.usercenter.service.UserCenterApi
import javax.inject.Inject

class ActivityPresenter : BasePresenter<ActivityView>() {

    @Inject
    lateinit var userService: UserCenterApi

    /**
     * If isNetworkAvailable returns false, the method returns without making a request or touching
     * the view. Otherwise page and pageSize go to getActivities unchanged, together with the id
     * read from sp_user_id at call time.
     */
    fun loadActivities(page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(ActivityProvider::class.java).getActivities(
                SharedPrefsHelper.getInt("sp_user_id"),
                page,
                pageSize
            ),
            object : BaseSubscriber<List<ActivityInfoResp>>(view) {
                override fun onNext(t: List<ActivityInfoResp>) {
                    view.showActivities(t)
                }

                // super.onError runs first so the base subscriber still handles the error, and
                // then showEmptyState replaces the list. No loading indicator is shown on this
                // path.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showEmptyState()
                }
            }, lifecycleProvider)
    }

}
