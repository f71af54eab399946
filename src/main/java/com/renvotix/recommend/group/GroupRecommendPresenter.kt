/*
 * Backs a club application form. uploadFiles sends picked files through the UserProvider resolved
 * by ARouter and returns their remote strings. loadGroupInfo submits a JSON string to
 * CommunityApi's getGroupInfo and reports the GroupInfoResp through onCreateSuccess. Both show
 * loading first and do nothing when isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.recommend.group.view.ClubApplyView
import com.renvotix.usercenter.service.CommunityApi
import java.io.File

class GroupRecommendPresenter : BasePresenter<ClubApplyView>() {
    lateinit var recommendService: CommunityApi

    /**
     * The JSON string is forwarded without checks, and a successful response goes to
     * onCreateSuccess.
     */
    fun loadGroupInfo(json: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        recommendService.getGroupInfo(json)
            .subscribeWithLifecycle(object : BaseSubscriber<GroupInfoResp>(view) {
                override fun onNext(t: GroupInfoResp) {
                    view.onCreateSuccess(t)
                }

                // Calls super first so the base subscriber's error handling still runs before the
                // view learns the upload is done and only the group info needs sending again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.markFinished()
                }
            }, lifecycleProvider)
    }

    fun uploadFiles(file: MutableList<File>, dirPath: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(file, dirPath)
            .subscribeWithLifecycle(object : BaseSubscriber<List<String>>(view) {
                override fun onNext(t: List<String>) {
                    view.onImagesUploaded(t)
                }

                // Overrides onError only to call super, so failures get just the base subscriber's
                // handling, and the view is not marked finished as it is in loadGroupInfo.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            }, lifecycleProvider)
    }
}
