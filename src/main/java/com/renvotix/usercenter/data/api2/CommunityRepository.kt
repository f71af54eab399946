/*
 * Builds CommunityApi requests for categories, nearby users, dynamics, groups and their members,
 * articles, browse history and follow lists. Arguments reach the API in one of three forms: string
 * entries in a new HashMap, objects flattened by objectToMap, or raw JSON strings wrapped in a
 * JSON RequestBody. The nearby and typed dynamic queries and the group-by-type query also read the
 * saved longitude and latitude from SharedPrefsHelper on every call. Those requests therefore
 * carry whatever coordinates were last stored under those keys, not values the caller supplies.
 * The class has no fields, so calls are independent of order.
 */
package com.renvotix.usercenter.data.api2

import com.welrevan.ktl.baselibrary.data.net.RetrofitFactory
import com.welrevan.ktl.baselibrary.data.protocol.BaseResp
import com.welrevan.ktl.baselibrary.ext.objectToMap
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.data.AttentionFollowResp
import com.welrevan.ktl.provider.data.BrowseInfoResp
import com.welrevan.ktl.provider.data.DynamicReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.GroupDetailResp
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.data.GroupUserResp
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.data.User
import com.renvotix.recommend.data.protocol.ArticleResp
import com.renvotix.recommend.data.protocol.PeopleSearchReq
import com.renvotix.usercenter.data.api.CommunityApi
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.HashMap

/**
 * Each method creates a CommunityApi proxy from the shared RetrofitFactory and returns the call
 * unsubscribed; nothing goes out until the caller subscribes.
 */
class CommunityRepository {

    /**
     * An empty map is still passed, so this side adds no parameters to the request.
     */
    fun fetchIndustryCategories(): Observable<BaseResp<List<IndustryCategoryResp>>> {
        val map = HashMap<String, String>()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getIndustryCategories(map)
    }

    /**
     * The coordinates go through Double.toString, so 116.4 is sent as "116.4", while a very small
     * value such as 0.00001 is sent in exponent form, "1.0E-5".
     */
    fun fetchNearbyUsers(
        lng: Double,
        lat: Double,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<User>>> {
        val map = HashMap<String, String>()
        map["lng"] = lng.toString()
        map["lat"] = lat.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java).getNearbyUsers(map)
    }

