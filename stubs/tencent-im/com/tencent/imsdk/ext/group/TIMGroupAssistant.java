// Stand-in for the Tencent IM SDK's TIMGroupAssistant: the signed-in user's groups as synced at sign-in.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.ImCloud;

import java.util.List;

public class TIMGroupAssistant {
    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    /** The given groups the user is in, or all of them when groupIds is null. */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        return ImCloud.groupsOf(groupIds);
    }
}
