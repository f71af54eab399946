/*
 * Handles a milestone post in up to two steps: uploadPictures sends the files through the
 * UserProvider that ARouter looks up and hands the URLs to submitDynamic, and the view can then
 * send the post with publishDynamic for a new one or updateDynamic for an edit. Both publishing
 * paths end in onPublishSuccess, so the callback does not tell them apart. Each request checks the
 * network first and shows loading, and failures reach the view through BaseSubscriber.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.group.view.GroupDynamicView
import com.renvotix.usercenter.service.CommunityApi
import java.io.File

/**
 * Posts a group's milestone: uploads its pictures, then publishes it, or saves the edit of one.
 */
class GroupDynamicPresenter : BasePresenter<GroupDynamicView>() {
    lateinit var recommendService: CommunityApi

    fun uploadPictures(files: MutableList<File>, dirPath: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(files, dirPath)
            .subscribeWithLifecycle(object : BaseSubscriber<List<String>>(view) {
                override fun onNext(t: List<String>) {
                    // The callback is named for the next step: the view takes the URLs and can
                    // then submit the post.
                    view.submitDynamic(t)
                }
            }, lifecycleProvider)
    }

    /**
     * A new post goes through this module's API.
     */
    fun publishDynamic(req: DynamicReq) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // New posts go through CommunityApi, so recommendService must be injected before this
        // call.
        recommendService.publishDynamic(req)
            .subscribeWithLifecycle(object : BaseSubscriber<DynamicResp>(view) {
                override fun onNext(t: DynamicResp) {
                    view.onPublishSuccess(t)
                }
            }, lifecycleProvider)
    }

    /**
     * An edited post (req.id set) goes through the UserProvider, whose publishDynamic saves changes.
     */
    fun updateDynamic(req: DynamicReq) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // The provider is looked up on each call rather than held, so edits need no injected
        // field.
        ARouter.getInstance().navigation(UserProvider::class.java).publishDynamic(req)
            .subscribeWithLifecycle(object : BaseSubscriber<DynamicResp>(view) {
                override fun onNext(t: DynamicResp) {
                    view.onPublishSuccess(t)
                }
            }, lifecycleProvider)
    }
}
