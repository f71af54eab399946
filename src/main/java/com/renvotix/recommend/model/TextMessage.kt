/*
 * Text message. The constructor builds a single text element from an editor's contents, and
 * getString reads every element back in order, keeping only the text ones.
 */
package com.renvotix.recommend.model

import android.content.Context
import android.text.Editable
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/**
 * A text message.
 */
class TextMessage(message: TIMMessage) : Message(message) {

    constructor(text: Editable) : this(TIMMessage().also { message ->
        message.addElement(TIMTextElem().also { it.text = text.toString() })
    })

    /** The text this message carries. */
    fun getString(context: Context): String = getString(List(message.elementCount.toInt()) { message.getElement(it) }, context)

    companion object {
        /**
         * The text the elements carry, joined; other elements add nothing.
         */
        @JvmStatic
        fun getString(elems: List<TIMElem>, context: Context): String {
            val text = StringBuilder()
            // Elements that are not text are skipped, so a message of text "Hi", a picture and
            // text "!" gives "Hi!"; a message with no elements gives an empty string.
            for (elem in elems) if (elem is TIMTextElem) text.append(elem.text)
            return text.toString()
        }
    }
}
