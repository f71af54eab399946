package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.impl.ActivityApiImpl;
import com.renvotix.usercenter.service.ActivityApi;

/**
 * Module that provides ActivityApi through its implementation ActivityApiImpl.
 */
public final class AppModule {
    public ActivityApi cast(ActivityApiImpl impl) {
        // Returns the same object typed as ActivityApi, so callers depend on the interface only.
        return impl;
    }
}
