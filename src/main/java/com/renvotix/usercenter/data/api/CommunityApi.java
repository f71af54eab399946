/*
 * Declares the Retrofit endpoints for community content: articles, group chats and their members,
 * user dynamics and their feeds, browse records, industry categories, nearby and searched users,
 * and the attention, follow and friend lists. Each method returns a cold RxJava Observable of
 * BaseResp. Request data goes out in one of three ways: path segments, a query map, or a body.
 * Group create and update take a prebuilt OkHttp RequestBody, so the caller chooses its content
 * type, while createDynamic sends a form.
 */
package com.renvotix.usercenter.data.api;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import io.reactivex.Observable;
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

public interface CommunityApi {

    @GET("article/{articleId}")
    Observable<BaseResp<ArticleResp>> getArticle(@Path("articleId") int articleId);

    /**
     * The version segment belongs to this one path, and the other group paths here carry none.
     */
    @GET("im/v1.0.1/groupInfos/type/{type}")
    Observable<BaseResp<List<GroupInfoResp>>> getGroupsByType(
            @Path("type") int type,
            @QueryMap Map<String, String> params);

    @GET("im/groupInfos/{groupId}")
    Observable<BaseResp<GroupDetailResp>> getGroupDetail(@Path("groupId") String groupId);

    /**
     * Both identifiers go in the path and nothing goes in a body, and the reply is a bare string.
     */
    @POST("browseInfos/{composeId}/{composeType}")
    Observable<BaseResp<String>> addBrowseInfo(
            @Path("composeId") String composeId,
            @Path("composeType") int composeType);

    @GET("user/personageDynamic/{userId}")
    Observable<BaseResp<List<DynamicResp>>> getUserDynamics(
            @Path("userId") String userId,
            @QueryMap Map<String, String> params);

    /**
     * The RequestBody is sent unchanged, so the caller sets its media type and encoding.
     */
    @PUT("im/groupInfos/{groupId}")
    Observable<BaseResp<String>> updateGroup(
            @Path("groupId") String groupId,
            @Body RequestBody body);

    @GET("common/industryCategory")
    Observable<BaseResp<List<IndustryCategoryResp>>> getIndustryCategories(@QueryMap Map<String, String> params);

    @POST("im/groupInfo")
    Observable<BaseResp<GroupInfoResp>> createGroup(@Body RequestBody body);

    @GET("im/groupUsers/groupId/{groupId}")
    Observable<BaseResp<GroupUserResp>> getGroupUsers(
            @Path("groupId") String groupId,
            @QueryMap Map<String, String> params);

    @GET("article")
    Observable<BaseResp<List<ArticleResp>>> getArticles(@QueryMap Map<String, String> params);

    @GET("user/dynamics/typeId/{typeId}")
    Observable<BaseResp<List<DynamicResp>>> getDynamicsByType(
            @Path("typeId") String typeId,
            @QueryMap Map<String, String> params);

    /**
     * Each entry of bodyMap becomes a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("user/personageDynamic")
    Observable<BaseResp<DynamicResp>> createDynamic(@FieldMap Map<String, Object> bodyMap);

    @GET("user/personageDynamics")
    Observable<BaseResp<List<DynamicResp>>> getDynamics(@QueryMap Map<String, String> params);

    @GET("user/groupDynamics")
    Observable<BaseResp<List<DynamicResp>>> getGroupDynamics(@QueryMap Map<String, String> params);

    @GET("act/getActivities")
    Observable<BaseResp<List<ActivityInfoResp>>> getActivityFeed(@QueryMap Map<String, String> params);

    @GET("user/nearbyPeoples")
    Observable<BaseResp<List<User>>> getNearbyUsers(@QueryMap Map<String, String> params);

    /**
     * Unlike most query maps here, this one takes Object values, which Retrofit turns into strings
     * before adding them to the URL.
     */
    @GET("user/search")
    Observable<BaseResp<List<User>>> searchUsers(@QueryMap Map<String, Object> params);

    /**
     * This is a PUT whose data travels only in the query string, with no body, and hitArticle does
     * the same.
     */
    @PUT("im/groupUser")
    Observable<BaseResp<String>> updateGroupUser(@QueryMap Map<String, String> params);

    @GET("im/groupUsers/filterRole")
    Observable<BaseResp<GroupUserResp>> getFilteredGroupUsers(@QueryMap Map<String, String> params);

    @GET("im/groupInfos/search")
    Observable<BaseResp<List<GroupInfoResp>>> searchGroups(@QueryMap Map<String, String> params);

    @GET("browseInfos")
    Observable<BaseResp<List<BrowseInfoResp>>> getBrowseInfos(@QueryMap Map<String, String> params);

    @PUT("article/hit")
    Observable<BaseResp<String>> hitArticle(@QueryMap Map<String, String> params);

    @GET("user/attentions")
    Observable<BaseResp<AttentionFollowResp>> getAttentions(@QueryMap Map<String, String> params);

    @GET("user/follows")
    Observable<BaseResp<AttentionFollowResp>> getFollows(@QueryMap Map<String, String> params);

    @GET("user/friends")
    Observable<BaseResp<AttentionFollowResp>> getFriends(@QueryMap Map<String, String> params);

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * in the base URL, unlike the relative paths around it.
     */
    @GET("/yhsclub/im/groupInfos/in")
    Observable<BaseResp<List<GroupInfoResp>>> getJoinedGroups(@QueryMap Map<String, String> params);
}
