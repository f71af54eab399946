/*
 * Registers the two screen routes of the contacts group into the map ARouter passes in, keyed by
 * full path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.recommend.ui.activity.RelationshipManagerActivity;
import java.util.Map;

/**
 * The routes of group "contacts", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$contacts implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path lies in the contacts group, but its target class sits in the recommend package.
        // The route is found through this group because the path's first segment is contacts.
        atlas.put("/contacts/myAttention", RouteMeta.build(RouteType.ACTIVITY, RelationshipManagerActivity.class, "/contacts/myAttention", "contacts", null, -1, -2147483648));
        atlas.put("/contacts/morePeople", RouteMeta.build(RouteType.ACTIVITY, com.renvotix.contacts.ui.activity.MoreNearbyPeopleActivity.class, "/contacts/morePeople", "contacts", null, -1, -2147483648));
    }
}
