// Stand-in for the Tencent IM SDK's TIMGroupManagerExt: group profiles, join requests, member options and invites.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** The full profiles of groups the user is in. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        ImCloud.details(groupIds, true, callBack);
    }

    /** The public profiles of any groups. */
    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        ImCloud.details(groupIds, false, callBack);
    }

    /** One page of the join requests the user left or may decide on, newest first. */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> callBack) {
        ImCloud.pendencies(param.getTimestamp(), param.getNumPerPage(), callBack);
    }

    /** Marks the join requests added up to this time (seconds) as read. */
    public void reportGroupPendency(long timestamp, TIMCallBack callBack) {
        ImCloud.reportPendencies(timestamp);
        ImCloud.report(ImCloud.signedIn(TIMManager.getInstance().getLoginUser()), callBack);
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        ImCloud.report(ImCloud.modifyMember(param.groupId, param.identifier, param.receiveMessageOpt), callBack);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        ImCloud.invite(groupId, members, callBack);
    }

    /** What to change about one member of a group. */
    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            receiveMessageOpt = opt;
        }
    }
}
