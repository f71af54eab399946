/*
 * Declares a single paged listing that emits a List of User, taking magnification then pageSize.
 */
package com.renvotix.usercenter.service;

import com.welrevan.ktl.provider.data.User;

import io.reactivex.Observable;

import java.util.List;

public interface UserListApi {

    Observable<List<User>> listUsers(int magnification, int pageSize);

}
