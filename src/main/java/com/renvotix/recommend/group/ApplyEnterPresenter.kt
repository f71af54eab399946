/*
 * Runs the application form's two requests, both through BaseSubscriber so failures reach the
 * view: uploadImages sends the pictures through the UserProvider that ARouter looks up and hands
 * their URLs to onImagesUploaded, and applyEnter files the application and hands the reply to
 * onGroupInfo. The presenter keeps nothing between the two calls, so their order is left to the
 * caller.
 */
package com.renvotix.recommend.group

import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.subscribeWithLifecycle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.recommend.group.view.ApplyEnterView
import com.renvotix.usercenter.service.CommunityApi
import java.io.File

/**
 * Uploads the pictures of a chamber-of-commerce application, then files it as a new group.
 */
class ApplyEnterPresenter : BasePresenter<ApplyEnterView>() {
    /**
     * Only applyEnter reads this, so it must be set before that call; reading a lateinit property
     * unset throws.
     */
    lateinit var recommendService: CommunityApi

    fun uploadImages(files: MutableList<File>, dirPath: String) {
        // Offline, it returns before showing loading, so the view gets no callback at all.
        if (!isNetworkAvailable()) return
        view.showLoading()
        ARouter.getInstance().navigation(UserProvider::class.java).uploadFiles(files, dirPath)
            .subscribeWithLifecycle(object : BaseSubscriber<List<String>>(view) {
                override fun onNext(t: List<String>) {
                    view.onImagesUploaded(t)
                }
            }, lifecycleProvider)
    }

    /**
     * json is the application as ApplyEnterGroupReq writes it; it goes to the group-creating call.
     */
    fun applyEnter(json: String) {
        if (!isNetworkAvailable()) return
        view.showLoading()
        recommendService.getGroupInfo(json)
            .subscribeWithLifecycle(object : BaseSubscriber<GroupInfoResp>(view) {
                override fun onNext(t: GroupInfoResp) {
                    view.onGroupInfo(t)
                }
            }, lifecycleProvider)
    }
}
