// Stand-in for the Tencent IM SDK's TIMGroupManager: joining, leaving and dissolving groups.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Leaves a join request with the group's owner and admins. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        ImCloud.report(ImCloud.applyJoin(groupId, reason), callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        ImCloud.report(ImCloud.quit(groupId), callBack);
    }

    /** Dissolves the group; only its owner may. */
    public void deleteGroup(String groupId, TIMCallBack callBack) {
        ImCloud.report(ImCloud.dissolve(groupId), callBack);
    }
}
