package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.impl.CommunityApiImpl;
import com.renvotix.usercenter.service.CommunityApi;

/**
 * Module that provides CommunityApi through its implementation CommunityApiImpl.
 */
public final class CommunityApiModule {
    public CommunityApi cast(CommunityApiImpl impl) {
        // Returns the same object typed as CommunityApi, so callers depend on the interface only.
        return impl;
    }
}
