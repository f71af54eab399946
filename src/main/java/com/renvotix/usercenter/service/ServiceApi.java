/*
 * Declares service-platform operations as RxJava Observables: categories, service details by int
 * id, collect lists, paged service lists, and several String-valued lookups by id, by status or
 * with no argument at all.
 */
package com.renvotix.usercenter.service;

import com.renvotix.chance.data.protocol.CollectResp;
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp;
import com.renvotix.chance.data.protocol.ServiceInfoResp;
import com.renvotix.recommend.data.protocol.ServiceCategoryResp;

import io.reactivex.Observable;

import java.util.List;

public interface ServiceApi {

    //获取服务平台所有分类
    Observable<List<ServiceCategoryResp>> listServiceCategories();

    //获取服务详情
    Observable<ServiceInfoDetailResp> getServiceInfoDetail(int id);

    Observable<List<CollectResp>> listCollects(int type, int page, int pageSize);

    //服务列表
    Observable<List<ServiceInfoResp>> listServiceInfos(int categoryId, int status, int page, int pageSize);


    Observable<String> getServiceText(String id);

    /**
     * Extends getServiceText with status and name ints.
     */
    Observable<String> getServiceTextPage(String id, int status, int name);

    Observable<String> getServiceSummary();


    Observable<String> getServiceStatus(int status);

    /**
     * Same shape as listServiceInfos, with type standing where status is.
     */
    Observable<List<ServiceInfoResp>> listServiceInfosByType(int categoryId, int type, int page, int pageSize);

}
