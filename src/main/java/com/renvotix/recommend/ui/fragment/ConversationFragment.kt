/*
 * Keeps one list, conversations, that the inline ArrayAdapter reads by position and that refresh
 * empties and refills from the IM SDK. refresh runs on onResume and whenever MessageEvent notifies
 * this Observer. It also shows the empty view, asks MessageEvent to send the unread total, and
 * requests profiles for one-to-one peers not yet in names. onUserProfiles stores those names and
 * redraws, so a row can first show the raw peer id and later the name. Registration with
 * MessageEvent lasts from onViewCreated to onDestroyView.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import com.renvotix.recommend.R
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.group.FriendshipManagerPresenter
import com.renvotix.recommend.model.*
import com.renvotix.recommend.presenter.view.FriendshipView
import com.renvotix.recommend.ui.activity.ChatActivity
import java.util.Observable
import java.util.Observer

/**
 * The messages tab: the signed-in user's IM conversations, newest first, each with the other
 * party's name, its last message and its unread count; a tap opens the chat. The list follows
 * MessageEvent, and each refresh sends the unread total to the main screen's badge.
 */
class ConversationFragment : Fragment(), Observer, FriendshipView {
    private val conversations = ArrayList<TIMConversation>()
    /**
     * Names fetched by loadProfiles, keyed by peer id. nameOf reads them only when FriendshipInfo
     * has no profile.
     */
    private val names = HashMap<String, String>()
    private lateinit var adapter: ArrayAdapter<TIMConversation>
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_conversation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyView = view.findViewById(R.id.mEmptyTv)
        adapter = object : ArrayAdapter<TIMConversation>(requireContext(), R.layout.item_conversation, conversations) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = convertView ?: layoutInflater.inflate(R.layout.item_conversation, parent, false)
                val conversation = conversations[position]
                // Read on each bind, so the count is whatever the SDK holds when the row is drawn.
                val unread = TIMConversationExt(conversation).unreadMessageNum
                row.findViewById<TextView>(R.id.mNameTv).text = nameOf(conversation)
                row.findViewById<TextView>(R.id.mLastMsgTv).text = lastOf(conversation)
                row.findViewById<TextView>(R.id.mUnreadTv).apply {
                    // For example, 150 unread shows 99+, 7 shows 7, and 0 hides the badge.
                    text = if (unread > 99) "99+" else unread.toString()
                    visibility = if (unread > 0) View.VISIBLE else View.GONE
                }
                return row
            }
        }
        val list = view.findViewById<ListView>(R.id.mConversationLv)
        list.adapter = adapter
        // Opens the chat with the conversation's peer and type and the same name the row shows.
        list.setOnItemClickListener { _, _, position, _ ->
            val conversation = conversations[position]
            ChatActivity.launch(requireContext(), conversation.peer, conversation.type, nameOf(conversation))
        }
        MessageEvent.getInstance().addObserver(this)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun update(o: Observable?, arg: Any?) {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MessageEvent.getInstance().deleteObserver(this)
    }

    private fun refresh() {
        conversations.clear()
        // The SDK list is copied in its own order; the adapter sees the change only after the
        // notify below.
        conversations.addAll(TIMManagerExt.getInstance().conversationList)
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
        MessageEvent.getInstance().sendUnreadTotal()
        // Only one-to-one peers not yet in names are asked for, so a peer whose profile has
        // already come back is not fetched again.
        val unnamed = conversations.filter { it.type == TIMConversationType.C2C && it.peer !in names }.map { it.peer }
        if (unnamed.isNotEmpty()) FriendshipManagerPresenter(this).loadProfiles(unnamed)
    }

    override fun onUserProfiles(profiles: List<TIMUserProfile>?) {
        // A null reply still redraws, leaving those rows on their peer id.
        profiles?.forEach { names[it.identifier] = FriendProfile(it).name }
        adapter.notifyDataSetChanged()
    }

    /** The last message's text; a picture, file, voice or video as the word for its kind. */
    private fun lastOf(conversation: TIMConversation): String {
        // Takes at most one latest message; a conversation with none shows an empty line.
        val last = TIMConversationExt(conversation).getLastMsgs(1).firstOrNull() ?: return ""
        return when (val message = MessageFactory.getMessage(last)) {
            is TextMessage -> message.getString(requireContext())
            is ImageMessage -> "[图片]"
            is FileMessage -> "[文件]"
            is VoiceMessage -> "[语音]"
            is UGCMessage -> "[视频]"
            else -> ""
        }
    }

    private fun nameOf(conversation: TIMConversation): String = when (conversation.type) {
        // A group whose cached name is empty shows its peer id.
        TIMConversationType.Group -> GroupInfo.getInstance().getGroupName(conversation.peer).ifEmpty { conversation.peer }
        else -> FriendshipInfo.getInstance().getProfile(conversation.peer)?.name ?: names[conversation.peer] ?: conversation.peer
    }
}
