// Stand-in for the Tencent IM SDK's TIMGroupPendencyMeta: how many join requests are unread.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyMeta {
    private final long unReadCount;

    public TIMGroupPendencyMeta(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getUnReadCount() {
        return unReadCount;
    }
}
