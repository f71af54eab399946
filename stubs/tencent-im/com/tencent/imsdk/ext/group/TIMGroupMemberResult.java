// Stand-in for the Tencent IM SDK's TIMGroupMemberResult: the outcome of inviting one user (1 added, 0 failed, 2 was
// a member already).
package com.tencent.imsdk.ext.group;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    public TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    public long getResult() {
        return result;
    }
}
