/*
 * Registers the six routes of the activity group. loadInto fills the map ARouter passes in, keyed
 * by full path, with a RouteMeta giving the route type, the target class, the path again and the
 * group name. ARouter finds this class through the root table and calls it the first time a path
 * in this group is asked for.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.activitycenter.provider.ActivityProviderImpl;
import com.renvotix.activitycenter.ui.activity.CreateHuodongActivity;
import com.renvotix.activitycenter.ui.activity.FullMapActivity;
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity;
import com.renvotix.activitycenter.ui.activity.PayDetailActivity;
import com.renvotix.activitycenter.ui.activity.RichTextActivity;
import java.util.Map;

/**
 * The routes of group "activity", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The trailing -1 and Integer.MIN_VALUE are the priority and extras @Route takes when
        // neither is set. The null means no parameter-type map is given.
        atlas.put("/activity/createActivity", RouteMeta.build(RouteType.ACTIVITY, CreateHuodongActivity.class, "/activity/createActivity", "activity", null, -1, -2147483648));
        atlas.put("/activity/huodongDetail", RouteMeta.build(RouteType.ACTIVITY, HuoDongDetailActivity.class, "/activity/huodongDetail", "activity", null, -1, -2147483648));
        atlas.put("/activity/payDetail", RouteMeta.build(RouteType.ACTIVITY, PayDetailActivity.class, "/activity/payDetail", "activity", null, -1, -2147483648));
        atlas.put("/activity/richText", RouteMeta.build(RouteType.ACTIVITY, RichTextActivity.class, "/activity/richText", "activity", null, -1, -2147483648));
        atlas.put("/activity/pathFullMap", RouteMeta.build(RouteType.ACTIVITY, FullMapActivity.class, "/activity/pathFullMap", "activity", null, -1, -2147483648));
        // This is a PROVIDER route, so navigating to it yields a service object and does not start
        // a screen.
        atlas.put("/activity/provider", RouteMeta.build(RouteType.PROVIDER, ActivityProviderImpl.class, "/activity/provider", "activity", null, -1, -2147483648));
    }
}
