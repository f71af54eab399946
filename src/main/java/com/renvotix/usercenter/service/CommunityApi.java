package com.renvotix.usercenter.service;

import com.welrevan.ktl.provider.data.ActivityInfoResp;
import com.welrevan.ktl.provider.data.AttentionFollowResp;
import com.welrevan.ktl.provider.data.BrowseInfoResp;
import com.welrevan.ktl.provider.data.DynamicReq;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.GroupDetailResp;
import com.welrevan.ktl.provider.data.GroupInfoResp;
import com.welrevan.ktl.provider.data.GroupUserResp;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;
import com.welrevan.ktl.provider.data.User;
import com.renvotix.recommend.data.protocol.ArticleResp;
import com.renvotix.recommend.data.protocol.PeopleSearchReq;

import io.reactivex.f;

import java.util.List;

/**
 * Community endpoints; every call returns a reactive stream and does nothing until subscribed.
 */
public interface CommunityApi {

    //获取所有行业分类
    f<List<IndustryCategoryResp>> listIndustryCategories();

    //附近的人
    f<List<User>> listNearbyUsers(double page, double pageSize, int scale, int maxCount);

    f<List<GroupInfoResp>> listGroups(int page);

    f<List<DynamicResp>> listDynamics(int type, int page);

    /**
     * Same stream as listDynamics with an extra keepByking filter.
     */
    f<List<DynamicResp>> listDynamicsPage(int type, int keepByking, int page);

    f<DynamicResp> publishDynamic(DynamicReq dynamicReq);


    f<List<User>> searchPeople(PeopleSearchReq peopleSearchReq);

    f<GroupInfoResp> getGroupInfo(String photo);

    f<String> getGroupText(String body, int name);

    f<String> getDynamicText(String annotation, String page);

    f<List<DynamicResp>> listGroupDynamics(String id, int page, int pageSize);

    f<GroupUserResp> getGroupUser(String id, int magnification, int pageSize, int asc);

    /**
     * Parameter order matters: keyword, index, type, ID, then page.
     */
    f<List<GroupInfoResp>> listGroupsByFilter(String keyword, int index, int type, int ID, int page);

    f<List<ArticleResp>> listArticles(int status);

    f<List<ActivityInfoResp>> listJoinedActivities(int page, int pageSize);

    //社区动态
    f<List<DynamicResp>> listDynamicsByUser(int Id, int magnification, int pageSize);

    //获取群组详情
    f<GroupDetailResp> getGroupDetail(String decrpty);

    /**
     * Emits a Boolean rather than a detail object.
     */
    f<Boolean> isGroupMember(String title, int magnification, int pageSize);

    //团体信息详情
    f<GroupUserResp> getGroupUserPage(String title, int magnification, int pageSize, int name);

    f<ArticleResp> getArticle(int id);

    f<List<BrowseInfoResp>> listBrowseHistory(int page, int pageSize);

    f<List<GroupInfoResp>> listGroupsByPage(int ID, int page, int pageSize);

    f<String> getCommunityText(int id);

    /**
     * getAttentionFollow, getFollowers and getFans share one signature and response type; only the
     * method chosen differs.
     */
    f<AttentionFollowResp> getAttentionFollow(int ID, int page, int pageSize);

    f<AttentionFollowResp> getFollowers(int ID, int page, int pageSize);

    f<AttentionFollowResp> getFans(int ID, int page, int pageSize);
}
