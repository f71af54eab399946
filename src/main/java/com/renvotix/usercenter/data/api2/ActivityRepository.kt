/*
 * Turns activity-screen arguments into ActivityApi requests: area lists, paged activity lists, a
 * single activity's detail, creating or updating an activity, and a pre-order. Page, size and id
 * values are converted to strings and collected in a new HashMap on every call, while request
 * objects are flattened with objectToMap. createPreOrder is the one method that reads device
 * state, the IP address, at call time. The class has no fields, so calls do not depend on one
 * another or on their order.
 */
package com.renvotix.usercenter.data.api2

import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.data.net.RetrofitFactory
import com.welrevan.ktl.baselibrary.data.protocol.BaseResp
import com.welrevan.ktl.baselibrary.utils.IPUtils
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.data.AreaResp
import com.welrevan.ktl.provider.data.PreOrderResult
import com.welrevan.ktl.baselibrary.ext.objectToMap
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp
import com.renvotix.usercenter.data.api.ActivityApi
import io.reactivex.Observable
import java.util.HashMap

/**
 * Each method creates an ActivityApi proxy from the shared RetrofitFactory and returns the call
 * unsubscribed; the request starts only when the caller subscribes.
 */
class ActivityRepository {
    fun fetchAreas(): Observable<BaseResp<List<AreaResp>>> {
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .getAreas()
    }

    /**
     * Page and size are only stringified, so page 2, size 10 becomes {page=2, size=10}, and zero
     * or negative values pass through unchecked.
     */
    fun fetchActivities(
        page: Int,
        size: Int
    ): Observable<BaseResp<List<ActivityInfoResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .getHotActivities(map)
    }

    /**
     * The id is stringified and given to getActivities as its own argument, apart from the paging
     * map, so it never appears among the map's keys.
     */
    fun fetchActivitiesById(
        id: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<ActivityInfoResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .getActivities(id.toString(), map)
    }

    /**
     * The whole request is flattened by objectToMap, so which fields are sent depends on that
     * helper; updateActivity flattens the same request type the same way.
     */
    fun createActivity(req: CreateActivityReq): Observable<BaseResp<ActivityInfoResp>> {
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .createActivity(objectToMap(req))
    }

    fun fetchHuodongDetail(id: String): Observable<BaseResp<HuodongDetailResp>> {
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .getActivityDetail(id)
    }

    /**
     * activityId goes to getActivitySigns as a separate argument, with only page and size in the
     * map; the result is typed as HuodongDetailResp, the same as fetchHuodongDetail.
     */
    fun fetchHuodongComments(
        activityId: String,
        page: Int,
        size: Int
    ): Observable<BaseResp<HuodongDetailResp>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .getActivitySigns(activityId, map)
    }

    /**
     * 获取预订单信息
     */
    fun createPreOrder(
        productId: String,
        price: String,
        type: Int
    ): Observable<BaseResp<PreOrderResult>> {
        // 获取设备IP
        val ip = IPUtils.getIPAddress(BaseApplication.instance)
        // The IP is read as soon as createPreOrder runs, not on subscription, and goes to
        // payPreOrder as its own argument; the map is typed Any but holds only strings, e.g. type
        // 3 is stored as "3".
        val map = HashMap<String, Any>()
        map["productId"] =  productId
        map["price"] =  price
        map["type"] =  type.toString()
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .payPreOrder(ip,map)
    }


    /**
     * userId is sent inside the map next to the paging values, unlike fetchActivitiesById, which
     * passes its id separately.
     */
    fun fetchUserActivities(
        userId: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<ActivityInfoResp>>> {
        val map = HashMap<String, String>()
        map["userId"] = userId.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .listActivities(map)
    }

    fun updateActivity(req: CreateActivityReq): Observable<BaseResp<ActivityInfoResp>> {
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .updateActivity(objectToMap(req))
    }

    /**
     * The key is placed in the map exactly as given, with no trimming or emptiness check.
     */
    fun searchActivities(key:String,page: Int, size: Int): Observable<BaseResp<List<ActivityInfoResp>>> {
        val map = HashMap<String, String>()
        map["key"] = key
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance.create(ActivityApi::class.java)
            .searchActivities(map)
    }
}
