package com.renvotix.recommend.presenter.view;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * The chat screen: what the chat presenter tells it, and what its input panel asks of it.
 */
public interface ChatView {
    void showToast2(String msg);

    void clearMessages();

    /** A message of this conversation came or was sent; null when only the statuses changed. */
    void onNewMessage(TIMMessage message);

    /** A page of older messages, newest first. */
    void onHistoryMessages(List<TIMMessage> messages);

    /**
     * Sending this message failed with the given code and log text.
     */
    void onMessageSendError(int errorCode, String errorLog, TIMMessage message);

    /** A message of this conversation was recalled. */
    void onMessageUpdated(TIMMessageLocator locator);

    /**
     * Gets the conversation's stored draft to refill the input.
     */
    void onDraftLoaded(TIMMessageDraft draft);

    /**
     * The input panel actions below are called from the panel's buttons.
     */
    void sendText();

    void pickImage();

    void takePhoto();

    void pickFile();

    void startVoiceRecord();

    void onVoiceSend();

    void openVideoRecord();

    /**
     * Called while the user types.
     */
    void sendTypingStatus();
}
