/*
 * Serves a home screen on VersionView with three independent calls: it loads a user by id, loads
 * version information, and fills the shared area cache. loadAreas here only writes the
 * SharedPrefsHelper entry that EditProfilePresenter also reads, and never shows areas itself. Each
 * call returns early when isNetworkAvailable is false.
 */
package com.renvotix.usercenter.injection

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.ActivityProvider
import com.welrevan.ktl.provider.data.AreaResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.data.VersionResp
import com.renvotix.usercenter.view.VersionView
import com.renvotix.usercenter.service.UserCenterApi

class HomePresenter : BasePresenter<VersionView>() {
    /**
     * Must match EditProfilePresenter's key, or the two presenters will not reuse each other's
     * cached areas.
     */
    private val AREA_CACHE_KEY = "area"

    lateinit var userService: UserCenterApi

    /**
     * No progress is shown. A fetched user goes to showUser; on error, showUpdateComplete is
     * called after BaseSubscriber's handling.
     */
    fun loadUser(userId: Int) {
        if (!isNetworkAvailable()) {
            return
        }

        subscribeWithLifecycle(userService.getUser(userId), object : BaseSubscriber<User>(mView) {
            override fun onNext(data: User) {
                mView.showUser(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView.showUpdateComplete()
            }
        }, mLifeCycleProvider)
    }

    fun loadVersion() {
        if (!isNetworkAvailable()) {
            return
        }
        // Only loadVersion shows progress in this presenter; the version response is passed to
        // showVersion.
        mView.showProgress()
        subscribeWithLifecycle(userService.getVersion(), object : BaseSubscriber<VersionResp>(mView) {
            override fun onNext(data: VersionResp) {
                mView.showVersion(data)
            }
        }, mLifeCycleProvider)
    }

    fun loadAreas() {
        if (!isNetworkAvailable()) {
            return
        }

        // areas are fetched only while nothing is cached yet
        val areas = SharedPrefsHelper.loadObject("common", AREA_CACHE_KEY)
        // When a cache entry exists the method simply returns, so a cached list is never refreshed
        // from here.
        if (areas != null) {
            return
        }

        subscribeWithLifecycle(ARouter.getInstance().navigation(ActivityProvider::class.java).getAreas(), object : BaseSubscriber<List<AreaResp>>(mView) {
            override fun onNext(data: List<AreaResp>) {
                // Only the save happens on success: no view method is called and no progress was
                // shown, so nothing on screen changes.
                SharedPrefsHelper.saveObject("common", AREA_CACHE_KEY, data)
            }
        }, mLifeCycleProvider)
    }

}
