// Stand-in for the Tencent IM SDK's TIMGroupPendencyItem: a request to join a group, left for its owner and admins.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMCallBack;

public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    private final String requestMsg;
    private final long addTime;

    public TIMGroupPendencyItem(String groupId, String fromUser, String requestMsg, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.requestMsg = requestMsg;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    /** Seconds since the epoch. */
    public long getAddTime() {
        return addTime;
    }

    /** Lets the user into the group (owner and admins only). */
    public void accept(String msg, TIMCallBack callBack) {
        ImCloud.report(ImCloud.decide(this, true), callBack);
    }

    /** Turns the request down (owner and admins only). */
    public void refuse(String msg, TIMCallBack callBack) {
        ImCloud.report(ImCloud.decide(this, false), callBack);
    }
}
