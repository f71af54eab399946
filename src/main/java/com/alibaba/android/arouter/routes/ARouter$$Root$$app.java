/*
 * Maps each group name to the class that holds that group's routes, so ARouter loads a group's
 * paths only when a path in it is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The app's route groups, in the form arouter-compiler generates for a module.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Six groups are listed. A group that is not listed here cannot be found through this
        // table.
        routes.put("activity", ARouter$$Group$$activity.class);
        routes.put("chance", ARouter$$Group$$chance.class);
        routes.put("recommend", ARouter$$Group$$recommend.class);
        routes.put("userCenter", ARouter$$Group$$userCenter.class);
        routes.put("contacts", ARouter$$Group$$contacts.class);
        routes.put("appCenter", ARouter$$Group$$appCenter.class);
    }
}
