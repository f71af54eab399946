package com.renvotix.recommend.model

import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage

/**
 * A message of the app's own kind, such as the typing notice; its custom element holds the kind's
 * name.
 */
class CustomMessage(message: TIMMessage) : Message(message) {

    enum class Type { TYPING, INVALID }

    /**
     * Null when the first element is not custom; an unknown name gives INVALID rather than null.
     */
    val type: Type? = (message.getElement(0) as? TIMCustomElem)?.let { elem ->
        Type.values().firstOrNull { it.name == String(elem.data) } ?: Type.INVALID
    }

    constructor(type: Type) : this(TIMMessage().also { message ->
        message.addElement(TIMCustomElem().also { it.data = type.name.toByteArray() })
    })
}
