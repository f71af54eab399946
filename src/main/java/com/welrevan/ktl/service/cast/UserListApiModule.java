package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.impl.UserApiImpl;
import com.renvotix.usercenter.service.UserListApi;

/**
 * Module that provides UserListApi through its implementation UserApiImpl.
 */
public final class UserListApiModule {
    public UserListApi cast(UserApiImpl impl) {
        // Returns the same object typed as UserListApi, so callers depend on the interface only.
        return impl;
    }
}
