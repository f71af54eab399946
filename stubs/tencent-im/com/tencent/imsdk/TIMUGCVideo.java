// Stand-in for the Tencent IM SDK's TIMUGCVideo: the facts of a recorded video.
package com.tencent.imsdk;

public class TIMUGCVideo {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
