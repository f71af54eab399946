/*
 * Implements ServiceApi by passing each call's arguments to a ServiceRepository method and
 * returning its observable after flatMapBase. Nothing here assigns the repository, so it must be
 * set from outside before any method is called.
 */
package com.renvotix.usercenter.impl

import com.welrevan.ktl.baselibrary.ext.flatMapBase
import com.renvotix.chance.data.protocol.CollectResp
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.recommend.data.protocol.ServiceCategoryResp
import com.renvotix.usercenter.service.ServiceApi
import com.renvotix.usercenter.data.api2.ServiceRepository
import io.reactivex.Observable

class ServiceApiImpl : ServiceApi {

    /**
     * Public lateinit field; calling any method before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: ServiceRepository

    override fun listServiceCategories(): Observable<List<ServiceCategoryResp>> =
        repository.fetchServiceCategories().flatMapBase()

    override fun getServiceInfoDetail(id: Int): Observable<ServiceInfoDetailResp> =
        repository.fetchServiceDetail(id).flatMapBase()

    override fun listCollects(type: Int, page: Int, size: Int): Observable<List<CollectResp>> =
        repository.fetchCollectList(type, page, size).flatMapBase()

    override fun listServiceInfos(icId: Int, type: Int, page: Int, size: Int): Observable<List<ServiceInfoResp>> =
        repository.fetchServiceInfoList(icId, type, page, size).flatMapBase()

    /**
     * Sends the raw json string through postJson and returns a String.
     */
    override fun getServiceText(json: String): Observable<String> =
        repository.postJson(json).flatMapBase()

    override fun getServiceTextPage(composeId: String, page: Int, size: Int): Observable<String> =
        repository.fetchComposeResult(composeId, page, size).flatMapBase()

    override fun getServiceSummary(): Observable<String> =
        repository.fetchSummary().flatMapBase()

    /**
     * Calls removeItem with the id and returns its String outcome.
     */
    override fun getServiceStatus(id: Int): Observable<String> =
        repository.removeItem(id).flatMapBase()

    /**
     * Takes the same parameters as listServiceInfos but calls fetchServiceInfoByIcId.
     */
    override fun listServiceInfosByType(icId: Int, type: Int, page: Int, size: Int): Observable<List<ServiceInfoResp>> =
        repository.fetchServiceInfoByIcId(icId, type, page, size).flatMapBase()
}
