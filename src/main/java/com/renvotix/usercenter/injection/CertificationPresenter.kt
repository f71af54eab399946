/*
 * Drives JobCertificationView with three requests: load a certification record by id, submit an
 * auth URL for it, and upload files. Each method checks isNetworkAvailable first and returns
 * silently without a network. Uploads go through the UserProvider that ARouter finds by type. The
 * other two calls use the injected UserCenterApi, which must be injected before the first call, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.renvotix.usercenter.data.protocol.JobCertificationResp
import com.renvotix.usercenter.view.JobCertificationView
import com.renvotix.usercenter.service.UserCenterApi
import java.io.File
import javax.inject.Inject

class CertificationPresenter : BasePresenter<JobCertificationView>() {
    @Inject
    lateinit var userService: UserCenterApi

    fun loadCertification(id: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        subscribeWithLifecycle(
            userService.getJobCertification(id),
            object : BaseSubscriber<JobCertificationResp>(view) {
                override fun onNext(t: JobCertificationResp) {
                    view.showJobCertification(t)
                }

                // Only the load path maps a failure to the empty state. submitAuth and uploadFiles
                // leave errors to BaseSubscriber.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showEmptyState()
                }
            }, lifecycleProvider)
    }

    fun submitAuth(id: Int, authUrl: String) {
        if (!isNetworkAvailable()) {
            return
        }
        // showLoading runs only after the network check passes, so an offline call never shows the
        // indicator. The string that getUserTextById emits goes to showMessage.
        view.showLoading()
        subscribeWithLifecycle(
            userService.getUserTextById(id, authUrl),
            object : BaseSubscriber<String>(view){
                override fun onNext(t: String) {
                    view.showMessage(t)
                }
            }, lifecycleProvider
        )
    }

    fun uploadFiles(file: List<File>, dirPath: String) {
        if (!isNetworkAvailable()) {
            return
        }
        view.showLoading()
        subscribeWithLifecycle(
            ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(file, dirPath),
            object : BaseSubscriber<List<String>>(view) {
                // The list of strings emitted by uploadFiles reaches showCertificationList as is.
                // dirPath is passed to the provider unchanged.
                override fun onNext(t: List<String>) {
                    view.showCertificationList(t)
                }
            }, lifecycleProvider
        )
    }
}
