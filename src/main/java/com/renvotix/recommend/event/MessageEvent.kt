package com.renvotix.recommend.event

import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt
import java.util.Observable

/**
 * Passes every message that reaches or leaves the signed-in user to its observers, one
 * notification per message (null when only statuses changed), and recalls as their
 * TIMMessageLocator.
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
        return false
    }

    fun onNewMessage(message: TIMMessage?) {
        setChanged()
        notifyObservers(message)
    }

    override fun onMessageRevoked(locator: TIMMessageLocator) {
        setChanged()
        notifyObservers(locator)
    }

    companion object {
        private val instance = MessageEvent()

        @JvmStatic
        fun getInstance() = instance
    }
}
