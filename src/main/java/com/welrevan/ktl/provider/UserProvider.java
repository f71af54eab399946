package com.welrevan.ktl.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.welrevan.ktl.provider.data.CommentResp;
import com.welrevan.ktl.provider.data.DynamicReq;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.FollowResp;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * User services found through ARouter. Every method returns the reactive type f, so the work
 * happens when the result is subscribed to.
 */
public interface UserProvider extends IProvider {
    /**
     * 获取accesstoken
     */
    Observable<String> getAccessToken();

    /**
     * 关注用户
     * @param userId 被关注用户id
     */
    Observable<FollowResp> follow(int userId);

    /**
     * 取消关注用户
     * @param userId 被关注用户id
     */
    Observable<FollowResp> cancelFollow(int userId);

    /**
     * 获取分享链接
     * @param relativeId 相关资源id
     * @param relativeType 资源类型
     * @param shareFlag 分享标记
     */
    Observable<String> getShareLink(int relativeId, int relativeType, int shareFlag);

    /**
     * 评论列表
     * @param relativeId 资源数据id
     * @param relativeType 资源类型
     * @param page 页码
     * @param pageSize 页面大小
     */
    Observable<List<CommentResp>> getComments(int relativeId, int relativeType, int page, int pageSize);

    /**
     * 发布动态
     */
    Observable<DynamicResp> publishDynamic(DynamicReq reqData);
    /**
     * One file list is sent to one target path. The result is a list of strings.
     */
    Observable<List<String>> uploadFiles(List<File> files, String path);
    /**
     * Both verify-code calls return a single string result through f.
     */
    Observable<String> sendVerifyCode(String phoneNumber);
    Observable<String> checkVerifyCode(String verifyCode);
}
