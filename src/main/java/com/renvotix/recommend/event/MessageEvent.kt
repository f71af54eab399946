package com.renvotix.recommend.event

import com.eightbitlab.rxbus.Bus
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt
import com.welrevan.ktl.provider.model.ImMsgNumberEvent
import java.util.Observable

/**
 * Passes every message that reaches or leaves the signed-in user to its observers, one
 * notification per message (null when only statuses changed), and recalls as their
 * TIMMessageLocator. After each message the unread total goes to the main screen's badge.
 */
class MessageEvent private constructor() : Observable(), TIMMessageListener, TIMMessageRevokedListener {

    /**
     * Listens to the SDK's messages and returns the config with the recall listener added.
     */
    fun init(config: TIMUserConfig): TIMUserConfig {
        TIMManager.getInstance().addMessageListener(this)
        val msgConfig = TIMUserConfigMsgExt(config)
        msgConfig.setMessageRevokedListener(this)
        return msgConfig
    }

    override fun onNewMessages(messages: List<TIMMessage>): Boolean {
        for (message in messages) onNewMessage(message)
        // false lets the SDK pass the same messages on to any further message listener.
        return false
    }

    fun onNewMessage(message: TIMMessage?) {
        setChanged()
        notifyObservers(message)
        // Runs once per message, so a batch of 3 messages sends 3 totals.
        sendUnreadTotal()
    }

    /** The signed-in user's unread count over all conversations, as ImMsgNumberEvent. */
    fun sendUnreadTotal() {
        // Sum over all conversations: unread counts 3, 0 and 2 send 5, and no conversations send
        // 0.
        Bus.send(ImMsgNumberEvent(TIMManagerExt.getInstance().conversationList.map { TIMConversationExt(it).unreadMessageNum }.sum()))
    }

    override fun onMessageRevoked(locator: TIMMessageLocator) {
        // Observers get a TIMMessageLocator here and a TIMMessage or null from onNewMessage, so
        // they check the argument's type.
        setChanged()
        notifyObservers(locator)
    }

    companion object {
        private val instance = MessageEvent()

        @JvmStatic
        fun getInstance() = instance
    }
}
