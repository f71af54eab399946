/*
 * Declares community operations, each returning an RxJava Observable: industry categories, nearby
 * users, groups with their members and details, dynamics (listing, paging and publishing), people
 * search, articles, browse history and follow relations. Some methods emit a single response
 * object, others a List of them, and several text lookups emit a plain String.
 */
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

import io.reactivex.Observable;

import java.util.List;

public interface CommunityApi {

    //获取所有行业分类
    Observable<List<IndustryCategoryResp>> listIndustryCategories();

    //附近的人
    Observable<List<User>> listNearbyUsers(double page, double pageSize, int scale, int maxCount);

    Observable<List<GroupInfoResp>> listGroups(int page);

    Observable<List<DynamicResp>> listDynamics(int type, int page);

    /**
     * Like listDynamics, with an extra int keepByking between type and page.
     */
    Observable<List<DynamicResp>> listDynamicsPage(int type, int keepByking, int page);

    Observable<DynamicResp> publishDynamic(DynamicReq dynamicReq);


    Observable<List<User>> searchPeople(PeopleSearchReq peopleSearchReq);

    Observable<GroupInfoResp> getGroupInfo(String photo);

    Observable<String> getGroupText(String body, int name);

    Observable<String> getDynamicText(String annotation, String page);

    /**
     * id is a String here, unlike the int Id taken by listDynamicsByUser.
     */
    Observable<List<DynamicResp>> listGroupDynamics(String id, int page, int pageSize);

    Observable<GroupUserResp> getGroupUser(String id, int magnification, int pageSize, int asc);

    /**
     * Combines a keyword string with index, type and ID ints, page coming last.
     */
    Observable<List<GroupInfoResp>> listGroupsByFilter(String keyword, int index, int type, int ID, int page);

    Observable<List<ArticleResp>> listArticles(int status);

    Observable<List<ActivityInfoResp>> listJoinedActivities(int page, int pageSize);

    //社区动态
    Observable<List<DynamicResp>> listDynamicsByUser(int Id, int magnification, int pageSize);

    //获取群组详情
    Observable<GroupDetailResp> getGroupDetail(String decrpty);

    /**
     * Returns a single Boolean, taking title plus the magnification and pageSize pair that
     * getGroupUserPage also takes.
     */
    Observable<Boolean> isGroupMember(String title, int magnification, int pageSize);

    //团体信息详情
    Observable<GroupUserResp> getGroupUserPage(String title, int magnification, int pageSize, int name);

    Observable<ArticleResp> getArticle(int id);

    Observable<List<BrowseInfoResp>> listBrowseHistory(int page, int pageSize);

    /**
     * ID precedes page and pageSize, the same order used by the three AttentionFollowResp methods
     * below.
     */
    Observable<List<GroupInfoResp>> listGroupsByPage(int ID, int page, int pageSize);

    Observable<String> getCommunityText(int id);

    /**
     * getAttentionFollow, getFollowers and getFans share one parameter list and one result type,
     * so only the method chosen tells the calls apart.
     */
    Observable<AttentionFollowResp> getAttentionFollow(int ID, int page, int pageSize);

    Observable<AttentionFollowResp> getFollowers(int ID, int page, int pageSize);

    Observable<AttentionFollowResp> getFans(int ID, int page, int pageSize);
}
