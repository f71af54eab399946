/*
 * Registers the five screen routes of the userCenter group: home page, dynamic detail, update user
 * info, real-name auth and VIP centre. Each key is the full path, which RouteMeta repeats together
 * with the group name. A path's first segment must be userCenter for ARouter to look for it in
 * this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.usercenter.ui.activity.DynamicDetailActivity;
import com.renvotix.usercenter.ui.activity.HomePageActivity;
import com.renvotix.usercenter.ui.activity.RealAuthActivity;
import com.renvotix.usercenter.ui.activity.UpdateUserInfoActivity;
import com.renvotix.usercenter.ui.activity.VipCenterActivity;
import java.util.Map;

/**
 * The routes of group "userCenter", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$userCenter implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Like every other entry in the group, this one uses priority -1 and extras
        // Integer.MIN_VALUE, the values used when @Route sets neither.
        atlas.put("/userCenter/homePage", RouteMeta.build(RouteType.ACTIVITY, HomePageActivity.class, "/userCenter/homePage", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/dynamicDetail", RouteMeta.build(RouteType.ACTIVITY, DynamicDetailActivity.class, "/userCenter/dynamicDetail", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/updateUserInfo", RouteMeta.build(RouteType.ACTIVITY, UpdateUserInfoActivity.class, "/userCenter/updateUserInfo", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/realNameAuth", RouteMeta.build(RouteType.ACTIVITY, RealAuthActivity.class, "/userCenter/realNameAuth", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/vipCenter", RouteMeta.build(RouteType.ACTIVITY, VipCenterActivity.class, "/userCenter/vipCenter", "userCenter", null, -1, -2147483648));
    }
}
