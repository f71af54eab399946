// Stand-in for the Tencent IM SDK's TIMGroupPendencyListGetSucc: one page of join requests.
package com.tencent.imsdk.ext.group;

import java.util.List;

public class TIMGroupPendencyListGetSucc {
    private final TIMGroupPendencyMeta pendencyMeta;
    private final List<TIMGroupPendencyItem> pendencies;

    public TIMGroupPendencyListGetSucc(TIMGroupPendencyMeta pendencyMeta, List<TIMGroupPendencyItem> pendencies) {
        this.pendencyMeta = pendencyMeta;
        this.pendencies = pendencies;
    }

    public TIMGroupPendencyMeta getPendencyMeta() {
        return pendencyMeta;
    }

    public List<TIMGroupPendencyItem> getPendencies() {
        return pendencies;
    }
}
