package com.renvotix.recommend.model

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem

/**
 * A voice message: the recorded file and its length in seconds.
 */
class VoiceMessage(message: TIMMessage) : Message(message) {

    /**
     * Length comes first and path second here, unlike the other message constructors.
     */
    constructor(duration: Long, path: String) : this(TIMMessage().also { message ->
        message.addElement(TIMSoundElem().also {
            it.path = path
            it.duration = duration
        })
    })
}
