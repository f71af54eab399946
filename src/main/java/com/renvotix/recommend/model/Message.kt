package com.renvotix.recommend.model

import android.os.Environment
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.ext.message.TIMMessageExt
import java.io.File

/**
 * A chat message as the chat screen lists it: the IM message, who sent it, and what the list shows
 * beside it.
 */
abstract class Message(val message: TIMMessage) {
    /** The sender's nickname and avatar, once their profile is loaded. */
    var name: String = ""
    var headUrl: String = ""

    /** A note shown under the message, such as why it failed. */
    var desc: String = ""

    /** Whether the list shows the time above this message. */
    var hasTime = false

    /**
     * Empty when the message has no sender.
     */
    val sender: String
        get() = message.sender ?: ""

    val isSendFail: Boolean
        get() = message.status() == TIMMessageStatus.SendFail

    /**
     * The time shows when the message before it is missing or more than five minutes older.
     */
    fun setHasTime(previous: TIMMessage?) {
        // Timestamps are in seconds: a gap of exactly 300 shows no time, a gap of 301 does.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300
    }

    /** Deletes the message from this user's copy of the conversation. */
    fun remove() {
        TIMMessageExt(message).remove()
    }

    /** Saves what the message carries to the downloads folder; only pictures and files carry any. */
    open fun save() {
    }

    /** Copies a file the message carries into the downloads folder under its own name. */
    protected fun saveFile(path: String) {
        val source = File(path)
        // A missing source file copies nothing and raises no error.
        if (!source.exists()) return
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The result of mkdirs is not checked; if the folder cannot be made, the copy below
        // throws.
        dir.mkdirs()
        // Overwrite is on, so a downloaded file with the same name is replaced.
        source.copyTo(File(dir, source.name), true)
    }
}
