package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.activitycenter.provider.ActivityProviderImpl;
import java.util.Map;

/**
 * The routes of group "activity", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/activity/provider", RouteMeta.build(RouteType.PROVIDER, ActivityProviderImpl.class, "/activity/provider", "activity", null, -1, -2147483648));
    }
}
