/*
 * Backs a profile editing screen on AreaView. Profile updates and file uploads are sent through
 * UserCenterApi. The area list is read first from SharedPrefsHelper under the "common" store and
 * the area key; only if nothing is there is it fetched from the ActivityProvider found via
 * ARouter. Fetched areas are saved under the same store and key that HomePresenter uses, so either
 * presenter can fill the cache the other reads.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.ActivityProvider
import com.welrevan.ktl.provider.data.AreaResp
import com.welrevan.ktl.provider.data.UserInfo
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.view.AreaView
import com.renvotix.usercenter.service.UserCenterApi
import java.io.File

class EditProfilePresenter : BasePresenter<AreaView>() {
    /**
     * Must stay equal to HomePresenter's key for the two presenters to share one cached area list.
     */
    private val AREA_CACHE_KEY = "area"

    lateinit var userService: UserCenterApi

    fun updateUserInfo(req: UpdateUserInfoReq) {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(userService.updateUserInfo(req), object : BaseSubscriber<UserInfo>(mView) {
            override fun onNext(data: UserInfo) {
                mView.showUserInfo(data)
            }
        }, mLifeCycleProvider)
    }

    /**
     * The file list may hold null entries, and the resulting list of nullable strings goes
     * unchanged to showStringList.
     */
    fun uploadFiles(file: List<File?>, dirPath: String) {
        if (!isNetworkAvailable()) {
            return
        }

        mView.showProgress()
        subscribeWithLifecycle(userService.uploadFiles(file, dirPath), object : BaseSubscriber<List<String?>>(mView) {
            override fun onNext(data: List<String?>) {
                mView.showStringList(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }, mLifeCycleProvider)
    }

    fun loadAreas() {
        if (!isNetworkAvailable()) {
            return
        }
        mView.showProgress()

        // cached areas are shown directly, otherwise they are fetched and cached
        val areas = SharedPrefsHelper.loadObject("common", AREA_CACHE_KEY)
        if (areas != null) {
            // The cached object is cast to MutableList<AreaResp>, so whatever was stored must be
            // such a list, as the onNext below saves.
            mView.showAreas(areas as MutableList<AreaResp>)
            // hideLoading is needed because showProgress was already called above and this path
            // makes no request.
            mView.hideLoading()
            return
        }

        subscribeWithLifecycle(ARouter.getInstance().navigation(ActivityProvider::class.java).getAreas(), object : BaseSubscriber<List<AreaResp>>(mView) {
            override fun onNext(data: List<AreaResp>) {
                // The data is saved before it is shown, so a later loadAreas here or in
                // HomePresenter finds the cache and skips the network.
                SharedPrefsHelper.saveObject("common", AREA_CACHE_KEY, data)
                mView.showAreas(data)

            }
        }, mLifeCycleProvider)
    }

}
