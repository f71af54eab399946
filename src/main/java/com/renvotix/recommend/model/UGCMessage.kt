/*
 * Video message. The constructor builds one UGC element that holds the local video path and cover
 * path, plus a video record carrying the given duration.
 */
package com.renvotix.recommend.model

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUGCElem
import com.tencent.imsdk.TIMUGCVideo

/**
 * A recorded video message with its cover picture and length.
 */
class UGCMessage(message: TIMMessage) : Message(message) {

    constructor(videoPath: String, coverPath: String, duration: Long) : this(TIMMessage().also { message ->
        message.addElement(TIMUGCElem().also {
            it.videoPath = videoPath
            it.coverPath = coverPath
            it.video = TIMUGCVideo().also { video -> video.duration = duration }
        })
    })
}
