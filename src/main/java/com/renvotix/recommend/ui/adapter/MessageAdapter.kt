/*
 * Binds one chat row per Message, using a single layout for every kind. Each part of a recycled
 * row (time, bubble side, sender, picture, content, status) is set on every call, so nothing
 * carries over from the message it showed before. The content comes from the message's kind: text
 * as it is, and files, voice and video as a tag plus a file name or a length. Pictures are loaded
 * by Glide from the first element's path.
 */
package com.renvotix.recommend.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tencent.imsdk.TIMFileElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMUGCElem
import com.renvotix.recommend.R
import com.renvotix.recommend.model.FileMessage
import com.renvotix.recommend.model.ImageMessage
import com.renvotix.recommend.model.Message
import com.renvotix.recommend.model.TextMessage
import com.renvotix.recommend.model.UGCMessage
import com.renvotix.recommend.model.VoiceMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The chat's message rows: the time above a message that starts a new stretch, the sender, and the
 * message as text or picture; own messages sit on the right, a failed one says so.
 */
class MessageAdapter(context: Context, private val resource: Int, private val messages: List<Message>) :
    ArrayAdapter<Message>(context, resource, messages) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val message = messages[position]
        val time = view.findViewById<TextView>(R.id.mTimeTv)
        time.visibility = if (message.hasTime) View.VISIBLE else View.GONE
        // timestamp() counts seconds, so it is multiplied by 1000 for Date's milliseconds. The
        // text is set even when the time is hidden.
        time.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(message.message.timestamp() * 1000))
        view.findViewById<LinearLayout>(R.id.mBubbleLl).gravity = if (message.message.isSelf) Gravity.END else Gravity.START
        // Own messages show no sender; others show the name, or the sender id when the name is
        // empty.
        view.findViewById<TextView>(R.id.mSenderTv).text = if (message.message.isSelf) "" else message.name.ifEmpty { message.sender }
        val image = view.findViewById<ImageView>(R.id.mImageIv)
        image.visibility = if (message is ImageMessage) View.VISIBLE else View.GONE
        if (message is ImageMessage) Glide.with(context).load((message.message.getElement(0) as TIMImageElem).path).into(image)
        // Each kind reads its first element. An image message falls to the else branch, so it has
        // empty text beside its picture.
        view.findViewById<TextView>(R.id.mContentTv).text = when (message) {
            is TextMessage -> message.getString(context)
            is FileMessage -> "[文件] " + (message.message.getElement(0) as TIMFileElem).fileName
            is VoiceMessage -> "[语音] " + (message.message.getElement(0) as TIMSoundElem).duration + "\""
            is UGCMessage -> "[视频] " + (message.message.getElement(0) as TIMUGCElem).video.duration + "\""
            else -> ""
        }
        // A failed send shows its description or, if that is empty, a default failure text.
        view.findViewById<TextView>(R.id.mDescTv).text = if (message.isSendFail) message.desc.ifEmpty { "发送失败" } else message.desc
        return view
    }
}
