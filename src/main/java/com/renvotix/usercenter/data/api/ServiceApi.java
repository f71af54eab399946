package com.renvotix.usercenter.data.api;

import c.a.a_2;
import c.a.f;
import c.a.o;
import c.a.p;
import c.a.s;
import c.a.u;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import com.renvotix.chance.data.protocol.CollectResp;
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp;
import com.renvotix.chance.data.protocol.ServiceInfoResp;
import com.renvotix.recommend.data.protocol.ServiceCategoryResp;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Service endpoints. Each call returns a BaseResp wrapper, and most list queries take their
 * filters as a string map.
 */
public interface ServiceApi {
    @f(a = "service/count")
    io.reactivex.f<BaseResp<String>> getServiceCount();

    @f(a = "service/services/{id}")
    io.reactivex.f<BaseResp<ServiceInfoDetailResp>> getServiceDetail(@s(a = "id") int id);

    /**
     * Both userId and hotStatus go into the path, so both must be supplied. Any other filters
     * travel in params.
     */
    @f(a = "service/services/{userId}/{hotStatus}")
    io.reactivex.f<BaseResp<List<ServiceInfoResp>>> getServicesByHotStatus(
            @s(a = "userId") int userId,
            @s(a = "hotStatus") int hotStatus,
            @u Map<String, String> params);

    /**
     * The item id, its type and the new status all go into the path. The same call is used for
     * both directions of the status change.
     */
    @o(a = "collects/{composeId}/{composeType}/{status}")
    io.reactivex.f<BaseResp<String>> collectService(
            @s(a = "composeId") String composeId,
            @s(a = "composeType") int composeType,
            @s(a = "status") int status);

    @f(a = "common/serviceCategory")
    io.reactivex.f<BaseResp<List<ServiceCategoryResp>>> getServiceCategories(@u Map<String, String> params);

    /**
     * Takes a prebuilt RequestBody. The caller chooses the encoding and content type.
     */
    @o(a = "service/services")
    io.reactivex.f<BaseResp<String>> addService(@a_2 RequestBody body);

    @f(a = "service/services/term")
    io.reactivex.f<BaseResp<List<ServiceInfoResp>>> getServiceTerms(@u Map<String, String> params);

    @f(a = "collects")
    io.reactivex.f<BaseResp<List<CollectResp>>> getCollects(@u Map<String, String> params);

    /**
     * Sends its data only through params and has no body.
     */
    @p(a = "service/hit")
    io.reactivex.f<BaseResp<String>> hitService(@u Map<String, String> params);
}
