/*
 * Declares activity operations that each return an RxJava Observable: area listing, activity lists
 * (plain, paged, by keyword and listMyActivities), creating and updating from a CreateActivityReq,
 * detail lookups yielding HuodongDetailResp, and a preOrder call yielding a PreOrderResult.
 */
package com.renvotix.usercenter.service;

import com.welrevan.ktl.provider.data.ActivityInfoResp;
import com.welrevan.ktl.provider.data.AreaResp;
import com.welrevan.ktl.provider.data.PreOrderResult;
import com.renvotix.activitycenter.data.protocol.CreateActivityReq;
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp;

import io.reactivex.Observable;

import java.util.List;

public interface ActivityApi {

    Observable<List<AreaResp>> listAreas();

    /**
     * page comes before pageSize here, while the other paged lists below put page last.
     */
    Observable<List<ActivityInfoResp>> listActivities(int page, int pageSize);

    //创建活动
    Observable<ActivityInfoResp> createActivity(CreateActivityReq createActivityReq);

    //活动详情
    Observable<HuodongDetailResp> getActivityDetail(String id);

    //活动列表
    Observable<List<ActivityInfoResp>> listActivitiesPage(int magnification, int pageSize, int page);

    Observable<List<ActivityInfoResp>> listActivitiesByKeyword(String keyword, int pageSize, int page);

    Observable<PreOrderResult> preOrder(String items, String payType, int accept);

    Observable<List<ActivityInfoResp>> listMyActivities(int magnification, int pageSize, int page);

    /**
     * Takes the same CreateActivityReq as createActivity and answers with an ActivityInfoResp.
     */
    Observable<ActivityInfoResp> updateActivity(CreateActivityReq createActivityReq);

    Observable<HuodongDetailResp> getActivityDetailPage(String accept, int magnification, int pageSize);
}
