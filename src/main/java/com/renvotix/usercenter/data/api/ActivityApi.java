/*
 * Declares the Retrofit endpoints for areas and activities: looking up, listing, searching,
 * creating and updating activities, reading sign-ups, and placing a payment pre-order. Each method
 * returns an RxJava Observable wrapping a BaseResp, so a call does nothing until a caller
 * subscribes to it. Paths are relative, so they resolve against the base URL of whichever Retrofit
 * instance builds this interface.
 */
package com.renvotix.usercenter.data.api;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import io.reactivex.Observable;
import com.welrevan.ktl.provider.data.ActivityInfoResp;
import com.welrevan.ktl.provider.data.AreaResp;
import com.welrevan.ktl.provider.data.PreOrderResult;
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp;

import java.util.List;
import java.util.Map;

public interface ActivityApi {
    @GET("common/areas")
    Observable<BaseResp<List<AreaResp>>> getAreas();

    @GET("act/activityDetail/{id}")
    Observable<BaseResp<HuodongDetailResp>> getActivityDetail(@Path("id") String id);

    /**
     * The status is a path segment, not a query parameter, and each entry of params is appended as
     * a query parameter.
     */
    @GET("act/activities/{status}")
    Observable<BaseResp<List<ActivityInfoResp>>> getActivities(
            @Path("status") String status,
            @QueryMap Map<String, String> params);

    /**
     * With FormUrlEncoded, each entry of bodyMap is sent as a form field in the body, and
     * updateActivity sends the same shape with PUT.
     */
    @FormUrlEncoded
    @POST("act/activity")
    Observable<BaseResp<ActivityInfoResp>> createActivity(@FieldMap Map<String, Object> bodyMap);

    @GET("act/signs/{activityId}")
    Observable<BaseResp<HuodongDetailResp>> getActivitySigns(
            @Path("activityId") String activityId,
            @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("act/activity")
    Observable<BaseResp<ActivityInfoResp>> updateActivity(@FieldMap Map<String, Object> bodyMap);

    /**
     * The forwardedFor value goes out as an X-Forwarded-For header, and params go in the query
     * string rather than in a body.
     */
    @POST("wechat/pay/preOrder")
    Observable<BaseResp<PreOrderResult>> payPreOrder(
            @Header("X-Forwarded-For") String forwardedFor,
            @QueryMap Map<String, Object> params);

    @GET("act/hots")
    Observable<BaseResp<List<ActivityInfoResp>>> getHotActivities(@QueryMap Map<String, String> params);

    @GET("act/activities")
    Observable<BaseResp<List<ActivityInfoResp>>> listActivities(@QueryMap Map<String, String> params);

    @GET("act/search")
    Observable<BaseResp<List<ActivityInfoResp>>> searchActivities(@QueryMap Map<String, String> params);
}
