/*
 * Picture message. The path constructor builds a one-element IM message at level 0 when isOri is
 * set and at level 1 otherwise, and save copies the first element's file into the downloads
 * folder.
 */
package com.renvotix.recommend.model

import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage

/**
 * A picture message, sent as the original (isOri) or compressed.
 */
class ImageMessage(message: TIMMessage) : Message(message) {

    constructor(path: String, isOri: Boolean) : this(TIMMessage().also { message ->
        message.addElement(TIMImageElem().also {
            it.path = path
            it.level = if (isOri) 0 else 1
        })
    })

    override fun save() {
        saveFile((message.getElement(0) as TIMImageElem).path)
    }
}
