package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.eightbitlab.rxbus.Bus
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import com.renvotix.recommend.R
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.model.FriendshipInfo
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.recommend.ui.activity.ChatActivity
import com.welrevan.ktl.provider.model.ImMsgNumberEvent
import java.util.Observable
import java.util.Observer

/**
 * The messages tab: the signed-in user's IM conversations, newest first, each with its unread
 * count; a tap opens the chat. The list follows MessageEvent, and the total unread count goes to
 * the main screen's badge as ImMsgNumberEvent.
 */
class ConversationFragment : Fragment(), Observer {
    private val conversations = ArrayList<TIMConversation>()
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
                val unread = TIMConversationExt(conversation).unreadMessageNum
                row.findViewById<TextView>(R.id.mNameTv).text = nameOf(conversation)
                row.findViewById<TextView>(R.id.mLastMsgTv).text = if (conversation.type == TIMConversationType.Group) "群聊" else "单聊"
                row.findViewById<TextView>(R.id.mUnreadTv).apply {
                    text = if (unread > 99) "99+" else unread.toString()
                    visibility = if (unread > 0) View.VISIBLE else View.GONE
                }
                return row
            }
        }
        val list = view.findViewById<ListView>(R.id.mConversationLv)
        list.adapter = adapter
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
        conversations.addAll(TIMManagerExt.getInstance().conversationList)
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
        Bus.send(ImMsgNumberEvent(conversations.map { TIMConversationExt(it).unreadMessageNum }.sum()))
    }

    private fun nameOf(conversation: TIMConversation): String = when (conversation.type) {
        TIMConversationType.Group -> GroupInfo.getInstance().getGroupName(conversation.peer).ifEmpty { conversation.peer }
        else -> FriendshipInfo.getInstance().getProfile(conversation.peer)?.name ?: conversation.peer
    }
}
