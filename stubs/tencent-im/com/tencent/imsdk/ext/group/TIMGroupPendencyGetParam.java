// Stand-in for the Tencent IM SDK's TIMGroupPendencyGetParam: which page of join requests to fetch.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyGetParam {
    long timestamp;
    long numPerPage = 10;

    /** Requests added before this time (seconds); 0 starts from the newest. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getNumPerPage() {
        return numPerPage;
    }
}
