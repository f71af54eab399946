package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.recommend.provider.RecommendProviderImpl;
import com.renvotix.recommend.provider.UserProviderImpl;
import java.util.Map;

/**
 * The routes of group "recommend", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$recommend implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/recommend/provider", RouteMeta.build(RouteType.PROVIDER, RecommendProviderImpl.class, "/recommend/provider", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/userProvider", RouteMeta.build(RouteType.PROVIDER, UserProviderImpl.class, "/recommend/userProvider", "recommend", null, -1, -2147483648));
    }
}
