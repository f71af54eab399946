package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.impl.ServiceApiImpl;
import com.renvotix.usercenter.service.ServiceApi;

/**
 * Module that provides ServiceApi through its implementation ServiceApiImpl.
 */
public final class ServiceApiModule {
    public ServiceApi cast(ServiceApiImpl impl) {
        // Returns the same object typed as ServiceApi, so callers depend on the interface only.
        return impl;
    }
}
