/*
 * Implements UserProvider as a pass-through. Each method creates a new UserCenterServiceImpl,
 * stores it in userService and returns the service call's Observable untouched, so nothing here
 * subscribes, caches or handles errors. The service call behind a method does not always share its
 * name: cancelFollow goes to getFollowCount, sendVerifyCode to getBindText, checkVerifyCode to
 * getPhoneText and getAccessToken to getLogoutText. init only keeps the context.
 */
package com.renvotix.recommend.provider

import android.content.Context
import com.welrevan.ktl.provider.UserProvider
import com.welrevan.ktl.provider.data.CommentResp
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.FollowResp
import com.renvotix.usercenter.service.UserCenterApi
import com.renvotix.usercenter.impl.UserCenterServiceImpl
import io.reactivex.Observable
import java.io.File

/**
 * Description:服务接口实现类
 */
class UserProviderImpl : UserProvider{
    private var context: Context? = null
    /**
     * This is lateinit and is reassigned at the start of every method. Reading it from outside
     * before any method has run throws UninitializedPropertyAccessException.
     */
    lateinit var userService: UserCenterApi
    override fun cancelFollow(userId: Int): Observable<FollowResp> {
        userService = UserCenterServiceImpl()
        // The unfollow request is served by getFollowCount with the same userId.
        return userService.getFollowCount(userId)
    }

    override fun follow(userId: Int): Observable<FollowResp> {
        userService = UserCenterServiceImpl()
        return userService.getFollow(userId)
    }

    override fun getShareLink(userId: Int, fissionId: Int, memoryId: Int): Observable<String> {
        userService = UserCenterServiceImpl()
        return userService.getUserText(userId,fissionId,memoryId)
    }

    override fun getComments(dynamicId: Int, type: Int, page: Int, size: Int): Observable<MutableList<CommentResp>> {
        userService = UserCenterServiceImpl()
        return userService.listComments(dynamicId,type,page,size)
    }

    override fun publishDynamic(req: DynamicReq): Observable<DynamicResp> {
        userService = UserCenterServiceImpl()
        return userService.postDynamic(req)
    }

    /**
     * The json string is forwarded as-is; no parsing or validation happens here.
     */
    override fun sendVerifyCode(json: String): Observable<String> {
        userService = UserCenterServiceImpl()
        return userService.getBindText(json)
    }

    override fun checkVerifyCode(json: String): Observable<String> {
        userService = UserCenterServiceImpl()
        return userService.getPhoneText(json)
    }

    /**
     * The token request is served by getLogoutText, which takes no arguments.
     */
    override fun getAccessToken(): Observable<String> {
        userService = UserCenterServiceImpl()
        return userService.getLogoutText()
    }

    /**
     * The file list and the target directory path go to the service unchanged. The emitted list of
     * strings comes from the service.
     */
    override fun uploadFiles(file: MutableList<File>, dirPath: String): Observable<MutableList<String>> {
        userService = UserCenterServiceImpl()
        return userService.uploadFiles(file,dirPath)
    }

    override fun init(context: Context?) {
        this.context = context
    }

}
