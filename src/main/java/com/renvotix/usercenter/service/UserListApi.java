package com.renvotix.usercenter.service;

import com.welrevan.ktl.provider.data.User;

import io.reactivex.f;

import java.util.List;

/**
 * Paged user listing; magnification is passed through as given.
 */
public interface UserListApi {

    f<List<User>> listUsers(int magnification, int pageSize);

}
