/*
 * Wraps an IM message whose first element is a file; built from a path, "/sdcard/a/report.pdf"
 * gets the file name "report.pdf".
 */
package com.renvotix.recommend.model

import com.tencent.imsdk.TIMFileElem
import com.tencent.imsdk.TIMMessage
import java.io.File

/**
 * A file message.
 */
class FileMessage(message: TIMMessage) : Message(message) {

    constructor(path: String) : this(TIMMessage().also { message ->
        message.addElement(TIMFileElem().also {
            it.path = path
            it.fileName = File(path).name
        })
    })

    override fun save() {
        // Assumes element 0 is a TIMFileElem; any other first element makes the cast throw.
        saveFile((message.getElement(0) as TIMFileElem).path)
    }
}
