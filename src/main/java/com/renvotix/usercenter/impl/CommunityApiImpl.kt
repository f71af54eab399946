/*
 * Implements CommunityApi as a thin layer over CommunityRepository. Each method passes its
 * arguments unchanged to one repository call and returns that observable after flatMapBase, except
 * isGroupMember, which uses flatMapBoolean. The repository is created only inside
 * listIndustryCategories, listDynamicsPage, getGroupText and listBrowseHistory, and each of those
 * replaces it with a new instance. Every other method relies on one of these four, or an outside
 * assignment, having run first.
 */
package com.renvotix.usercenter.impl

import com.welrevan.ktl.baselibrary.ext.flatMapBase
import com.welrevan.ktl.baselibrary.ext.flatMapBoolean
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
import com.renvotix.usercenter.service.CommunityApi
import com.renvotix.usercenter.data.api2.CommunityRepository
import io.reactivex.Observable

class CommunityApiImpl : CommunityApi {
    /**
     * Shared by all methods and read without a check, so it throws
     * UninitializedPropertyAccessException if unset. For example, listGroups on a fresh instance
     * fails until one of the four initializing methods has run.
     */
    lateinit var repository: CommunityRepository

    override fun listIndustryCategories(): Observable<List<IndustryCategoryResp>> {
        // Creates a new repository on every call, dropping the previous one; later calls reuse
        // this instance.
        repository = CommunityRepository()
        return repository.fetchIndustryCategories()
            .flatMapBase()
    }

    /**
     * Needs the repository already set; latitude and longitude go through as raw Double values
     * along with page and size.
     */
    override fun listNearbyUsers(latitude: Double, longitude: Double, page: Int, size: Int): Observable<List<User>> {
        return repository.fetchNearbyUsers(latitude, longitude, page, size)
            .flatMapBase()
    }

    override fun listGroups(categoryId: Int): Observable<List<GroupInfoResp>> {
        return repository.fetchGroupsByCategory(categoryId)
            .flatMapBase()
    }

    override fun listDynamics(page: Int, size: Int): Observable<List<DynamicResp>> {
        return repository.fetchNearbyDynamics(page, size)
            .flatMapBase()
    }

    override fun listDynamicsPage(typeId: Int, page: Int, size: Int): Observable<List<DynamicResp>> {
        // Re-creates the repository as listIndustryCategories does, so this method works even as
        // the first call.
        repository = CommunityRepository()
        return repository.fetchDynamicsOfTypeId(typeId, page, size)
            .flatMapBase()
    }

    override fun publishDynamic(req: DynamicReq): Observable<DynamicResp> {
        return repository.createDynamic(req)
            .flatMapBase()
    }

    override fun searchPeople(request: PeopleSearchReq): Observable<List<User>> =
        repository.searchPeople(request)
            .flatMapBase()

    /**
     * Passes the json string to createGroup and returns the result typed as GroupInfoResp.
     */
    override fun getGroupInfo(json: String): Observable<GroupInfoResp> {
        return repository.createGroup(json)
            .flatMapBase()
    }

    override fun getGroupText(composeId: String, type: Int): Observable<String> {
        // Another point that resets the repository before calling fetchGroupStatus with composeId
        // and type.
        repository = CommunityRepository()
        return repository.fetchGroupStatus(composeId, type)
            .flatMapBase()
    }

    override fun listGroupDynamics(typeId: String, page: Int, size: Int): Observable<List<DynamicResp>> {
        return repository.fetchCategoryDynamics(typeId, page, size)
            .flatMapBase()
    }

    override fun getGroupUser(groupId: String, page: Int, size: Int, type: Int): Observable<GroupUserResp> {
        return repository.fetchGroupUsers(groupId, page, size, type)
            .flatMapBase()
    }

    override fun listGroupsByFilter(key: String, page: Int, size: Int, type: Int, sort: Int): Observable<List<GroupInfoResp>> {
        return repository.searchGroups(key, page, size, type, sort)
            .flatMapBase()
    }

    /**
     * Sends groupId and json to updateGroup and returns the outcome as a String.
     */
    override fun getDynamicText(groupId: String, json: String): Observable<String> {
        return repository.updateGroup(groupId, json)
            .flatMapBase()
    }

    override fun listArticles(type: Int): Observable<List<ArticleResp>> {
        return repository.fetchArticlesByType(type).flatMapBase()
    }

    override fun listJoinedActivities(page: Int, size: Int): Observable<List<ActivityInfoResp>> {
        return repository.fetchJoinedActivities(page, size).flatMapBase()
    }

    override fun listDynamicsByUser(userId: Int, page: Int, size: Int): Observable<List<DynamicResp>> {
        // userId is passed as the first argument of fetchDynamicsByType.
        return repository.fetchDynamicsByType(userId, page, size).flatMapBase()
    }

    override fun getGroupDetail(groupId: String): Observable<GroupDetailResp> {
        return repository.fetchGroupDetail(groupId).flatMapBase()
    }

    override fun isGroupMember(groupId: String, page: Int, size: Int): Observable<Boolean> {
        // The only method here that uses flatMapBoolean instead of flatMapBase, turning the
        // addGroupMember response into a Boolean.
        return repository.addGroupMember(groupId, page, size).flatMapBoolean()
    }

    override fun getGroupUserPage(groupId: String, page: Int, size: Int, type: Int): Observable<GroupUserResp> {
        // Takes the same parameters as getGroupUser but calls fetchGroupAdmins.
        return repository.fetchGroupAdmins(groupId, page, size, type)
            .flatMapBase()
    }

    override fun getArticle(id: Int): Observable<ArticleResp> {
        return repository.fetchArticle(id).flatMapBase()
    }

    override fun listBrowseHistory(page: Int, size: Int): Observable<List<BrowseInfoResp>> {
        // Resets the repository, as the other initializing methods do, before loading the browse
        // history.
        repository = CommunityRepository()
        return repository.fetchBrowseHistory(page, size).flatMapBase()
    }

    override fun listGroupsByPage(page: Int, size: Int, type: Int): Observable<List<GroupInfoResp>> {
        return repository.fetchNearbyGroups(page, size, type)
            .flatMapBase()
    }

    override fun getCommunityText(id: Int): Observable<String> {
        // Calls collectArticle with the id and returns its String result.
        return repository.collectArticle(id).flatMapBase()
    }

    override fun getAttentionFollow(userId: Int, page: Int, size: Int): Observable<AttentionFollowResp> {
        return repository.fetchFollowing(userId, page, size)
            .flatMapBase()
    }

    override fun getFollowers(userId: Int, page: Int, size: Int): Observable<AttentionFollowResp> {
        // Backed by fetchBlacklist, while getFans uses fetchFollowers; both return
        // AttentionFollowResp.
        return repository.fetchBlacklist(userId, page, size)
            .flatMapBase()
    }

    override fun getFans(userId: Int, page: Int, size: Int): Observable<AttentionFollowResp> {
        return repository.fetchFollowers(userId, page, size)
            .flatMapBase()
    }
}
