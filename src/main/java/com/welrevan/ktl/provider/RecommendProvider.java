package com.welrevan.ktl.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.welrevan.ktl.provider.data.BrowseInfoResp;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.GroupProfile;
import com.welrevan.ktl.provider.data.GroupTag;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;

import io.reactivex.Observable;

import java.util.List;

/**
 * Most methods return the reactive type f, but getGroupProfiles and isBlocked return their result
 * directly.
 */
public interface RecommendProvider extends IProvider {
    /**
     * 拉取行业
     */
    Observable<List<IndustryCategoryResp>> getIndustryCategories();
    /**
     * 用户浏览列表
     * @param page 分页：页码
     * @param pageSize 分页：页面大小
     */
    Observable<List<BrowseInfoResp>> getBrowseInfos( int page, int pageSize  );

    /**
     * 获取近期营销
     * @param page 页码
     * @param pageSize 页面大小
     * @param shareFlag 分享标记
     */
    Observable<List<DynamicResp>> getDynamics(int page, int pageSize, int shareFlag);

    /**
     * 推荐生成
     * @param content 发表的营销内容
     * @param shareFlag 分享标记
     */
    Observable<String> getRecommendText(String content, int shareFlag);

    /**
     * 获取群信息
     * @param tag 标签
     * @return 群信息
     */
    List<GroupProfile> getGroupProfiles(GroupTag tag);

    /**
     * 用户是否被屏蔽
     */
    boolean isBlocked(String userId);
}
