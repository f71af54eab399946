package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.impl.UserCenterServiceImpl;
import com.renvotix.usercenter.service.UserCenterApi;

/**
 * Module that provides UserCenterApi through its implementation UserCenterServiceImpl.
 */
public final class UserCenterApiModule {
    public UserCenterApi cast(UserCenterServiceImpl impl) {
        // Returns the same object typed as UserCenterApi, so callers depend on the interface only.
        return impl;
    }
}
