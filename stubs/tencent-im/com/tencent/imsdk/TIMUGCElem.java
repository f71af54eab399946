// Stand-in for the Tencent IM SDK's TIMUGCElem: a recorded video from a local file, with its cover picture.
package com.tencent.imsdk;

public class TIMUGCElem extends TIMElem {
    private String videoPath = "";
    private String coverPath = "";
    private TIMUGCVideo video = new TIMUGCVideo();

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public TIMUGCVideo getVideo() {
        return video;
    }

    public void setVideo(TIMUGCVideo video) {
        this.video = video;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.UGC;
    }
}
