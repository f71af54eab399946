/*
 * Declares the Retrofit endpoints for services: counting, detail, lists by hot status or search
 * terms, categories, adding a service, collecting items and listing collects, and recording a hit.
 * Every method returns a cold RxJava Observable of BaseResp. Data is sent in path segments, a
 * query map, or a raw RequestBody.
 */
package com.renvotix.usercenter.data.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import io.reactivex.Observable;
import com.renvotix.chance.data.protocol.CollectResp;
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp;
import com.renvotix.chance.data.protocol.ServiceInfoResp;
import com.renvotix.recommend.data.protocol.ServiceCategoryResp;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface ServiceApi {
    @GET("service/count")
    Observable<BaseResp<String>> getServiceCount();

    @GET("service/services/{id}")
    Observable<BaseResp<ServiceInfoDetailResp>> getServiceDetail(@Path("id") int id);

    /**
     * Both userId and hotStatus are int path segments, and params add any further query
     * parameters.
     */
    @GET("service/services/{userId}/{hotStatus}")
    Observable<BaseResp<List<ServiceInfoResp>>> getServicesByHotStatus(
            @Path("userId") int userId,
            @Path("hotStatus") int hotStatus,
            @QueryMap Map<String, String> params);

    /**
     * All three values go in the path as given and no body is sent, and the reply is a bare
     * string.
     */
    @POST("collects/{composeId}/{composeType}/{status}")
    Observable<BaseResp<String>> collectService(
            @Path("composeId") String composeId,
            @Path("composeType") int composeType,
            @Path("status") int status);

    @GET("common/serviceCategory")
    Observable<BaseResp<List<ServiceCategoryResp>>> getServiceCategories(@QueryMap Map<String, String> params);

    /**
     * The RequestBody is passed through as built, so the caller sets its media type.
     */
    @POST("service/services")
    Observable<BaseResp<String>> addService(@Body RequestBody body);

    @GET("service/services/term")
    Observable<BaseResp<List<ServiceInfoResp>>> getServiceTerms(@QueryMap Map<String, String> params);

    @GET("collects")
    Observable<BaseResp<List<CollectResp>>> getCollects(@QueryMap Map<String, String> params);

    /**
     * This is a PUT that carries its data only as query parameters, with no body.
     */
    @PUT("service/hit")
    Observable<BaseResp<String>> hitService(@QueryMap Map<String, String> params);
}
