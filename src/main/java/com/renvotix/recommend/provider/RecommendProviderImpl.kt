/*
 * Implements RecommendProvider. The four network methods each build a new CommunityApiImpl, store
 * it in recommendService and return that call's Observable unchanged, so the caller's subscription
 * does the work. Group profiles and the blocked check instead read the local GroupInfo and
 * FriendshipInfo singletons synchronously. init only keeps the context.
 */
package com.renvotix.recommend.provider

import android.content.Context
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.BrowseInfoResp
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.GroupProfile
import com.welrevan.ktl.provider.data.GroupTag
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.renvotix.recommend.model.FriendshipInfo
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.usercenter.service.CommunityApi
import com.renvotix.usercenter.impl.CommunityApiImpl
import io.reactivex.Observable

/**
 * Description:服务接口实现类
 */
class RecommendProviderImpl : RecommendProvider {
    private var context: Context? = null
    /**
     * Each network method assigns this before reading it. Reading it from outside before any of
     * those calls has run throws UninitializedPropertyAccessException, because it is lateinit.
     */
    lateinit var recommendService: CommunityApi

    override fun getIndustryCategories(): Observable<List<IndustryCategoryResp>> {
        recommendService = CommunityApiImpl()
        return recommendService.listIndustryCategories()
    }

    override fun getBrowseInfos(page: Int, size: Int): Observable<List<BrowseInfoResp>> {
        recommendService = CommunityApiImpl()
        return recommendService.listBrowseHistory(page, size)
    }

    override fun getDynamics(type: Int, status: Int, keywords: Int): Observable<List<DynamicResp>> {
        recommendService = CommunityApiImpl()
        return recommendService.listDynamicsPage(type, status, keywords)
    }

    override fun getRecommendText(composeId: String, type: Int): Observable<String> {
        recommendService = CommunityApiImpl()
        return recommendService.getGroupText(composeId, type)
    }

    override fun getGroupProfiles(type: GroupTag): MutableList<GroupProfile> {
        // Returns synchronously from the GroupInfo singleton, with no Observable and no network
        // call.
        return GroupInfo.getInstance().getPublicGroupListByType(type)
    }

    override fun init(context: Context?) {
        this.context = context
    }

    override fun isBlocked(userId: String): Boolean {
        // The result is whatever FriendshipInfo reports from isFriend for this userId.
        return FriendshipInfo.getInstance().isFriend(userId)
    }

}
