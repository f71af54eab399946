package com.renvotix.usercenter.data.api;

import c.a.f;
import c.a.u;

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp;
import com.welrevan.ktl.provider.data.User;

import java.util.List;
import java.util.Map;

/**
 * Lists people, filtered by the entries in params.
 */
public interface PeopleApi {
    @f(a = "user/peoples")
    io.reactivex.f<BaseResp<List<User>>> getPeoples(@u Map<String, String> params);
}
