/*
 * Registers the ten routes of the recommend group: eight screens and two PROVIDER services.
 * loadInto only puts into the map ARouter passes in, keyed by full path, so a second put with the
 * same key would replace the first. The two provider paths also appear in the providers table,
 * which keys them by interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvotix.recommend.provider.RecommendProviderImpl;
import com.renvotix.recommend.provider.UserProviderImpl;
import com.renvotix.recommend.ui.activity.ChangeAddressActivity;
import com.renvotix.recommend.ui.activity.ChatActivity;
import com.renvotix.recommend.ui.activity.CreateNormalGroupActivity;
import com.renvotix.recommend.ui.activity.GroupProfile2Activity;
import com.renvotix.recommend.ui.activity.MessageRootActivity;
import com.renvotix.recommend.ui.activity.PublicDynamicActivity;
import java.util.Map;

/**
 * The routes of group "recommend", in the form arouter-compiler generates.
 */
public class ARouter$$Group$$recommend implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/recommend/provider", RouteMeta.build(RouteType.PROVIDER, RecommendProviderImpl.class, "/recommend/provider", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/changeAddress", RouteMeta.build(RouteType.ACTIVITY, ChangeAddressActivity.class, "/recommend/changeAddress", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/recommend/chat", "recommend", null, -1, -2147483648));
        // groupDetail and clubDetail, on the next line, both open GroupProfile2Activity. They
        // differ only in their key and in the path held in the RouteMeta.
        atlas.put("/recommend/groupDetail", RouteMeta.build(RouteType.ACTIVITY, GroupProfile2Activity.class, "/recommend/groupDetail", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/clubDetail", RouteMeta.build(RouteType.ACTIVITY, GroupProfile2Activity.class, "/recommend/clubDetail", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/createNormalGroup", RouteMeta.build(RouteType.ACTIVITY, CreateNormalGroupActivity.class, "/recommend/createNormalGroup", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/publicDynamic", RouteMeta.build(RouteType.ACTIVITY, PublicDynamicActivity.class, "/recommend/publicDynamic", "recommend", null, -1, -2147483648));
        atlas.put("/recommend/messageRoot", RouteMeta.build(RouteType.ACTIVITY, MessageRootActivity.class, "/recommend/messageRoot", "recommend", null, -1, -2147483648));
        // SearchPeopleActivity is named here by its fully qualified class name rather than through
        // an import.
        atlas.put("/recommend/searchPeople", RouteMeta.build(RouteType.ACTIVITY, com.renvotix.recommend.ui.activity.SearchPeopleActivity.class, "/recommend/searchPeople", "recommend", null, -1, -2147483648));
        // This is the group's second PROVIDER entry. It shares the group with the screens, so it
        // is loaded along with them.
        atlas.put("/recommend/userProvider", RouteMeta.build(RouteType.PROVIDER, UserProviderImpl.class, "/recommend/userProvider", "recommend", null, -1, -2147483648));
    }
}
