/*
 * Declares one Retrofit endpoint that fetches a list of users, with each entry of params sent as a
 * query parameter.
 */
package com.renvotix.usercenter.data.api;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import io.reactivex.Observable;
import com.welrevan.ktl.provider.data.User;

import java.util.List;
import java.util.Map;

public interface PeopleApi {
    @GET("user/peoples")
    Observable<BaseResp<List<User>>> getPeoples(@QueryMap Map<String, String> params);
}
