package com.renvotix.recommend.model

import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage

/**
 * Wraps an IM message in the chat message class of its first element; null for messages the chat
 * does not show.
 */
object MessageFactory {
    @JvmStatic
    fun getMessage(message: TIMMessage?): Message? {
        // No message, or one with no elements, gives null, just as a kind the chat does not show
        // does.
        if (message == null || message.elementCount == 0L) return null
        // Only the first element's type picks the class; later elements do not change it.
        return when (message.getElement(0).type) {
            TIMElemType.Text -> TextMessage(message)
            TIMElemType.Image -> ImageMessage(message)
            TIMElemType.Sound -> VoiceMessage(message)
            TIMElemType.File -> FileMessage(message)
            TIMElemType.UGC -> UGCMessage(message)
            TIMElemType.Custom -> CustomMessage(message)
            else -> null
        }
    }
}
