/*
 * Builds ServiceApi requests for categories, detail, collect lists, paged service lists and a
 * summary, and sends an id or a JSON body for single-entry calls. Page, size and id values are
 * stringified into a new HashMap, some values go to ServiceApi as direct arguments, and JSON
 * strings are wrapped as a request body. The class holds no fields, so each call stands alone.
 */
package com.renvotix.usercenter.data.api2

import com.welrevan.ktl.baselibrary.data.net.RetrofitFactory
import com.welrevan.ktl.baselibrary.data.protocol.BaseResp
import com.renvotix.chance.data.protocol.CollectResp
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.recommend.data.protocol.ServiceCategoryResp
import com.renvotix.usercenter.data.api.ServiceApi
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.HashMap

/**
 * Each method builds a fresh ServiceApi proxy from the shared RetrofitFactory and returns the call
 * without subscribing, so nothing is sent until the caller subscribes.
 */
class ServiceRepository {

    /**
     * An empty map is still passed, so no query values are added here.
     */
    fun fetchServiceCategories(): Observable<BaseResp<List<ServiceCategoryResp>>> {
        val map = HashMap<String, String>()
        return RetrofitFactory.instance
            .create(ServiceApi::class.java)
            .getServiceCategories(map)
    }

    fun fetchServiceDetail(newsId: Int): Observable<BaseResp<ServiceInfoDetailResp>> {
        return RetrofitFactory.instance
            .create(ServiceApi::class.java)
            .getServiceDetail(newsId)
    }

    /**
     * userId goes in the map with the paging values, e.g. (5, 1, 20) gives {userId=5, page=1,
     * size=20}.
     */
    fun fetchCollectList(
        userId: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<CollectResp>>> {
        val map = HashMap<String, String>()
        map["userId"] = userId.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()

        return RetrofitFactory.instance
            .create(ServiceApi::class.java)
            .getCollects(map)
    }

    /**
     * type and hotStatus are passed as direct arguments; only page and size go in the map.
     */
    fun fetchServiceInfoList(
        type: Int,
        hotStatus: Int,
        page: Int
        ,
        size: Int
    ): Observable<BaseResp<List<ServiceInfoResp>>> {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(ServiceApi::class.java)
            .getServicesByHotStatus(type, hotStatus, map)
    }

    /**
     * All three values go to collectService unchanged as separate arguments, with no map.
     */
    fun fetchComposeResult(
        composeId: String,
        composeValue: Int,
        composeType: Int
    ): Observable<BaseResp<String>> {
        return RetrofitFactory.instance
            .create(ServiceApi::class.java).collectService(composeId, composeValue, composeType)
    }

    fun fetchSummary(): Observable<BaseResp<String>> {
        return RetrofitFactory.instance
            .create(ServiceApi::class.java).getServiceCount()
    }

    /**
     * The id is sent as the single map entry "id", e.g. 42 gives {id=42}.
     */
    fun removeItem(id: Int): Observable<BaseResp<String>> {
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        return RetrofitFactory.instance
            .create(ServiceApi::class.java).hitService(map)
    }

    /**
     * The JSON string is sent unchanged and unvalidated; the charset in the media type makes
     * OkHttp encode it as UTF-8.
     */
    fun postJson(json: String): Observable<BaseResp<String>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return RetrofitFactory.instance
            .create(ServiceApi::class.java)
            .addService(requestBody)
    }

    // the second argument is not sent
    fun fetchServiceInfoByIcId(
        icId: Int,
        hotStatus: Int,
        page: Int,
        size: Int
    ): Observable<BaseResp<List<ServiceInfoResp>>> {
        // icId is stringified into the map together with page and size.
        val map = HashMap<String, String>()
        map["icId"] = icId.toString()
        map["page"] = page.toString()
        map["size"] = size.toString()
        return RetrofitFactory.instance
            .create(ServiceApi::class.java)
            .getServiceTerms(map)
    }
}
