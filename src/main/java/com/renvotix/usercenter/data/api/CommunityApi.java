package com.renvotix.usercenter.data.api;

import c.a.a_2;
import c.a.d;
import c.a.e;
import c.a.f;
import c.a.o;
import c.a.p;
import c.a.s;
import c.a.u;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import com.welrevan.ktl.provider.data.ActivityInfoResp;
import com.welrevan.ktl.provider.data.AttentionFollowResp;
import com.welrevan.ktl.provider.data.BrowseInfoResp;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.GroupDetailResp;
import com.welrevan.ktl.provider.data.GroupInfoResp;
import com.welrevan.ktl.provider.data.GroupUserResp;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;
import com.welrevan.ktl.provider.data.User;
import com.renvotix.recommend.data.protocol.ArticleResp;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Community endpoints: articles, groups, dynamics, browse history and user relations.
 */
public interface CommunityApi {

    @f(a = "article/{articleId}")
    io.reactivex.f<BaseResp<ArticleResp>> getArticle(@s(a = "articleId") int articleId);

    /**
     * This path carries the version segment v1.0.1, while getGroupDetail and updateGroup use the
     * unversioned "im/groupInfos" paths.
     */
    @f(a = "im/v1.0.1/groupInfos/type/{type}")
    io.reactivex.f<BaseResp<List<GroupInfoResp>>> getGroupsByType(
            @s(a = "type") int type,
            @u Map<String, String> params);

    @f(a = "im/groupInfos/{groupId}")
    io.reactivex.f<BaseResp<GroupDetailResp>> getGroupDetail(@s(a = "groupId") String groupId);

    /**
     * Records a browse. Its id and type parameters match the composeId/composeType pair used by
     * collects in ServiceApi.
     */
    @o(a = "browseInfos/{composeId}/{composeType}")
    io.reactivex.f<BaseResp<String>> addBrowseInfo(
            @s(a = "composeId") String composeId,
            @s(a = "composeType") int composeType);

    @f(a = "user/personageDynamic/{userId}")
    io.reactivex.f<BaseResp<List<DynamicResp>>> getUserDynamics(
            @s(a = "userId") String userId,
            @u Map<String, String> params);

    /**
     * The group id goes into the path and the changed fields go into a prebuilt body.
     */
    @p(a = "im/groupInfos/{groupId}")
    io.reactivex.f<BaseResp<String>> updateGroup(
            @s(a = "groupId") String groupId,
            @a_2 RequestBody body);

    @f(a = "common/industryCategory")
    io.reactivex.f<BaseResp<List<IndustryCategoryResp>>> getIndustryCategories(@u Map<String, String> params);

    @o(a = "im/groupInfo")
    io.reactivex.f<BaseResp<GroupInfoResp>> createGroup(@a_2 RequestBody body);

    @f(a = "im/groupUsers/groupId/{groupId}")
    io.reactivex.f<BaseResp<GroupUserResp>> getGroupUsers(
            @s(a = "groupId") String groupId,
            @u Map<String, String> params);

    @f(a = "article")
    io.reactivex.f<BaseResp<List<ArticleResp>>> getArticles(@u Map<String, String> params);

    @f(a = "user/dynamics/typeId/{typeId}")
    io.reactivex.f<BaseResp<List<DynamicResp>>> getDynamicsByType(
            @s(a = "typeId") String typeId,
            @u Map<String, String> params);

    /**
     * Sends a field map. The response carries the created DynamicResp.
     */
    @e
    @o(a = "user/personageDynamic")
    io.reactivex.f<BaseResp<DynamicResp>> createDynamic(@d Map<String, Object> bodyMap);

    /**
     * Note the plural "personageDynamics" here, against the singular path used by create and
     * per-user reads.
     */
    @f(a = "user/personageDynamics")
    io.reactivex.f<BaseResp<List<DynamicResp>>> getDynamics(@u Map<String, String> params);

    @f(a = "user/groupDynamics")
    io.reactivex.f<BaseResp<List<DynamicResp>>> getGroupDynamics(@u Map<String, String> params);

    @f(a = "act/getActivities")
    io.reactivex.f<BaseResp<List<ActivityInfoResp>>> getActivityFeed(@u Map<String, String> params);

    @f(a = "user/nearbyPeoples")
    io.reactivex.f<BaseResp<List<User>>> getNearbyUsers(@u Map<String, String> params);

    /**
     * Unlike the other search calls, this one takes Object-valued params.
     */
    @f(a = "user/search")
    io.reactivex.f<BaseResp<List<User>>> searchUsers(@u Map<String, Object> params);

    @p(a = "im/groupUser")
    io.reactivex.f<BaseResp<String>> updateGroupUser(@u Map<String, String> params);

    @f(a = "im/groupUsers/filterRole")
    io.reactivex.f<BaseResp<GroupUserResp>> getFilteredGroupUsers(@u Map<String, String> params);

    @f(a = "im/groupInfos/search")
    io.reactivex.f<BaseResp<List<GroupInfoResp>>> searchGroups(@u Map<String, String> params);

    @f(a = "browseInfos")
    io.reactivex.f<BaseResp<List<BrowseInfoResp>>> getBrowseInfos(@u Map<String, String> params);

    @p(a = "article/hit")
    io.reactivex.f<BaseResp<String>> hitArticle(@u Map<String, String> params);

    /**
     * Attentions, follows and friends all return the same AttentionFollowResp shape and differ
     * only in path.
     */
    @f(a = "user/attentions")
    io.reactivex.f<BaseResp<AttentionFollowResp>> getAttentions(@u Map<String, String> params);

    @f(a = "user/follows")
    io.reactivex.f<BaseResp<AttentionFollowResp>> getFollows(@u Map<String, String> params);

    @f(a = "user/friends")
    io.reactivex.f<BaseResp<AttentionFollowResp>> getFriends(@u Map<String, String> params);

    /**
     * This path alone starts with "/" and carries its own "yhsclub" prefix, so it does not follow
     * the same relative form as the others.
     */
    @f(a = "/yhsclub/im/groupInfos/in")
    io.reactivex.f<BaseResp<List<GroupInfoResp>>> getJoinedGroups(@u Map<String, String> params);
}
