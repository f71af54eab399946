/*
 * Uploads a list of local files to a directory path through the UserProvider service found via
 * ARouter, and reports the resulting strings to a SearchKeywordView. When online it shows loading
 * and then subscribes with lifecycleProvider. The returned list goes to showKeywords, and errors
 * get only the base subscriber's handling.
 */
package com.renvotix.activitycenter.inject

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.renvotix.activitycenter.mvp.contract.SearchKeywordView
import com.renvotix.usercenter.service.ActivityApi
import java.io.File
import javax.inject.Inject

class ImageUploadPresenter : BasePresenter<SearchKeywordView>() {

    @Inject
    lateinit var huodongService: ActivityApi

    /**
     * An empty file list is still passed on to uploadFiles, because nothing here checks its size.
     */
    fun uploadFiles(file: List<File>, dirPath: String) {
        if (!isNetworkAvailable) {
            return
        }
        view.showLoading()
        ARouter.getInstance()
                .navigation(UserProvider::class.java)
                .uploadFiles(file, dirPath)
                .subscribeWithLifecycle(
                        object : BaseSubscriber<List<String>>(view) {

                            override fun onNext(t: List<String>) {
                                view.showKeywords(t)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                            }

                        },
                        lifecycleProvider)
    }
}
