/*
 * Implements ActivityApi by handing each call's arguments to one ActivityRepository method and
 * returning that observable after flatMapBase. Only listAreas and listMyActivities create the
 * repository, so one of them must run before any other method. Each of their calls swaps in a
 * fresh instance, which all later calls then share.
 */
package com.renvotix.usercenter.impl

import com.welrevan.ktl.baselibrary.ext.flatMapBase
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.data.AreaResp
import com.welrevan.ktl.provider.data.PreOrderResult
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp
import com.renvotix.usercenter.service.ActivityApi
import com.renvotix.usercenter.data.api2.ActivityRepository
import io.reactivex.Observable

class ActivityApiImpl : ActivityApi {

    /**
     * Public lateinit field. Reading it before listAreas, listMyActivities or an outside
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var repository: ActivityRepository

    override fun listAreas(): Observable<List<AreaResp>> {
        // Replaces any earlier repository, so the other methods use this new instance from now on.
        repository = ActivityRepository()
        return repository.fetchAreas().flatMapBase()
    }

    override fun listActivities(page: Int, size: Int): Observable<List<ActivityInfoResp>> =
        repository.fetchActivities(page, size).flatMapBase()

    override fun listActivitiesPage(id: Int, page: Int, size: Int): Observable<List<ActivityInfoResp>> =
        repository.fetchActivitiesById(id, page, size).flatMapBase()

    override fun createActivity(req: CreateActivityReq): Observable<ActivityInfoResp> =
        repository.createActivity(req).flatMapBase()

    override fun getActivityDetail(id: String): Observable<HuodongDetailResp> =
        repository.fetchHuodongDetail(id).flatMapBase()

    override fun listActivitiesByKeyword(key: String, page: Int, size: Int): Observable<List<ActivityInfoResp>> =
        repository.searchActivities(key, page, size).flatMapBase()

    override fun preOrder(productId: String, price: String, quantity: Int): Observable<PreOrderResult> =
        repository.createPreOrder(productId, price, quantity).flatMapBase()

    override fun listMyActivities(userId: Int, page: Int, size: Int): Observable<List<ActivityInfoResp>> {
        // Same reset as in listAreas; once this has run, the remaining methods can be called.
        repository = ActivityRepository()
        return repository.fetchUserActivities(userId, page, size).flatMapBase()
    }

    override fun updateActivity(req: CreateActivityReq): Observable<ActivityInfoResp> =
        repository.updateActivity(req).flatMapBase()

    /**
     * Calls fetchHuodongComments rather than fetchHuodongDetail, passing the id with page and
     * size.
     */
    override fun getActivityDetailPage(id: String, page: Int, size: Int): Observable<HuodongDetailResp> =
        repository.fetchHuodongComments(id, page, size).flatMapBase()
}
