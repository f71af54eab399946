package com.renvotix.recommend.group

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageExt
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.presenter.view.ChatView
import java.util.Observable
import java.util.Observer

/**
 * Runs one IM conversation for the chat screen: history, sending, typing notices, recalls and the
 * draft. While started it watches MessageEvent and passes on what belongs to its conversation,
 * marking it read.
 */
class ChatPresenter(private val view: ChatView, identify: String, type: TIMConversationType) : Observer {
    /**
     * Fixed for the presenter's life; a different peer needs a new presenter.
     */
    private val conversation: TIMConversation = TIMManager.getInstance().getConversation(type, identify)
    private var loadingHistory = false

    fun start() {
        // Stays registered until release; skipping release keeps this presenter and its view
        // receiving events.
        MessageEvent.getInstance().addObserver(this)
        loadHistory(null)
        val ext = TIMConversationExt(conversation)
        if (ext.hasDraft()) view.onDraftLoaded(ext.draft)
    }

    fun pause() {
        readMessages()
    }

    fun release() {
        MessageEvent.getInstance().deleteObserver(this)
    }

    /**
     * Loads the page older than message (the newest page when null); one load at a time.
     */
    fun loadHistory(message: TIMMessage?) {
        // A call while a page is loading is dropped, not queued.
        if (loadingHistory) return
        loadingHistory = true
        TIMConversationExt(conversation).getMessage(PAGE_SIZE, message, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {
                // Cleared on both outcomes, or no later page could ever load.
                loadingHistory = false
                view.showToast2(desc)
            }

            override fun onSuccess(messages: List<TIMMessage>) {
                loadingHistory = false
                view.onHistoryMessages(messages)
                // Only the newest page marks the conversation read; older pages do not.
                if (message == null) readMessages()
            }
        })
    }

    /**
     * The message shows at once; when the send settles, the list is refreshed, or the view hears
     * of the failure.
     */
    fun sendMessage(message: TIMMessage) {
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                view.onMessageSendError(code, desc, message)
            }

            override fun onSuccess(sent: TIMMessage) {
                // Null asks every observer, this one too, to refresh its list.
                MessageEvent.getInstance().onNewMessage(null)
            }
        })
        // Shown without waiting for the send to settle.
        MessageEvent.getInstance().onNewMessage(message)
    }

    /**
     * Typing notices reach the peer only while online and are not kept.
     */
    fun sendTyping(message: TIMMessage) {
        conversation.sendOnlineMessage(message, object : TIMValueCallBack<TIMMessage> {
            // A lost typing notice is not reported.
            override fun onError(code: Int, desc: String?) {}

            override fun onSuccess(sent: TIMMessage) {}
        })
    }

    fun revokeMessage(message: TIMMessage) {
        TIMConversationExt(conversation).revokeMessage(message, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                view.showToast2(desc)
            }

            override fun onSuccess() {
                MessageEvent.getInstance().onMessageRevoked(TIMMessageExt(message).messageLocator)
            }
        })
    }

    /**
     * Keeps the elements of message as the conversation's draft; null clears it.
     */
    fun saveDraft(message: TIMMessage?) {
        TIMConversationExt(conversation).setDraft(message?.let {
            val draft = TIMMessageDraft()
            // elementCount is a Long, so each index is narrowed for getElement.
            for (i in 0 until it.elementCount) draft.addElem(it.getElement(i.toInt()))
            draft
        })
    }

    override fun update(o: Observable?, arg: Any?) {
        when (arg) {
            null -> view.onNewMessage(null)
            is TIMMessage -> {
                val from: TIMConversation? = arg.conversation
                // Matched by type and peer; messages with no conversation, or from another one,
                // are ignored here.
                if (from != null && from.type == conversation.type && from.peer == conversation.peer) {
                    view.onNewMessage(arg)
                    readMessages()
                }
            }
            is TIMMessageLocator -> view.onMessageUpdated(arg)
        }
    }

    private fun readMessages() {
        // No callback is passed, so the outcome is not checked.
        TIMConversationExt(conversation).setReadMessage(null, null)
    }

    companion object {
        /**
         * Messages per history page.
         */
        private const val PAGE_SIZE = 20
    }
}
