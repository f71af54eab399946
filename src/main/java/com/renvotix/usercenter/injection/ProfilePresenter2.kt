/*
 * Sends profile text and files for a StringListView. updateInfo posts a JSON string through
 * UserCenterApi.getNameText and shows the returned message. uploadFiles goes through the
 * UserProvider found with ARouter rather than the injected service. Both call showProgress first
 * and make no request when isNetworkAvailable is false.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.renvotix.usercenter.view.StringListView
import com.renvotix.usercenter.service.UserCenterApi
import java.io.File

class ProfilePresenter2 : BasePresenter<StringListView>() {

    lateinit var userService: UserCenterApi

    fun updateInfo(json: String) {
        if (!isNetworkAvailable()) {
            return
        }
        mView.showProgress()
        subscribeWithLifecycle(userService.getNameText(json), object : BaseSubscriber<String>(mView) {
            override fun onNext(s: String) {
                mView.showMessage(s)
            }
        }, mLifeCycleProvider)

    }

    /**
     * The file list type allows null entries, and the returned list of nullable strings goes to
     * showStringList as it is.
     */
    fun uploadFiles(file: List<File?>, dirPath: String) {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(file, dirPath ), object : BaseSubscriber<List<String?>>(mView) {
            override fun onNext(data: List<String?>) {
                mView.showStringList(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }, mLifeCycleProvider)
    }

}
