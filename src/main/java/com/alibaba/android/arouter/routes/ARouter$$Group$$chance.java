/*
 * Registers the two screen routes of the chance group, myChance and publicChance, into the map
 * ARouter hands over. Each key is the full path, which is repeated inside its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.chance.ui.activity.MyChanceActivity;
import com.renvotix.chance.ui.activity.PublicChanceActivity;
import java.util.Map;

/**
 * The routes of group "chance", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$chance implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both entries use the same default priority of -1 and extras of Integer.MIN_VALUE.
        atlas.put("/chance/myChance", RouteMeta.build(RouteType.ACTIVITY, MyChanceActivity.class, "/chance/myChance", "chance", null, -1, -2147483648));
        atlas.put("/chance/publicChance", RouteMeta.build(RouteType.ACTIVITY, PublicChanceActivity.class, "/chance/publicChance", "chance", null, -1, -2147483648));
    }
}