    fun fetchArticlesByType(type: Int): Observable<BaseResp<List<ArticleResp>>> {
        val map = HashMap<String, String>()
        map["type"] = type.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java).getArticles(map)
    }

    /**
     * The location comes from preferences, not from arguments. A null or empty stored value
     * becomes "0.0", so if only latitude was saved the request carries lng=0.0 with the real lat.
     */
    fun fetchNearbyDynamics(
        page: Int,
        size: Int
    ): Observable<BaseResp<List<DynamicResp>>> {
        val map = HashMap<String, String>()
        // Each key is read twice, once for the empty check and once for the value. The fallback
        // only covers null or empty, so a stored string that is not a number is forwarded
        // unchanged.
        map["lng"] =
            if (SharedPrefsHelper
                    .getString2("key_sp_longitude").isNullOrEmpty()
            ) "0.0" else
                SharedPrefsHelper.getString2("key_sp_longitude")
        map["lat"] =
            if (SharedPrefsHelper
                    .getString2("key_sp_latitude").isNullOrEmpty()
            ) "0.0" else
                SharedPrefsHelper.getString2("key_sp_latitude")
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java).getDynamics(map)
    }

    /**
     * Uses the same stored-coordinate fallback as fetchNearbyDynamics, then adds type to the same
     * map for getGroupDynamics.
     */
    fun fetchDynamicsByType(
        type: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<DynamicResp>>> {
        val map = HashMap<String, String>()
        map["lng"] =
            if (SharedPrefsHelper
                    .getString2("key_sp_longitude").isNullOrEmpty()
            ) "0.0" else
                SharedPrefsHelper.getString2("key_sp_longitude")
        map["lat"] =
            if (SharedPrefsHelper
                    .getString2("key_sp_latitude").isNullOrEmpty()
            ) "0.0" else
                SharedPrefsHelper.getString2("key_sp_latitude")
        map["page"] = page.toString()
        map["size"] = size.toString()
        map["type"] = type.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getGroupDynamics(map)
    }

    /**
     * The request is flattened by objectToMap, so the fields sent are exactly those the helper
     * extracts from DynamicReq.
     */
    fun createDynamic(req: DynamicReq): Observable<BaseResp<DynamicResp>> {
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .createDynamic(objectToMap(req))
    }

    /**
     * The search filters sent are whatever objectToMap extracts from the request object, so a
     * field it skips is never sent.
     */
    fun searchPeople(request: PeopleSearchReq): Observable<BaseResp<List<User>>> {
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .searchUsers(objectToMap(request))
    }

    /**
     * The JSON string is neither parsed nor validated here. The charset in the media type makes
     * OkHttp encode the body as UTF-8.
     */
    fun createGroup(json: String): Observable<BaseResp<GroupInfoResp>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .createGroup(requestBody)
    }

    /**
     * composeId and step are handed straight to addBrowseInfo as two arguments, with no map.
     */
    fun fetchGroupStatus(composeId: String, step: Int): Observable<BaseResp<String>> {
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .addBrowseInfo(composeId, step)
    }

    /**
     * step is sent under the key "role", so addGroupMember("g1", 7, 2) sends {groupId=g1,
     * userId=7, role=2}.
     */
    fun addGroupMember(groupId: String, uid: Int, step: Int): Observable<BaseResp<String>> {
        val map = HashMap<String, String>()
        map["groupId"] = groupId
        map["userId"] = uid.toString()
        map["role"] = step.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java)
            .updateGroupUser(map)
    }

    /**
     * groupId goes to getGroupUsers as a separate argument, with role and paging in the map;
     * fetchGroupAdmins instead puts groupId inside the map.
     */
    fun fetchGroupUsers(
        groupId: String,
        step: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<GroupUserResp>> {
        val map = HashMap<String, String>()
        map["role"] = step.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getGroupUsers(groupId, map)
    }

    /**
     * step is sent as "authState", so ("a", 1, 0, 1, 20) gives {key=a, type=1, authState=0,
     * page=1, size=20}; the key is not trimmed or checked.
     */
    fun searchGroups(
        key: String,
        type: Int,
        step: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<GroupInfoResp>>> {
        val map = HashMap<String, String>()
        map["key"] = key
        map["type"] = type.toString()
        map["authState"] = step.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).searchGroups(map)
    }

    /**
     * groupId is passed separately, and the JSON body is built the same way as in createGroup,
     * unchecked and UTF-8 encoded.
     */
    fun updateGroup(groupId: String, json: String): Observable<BaseResp<String>> {
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .updateGroup(groupId, requestBody)
    }

    fun fetchArticle(id: Int): Observable<BaseResp<ArticleResp>> {
        return RetrofitFactory.instance.create(CommunityApi::class.java).getArticle(id)
    }

    /**
     * Only paging is sent; no user id is added on this side.
     */
    fun fetchJoinedActivities(page: Int, size: Int): Observable<BaseResp<List<ActivityInfoResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).getActivityFeed(map)
    }

    /**
     * The id is stringified and passed to getUserDynamics apart from the paging map.
     */
    fun fetchDynamicsOfTypeId(
        id: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<DynamicResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).getUserDynamics(id.toString(), map)
    }

    fun fetchGroupDetail(groupId: String): Observable<BaseResp<GroupDetailResp>> {
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).getGroupDetail(groupId)
    }

    /**
     * typeId is already a String and is passed unchanged as its own argument.
     */
    fun fetchCategoryDynamics(
        typeId: String,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<DynamicResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java)
            .getDynamicsByType(typeId, map)
    }

    /**
     * Unlike fetchGroupUsers, groupId travels inside the map, and step again maps to "role".
     */
    fun fetchGroupAdmins(
        groupId: String,
        step: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<GroupUserResp>> {
        val map = HashMap<String, String>()
        map["groupId"] = groupId
        map["role"] = step.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getFilteredGroupUsers(map)
    }

    /**
     * The map has the single key "articleId", e.g. 12 gives {articleId=12}.
     */
    fun collectArticle(articleId: Int): Observable<BaseResp<String>> {
        val map = HashMap<String, String>()
        map["articleId"] = articleId.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java)
            .hitArticle(map)
    }

    fun fetchBrowseHistory(page: Int, size: Int): Observable<BaseResp<List<BrowseInfoResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getBrowseInfos(map)
    }

    /**
     * Uses the same coordinate fallback as the dynamic queries, but type is passed to
     * getGroupsByType as an Int argument rather than in the map.
     */
    fun fetchNearbyGroups(
        type: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<GroupInfoResp>>> {
        val map = HashMap<String, String>()
        map["lng"] =
            if (SharedPrefsHelper
                    .getString2("key_sp_longitude").isNullOrEmpty()
            ) "0.0" else
                SharedPrefsHelper.getString2("key_sp_longitude")
        map["lat"] =
            if (SharedPrefsHelper
                    .getString2("key_sp_latitude").isNullOrEmpty()
            ) "0.0" else
                SharedPrefsHelper.getString2("key_sp_latitude")
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getGroupsByType(type, map)
    }

    /**
     * categoryType is the only value sent; there is no paging.
     */
    fun fetchGroupsByCategory(categoryType: Int): Observable<BaseResp<List<GroupInfoResp>>> {
        val map = HashMap<String, String>()
        map["categoryType"] = categoryType.toString()
        return RetrofitFactory.instance.create(CommunityApi::class.java)
            .getJoinedGroups(map)
    }


    /**
     * This call differs from fetchFollowers only in the key, so user 5 here sends fromUserId=5
     * while fetchFollowers sends toUserId=5.
     */
    fun fetchFollowing(userId: Int, page: Int, size: Int): Observable<BaseResp<AttentionFollowResp>> {
        val map = HashMap<String, String>()
        map["fromUserId"] = userId.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).getAttentions(map)
    }

    fun fetchFollowers(userId: Int, page: Int, size: Int): Observable<BaseResp<AttentionFollowResp>> {
        val map = HashMap<String, String>()
        map["toUserId"] = userId.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).getFollows(map)
    }

    /**
     * The map is identical to fetchFollowing's for the same arguments, keyed on fromUserId; only
     * the API method, getFriends, differs.
     */
    fun fetchBlacklist(userId: Int, page: Int, size: Int): Observable<BaseResp<AttentionFollowResp>> {
        val map = HashMap<String, String>()
        map["fromUserId"] = userId.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(CommunityApi::class.java).getFriends(map)
    }

}
