/*
 * Supplies area lists and paged activity lists to callers of ActivityProvider by delegating to an
 * ActivityApi. Each request first assigns a new ActivityApiImpl to activityService and then calls
 * it. init only stores the given context.
 */
package com.renvotix.activitycenter.provider

import android.content.Context
import com.welrevan.ktl.provider.ActivityProvider
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.data.AreaResp
import com.renvotix.usercenter.service.ActivityApi
import com.renvotix.usercenter.impl.ActivityApiImpl
import io.reactivex.Observable

class ActivityProviderImpl : ActivityProvider {

    lateinit var activityService: ActivityApi

    private var context: Context? = null


    override fun getAreas(): Observable<List<AreaResp>> {
        activityService = ActivityApiImpl()
        return activityService.listAreas()
    }

    /**
     * areaId, page and pageSize pass unchanged to listMyActivities.
     */
    override fun getActivities(areaId: Int, page: Int, pageSize: Int): Observable<List<ActivityInfoResp>> {
        activityService = ActivityApiImpl()
        return activityService.listMyActivities(areaId, page, pageSize)
    }

    override fun init(context: Context?) {
        this.context = context
    }

}
