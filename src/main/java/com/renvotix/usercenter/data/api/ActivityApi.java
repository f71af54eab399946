package com.renvotix.usercenter.data.api;

import c.a.d;
import c.a.e;
import c.a.f;
import c.a.i;
import c.a.o;
import c.a.p;
import c.a.s;
import c.a.u;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import com.welrevan.ktl.provider.data.ActivityInfoResp;
import com.welrevan.ktl.provider.data.AreaResp;
import com.welrevan.ktl.provider.data.PreOrderResult;
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp;

import java.util.List;
import java.util.Map;

/**
 * Activity endpoints. Create and update send a field map, while the list queries use string maps.
 */
public interface ActivityApi {
    @f(a = "common/areas")
    io.reactivex.f<BaseResp<List<AreaResp>>> getAreas();

    @f(a = "act/activityDetail/{id}")
    io.reactivex.f<BaseResp<HuodongDetailResp>> getActivityDetail(@s(a = "id") String id);

    /**
     * The status is sent as a string path segment, not as an int.
     */
    @f(a = "act/activities/{status}")
    io.reactivex.f<BaseResp<List<ActivityInfoResp>>> getActivities(
            @s(a = "status") String status,
            @u Map<String, String> params);

    /**
     * Create and update share the path "act/activity" and differ only in their annotation. The
     * returned ActivityInfoResp reflects the saved activity.
     */
    @e
    @o(a = "act/activity")
    io.reactivex.f<BaseResp<ActivityInfoResp>> createActivity(@d Map<String, Object> bodyMap);

    @f(a = "act/signs/{activityId}")
    io.reactivex.f<BaseResp<HuodongDetailResp>> getActivitySigns(
            @s(a = "activityId") String activityId,
            @u Map<String, String> params);

    @e
    @p(a = "act/activity")
    io.reactivex.f<BaseResp<ActivityInfoResp>> updateActivity(@d Map<String, Object> bodyMap);

    /**
     * The caller supplies the X-Forwarded-For header value itself, and params here take Object
     * values rather than strings.
     */
    @o(a = "wechat/pay/preOrder")
    io.reactivex.f<BaseResp<PreOrderResult>> payPreOrder(
            @i(a = "X-Forwarded-For") String forwardedFor,
            @u Map<String, Object> params);

    @f(a = "act/hots")
    io.reactivex.f<BaseResp<List<ActivityInfoResp>>> getHotActivities(@u Map<String, String> params);

    /**
     * Not the same as getActivities: this path has no status segment, and getActivityFeed uses
     * "act/getActivities".
     */
    @f(a = "act/activities")
    io.reactivex.f<BaseResp<List<ActivityInfoResp>>> listActivities(@u Map<String, String> params);

    @f(a = "act/search")
    io.reactivex.f<BaseResp<List<ActivityInfoResp>>> searchActivities(@u Map<String, String> params);
}
