package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.yhs.ui.Login2Activity;
import com.renvotix.yhs.ui.LoginPhoneCodeActivity;
import com.renvotix.yhs.ui.MainActivity;
import java.util.Map;

/**
 * The routes of group "appCenter", in the form arouter-compiler generates. The sign-in asked for
 * from inside the app opens Login2Activity, the login screen with a back button.
 */
public class ARouter$$Group$$appCenter implements IRouteGroup {
    /**
     * "appCenter" is the first path segment and the group of all three routes.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/appCenter/login", RouteMeta.build(RouteType.ACTIVITY, Login2Activity.class, "/appCenter/login", "appCenter", null, -1, -2147483648));
        // A third path segment doesn't start a new group, so this route still loads with
        // appCenter.
        atlas.put("/appCenter/login/code", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneCodeActivity.class, "/appCenter/login/code", "appCenter", null, -1, -2147483648));
        atlas.put("/appCenter/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/appCenter/main", "appCenter", null, -1, -2147483648));
    }
}
