/*
 * Publishes a dynamic in two steps coordinated by the view. First, uploadDynamicFiles sends local
 * files to a directory through the UserProvider and returns their remote strings via
 * onImagesUploaded. Then publishDynamic or fetchDynamic sends a DynamicReq and reports the
 * resulting DynamicResp through onPostSuccess. publishDynamic uses CommunityApi, while
 * fetchDynamic uses the provider's publishDynamic; both mark the upload done on failure. Every
 * method shows loading first, but returns before doing so when isNetworkAvailable is false.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.group.view.DynamicPublishView
import com.renvotix.usercenter.service.CommunityApi
import java.io.File

class DynamicPublishPresenter : BasePresenter<DynamicPublishView>() {
    /**
     * Needed only by publishDynamic; the other two methods reach the server through ARouter.
     */
    lateinit var recommendService: CommunityApi

    fun publishDynamic(req: DynamicReq) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        recommendService.publishDynamic(req)
            .subscribeWithLifecycle(object : BaseSubscriber<DynamicResp>(view) {
                override fun onNext(t: DynamicResp) {
                    view.onPostSuccess(t)
                }

                // Runs the base error handling, then tells the view its pictures are uploaded, so a
                // retry only sends the post again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.markUploadDone()
                }
            }, lifecycleProvider)
    }

    /**
     * The file list is passed to the provider exactly as given, with no check for an empty list.
     */
    fun uploadDynamicFiles(file: MutableList<File>, dirPath: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(file, dirPath)
            .subscribeWithLifecycle(object : BaseSubscriber<List<String>>(view) {
                override fun onNext(t: List<String>) {
                    view.onImagesUploaded(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            }, lifecycleProvider)
    }

    /**
     * Uses the same view callbacks as publishDynamic, so the view cannot tell which route served
     * the post.
     */
    fun fetchDynamic(req: DynamicReq) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).publishDynamic(req)
            .subscribeWithLifecycle(object : BaseSubscriber<DynamicResp>(view) {
                override fun onNext(t: DynamicResp) {
                    view.onPostSuccess(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.markUploadDone()
                }
            }, lifecycleProvider)
    }
}
