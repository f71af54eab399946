package com.mob.imsdk;

import com.mob.imsdk.model.IMMessage;

import java.util.List;

/**
 * Gets new messages in batches and conversation changes keyed by conversation id.
 */
public interface MessageListener {

    /**
     * 收到消息时回调
     * @param messageList 消息列表
     */
    void onMessagesReceived(List<IMMessage> messageList);

    /**
     * 会话更新时回调
     * @param conversationId 会话id
     * @param op 操作
     */
    void onConversationUpdated(String conversationId, String op);

}
