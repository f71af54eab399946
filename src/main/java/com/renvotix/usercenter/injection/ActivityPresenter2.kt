/*
 * Drives an ActivityView by creating or updating an activity through the injected ActivityApi, and
 * by uploading files through the UserProvider that ARouter resolves. Each method returns silently
 * when isNetworkAvailable() is false, so the view gets no callback in that case. Otherwise it
 * calls showLoading, then passes the request's stream and a BaseSubscriber to
 * subscribeWithLifecycle, bound to lifecycleProvider. createActivity and updateActivity handle
 * results the same way: a response goes to showActivityInfo, and an error goes to showEmpty after
 * the base onError.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.chance.view.ActivityView
import com.renvotix.usercenter.service.ActivityApi
import java.io.File
import javax.inject.Inject

class ActivityPresenter2 : BasePresenter<ActivityView>() {
    /**
     * Filled by dependency injection; because it is lateinit, it must be injected before
     * createActivity or updateActivity runs, or reading it throws.
     */
    @Inject
    lateinit var huodongService: ActivityApi

    fun createActivity(req: CreateActivityReq) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        subscribeWithLifecycle(huodongService.createActivity(req),
                object : BaseSubscriber<ActivityInfoResp>(view) {
                    override fun onNext(t: ActivityInfoResp) {
                        view.showActivityInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showEmpty()
                    }

                },
                lifecycleProvider
        )
    }

    fun uploadFiles(file: List<File>, dirPath: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        // UserProvider is looked up through ARouter on every call rather than injected; the files
        // and dirPath go to its uploadFiles, and the List<String> it emits is passed to
        // showImages.
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(file, dirPath),
                object : BaseSubscriber<List<String>>(view) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onNext(t: List<String>) {
                        view.showImages(t)
                    }
                },
                lifecycleProvider
        )

    }

    fun updateActivity(req: CreateActivityReq) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        subscribeWithLifecycle(huodongService.updateActivity(req),
                object : BaseSubscriber<ActivityInfoResp>(view) {
                    override fun onNext(t: ActivityInfoResp) {
                        view.showActivityInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showEmpty()
                    }

                },
                lifecycleProvider
        )
    }
}
