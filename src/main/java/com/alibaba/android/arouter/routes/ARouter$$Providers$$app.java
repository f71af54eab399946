/*
 * Maps three service interfaces, keyed by fully qualified name, to the classes that implement
 * them, so navigation(Class) can find a service without a path. Each RouteMeta holds the same path
 * and group as the matching PROVIDER entry in its route group, so both lookups reach one class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.renvotix.activitycenter.provider.ActivityProviderImpl;
import com.renvotix.recommend.provider.RecommendProviderImpl;
import com.renvotix.recommend.provider.UserProviderImpl;
import java.util.Map;

/**
 * The services the modules offer each other, found with navigation(Class), in the form
 * arouter-compiler generates for a module.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.welrevan.ktl.provider.ActivityProvider", RouteMeta.build(RouteType.PROVIDER, ActivityProviderImpl.class, "/activity/provider", "activity", null, -1, -2147483648));
        providers.put("com.welrevan.ktl.provider.RecommendProvider", RouteMeta.build(RouteType.PROVIDER, RecommendProviderImpl.class, "/recommend/provider", "recommend", null, -1, -2147483648));
        // UserProviderImpl sits under the recommend group at /recommend/userProvider and has no
        // group of its own.
        providers.put("com.welrevan.ktl.provider.UserProvider", RouteMeta.build(RouteType.PROVIDER, UserProviderImpl.class, "/recommend/userProvider", "recommend", null, -1, -2147483648));
    }
}
