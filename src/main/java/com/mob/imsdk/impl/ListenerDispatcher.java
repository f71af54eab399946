/*
 * The one listener object ImConnection talks to. Each MessageListener and StateListener call is
 * forwarded to the target set in IMSDKImpl.startConnectivityMonitor, a proxy that fans it out to
 * every registered listener. Calls made before a target is set are dropped. dispatchIntent unpacks
 * status and message intents into these same calls. UserMapper.sendConnectStatus builds such an
 * intent and calls dispatchIntent directly instead of broadcasting it.
 */
package com.mob.imsdk.impl;

import android.content.Context;
import android.content.Intent;

import com.mob.imsdk.MessageListener;
import com.mob.imsdk.StateListener;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.net.ImServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/** @see IMSDKImpl#startConnectivityMonitor() */
public final class ListenerDispatcher implements MessageListener, StateListener {

    private Object target;

    @Override
    public void onStart() {
        if (target != null) {
            ((StateListener) target).onStart();
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (target != null) {
            ((StateListener) target).onStateChanged(state);
        }
    }

    /**
     * 将广播意图分发给已设置的监听器
     * 
     * @param cxt
     *            上下文
     * @param intent
     *            待分发的广播意图
     */
    public final void dispatchIntent(Context cxt, Intent intent) {
        // intent must be non-null, because it is read here before any check.
        ImServiceRegistry.getInstance().a(
                "onReceive action: " + intent.getAction() + ", extras = "
                        + intent.getExtras());

        if (target == null) {
            return;
        }

        String action = intent.getAction();

        // 消息撤销
        if ("com.mob.im.intent.MSG_WITHDRAW".equals(action)) {
            // A withdraw becomes onConversationUpdated, with the "msgWithDraw" text as
            // conversation id and "id" as message id. Without "msgWithDraw" nothing is sent. The
            // chain below is not an else-branch, so this action is compared again there and
            // matches neither case.
            String obj = intent.getStringExtra("msgWithDraw");
            String id = intent.getStringExtra("id");
            if (obj != null) {
                onConversationUpdated(obj,id);
            }
        }

        if ("com.mob.im.intent.MESSAGE_RECEIVED".equals(action)) {
            List<IMMessage> msgs = (ArrayList<IMMessage>) intent
                    .getSerializableExtra("msg");
            if (msgs != null && msgs.size() > 0) {
                onMessagesReceived(msgs);
            }
        } else if ("com.mob.im.intent.CONNECT_STATUS_CHANGED".equals(action)) {
            int status = intent.getIntExtra("status", 0);
            String message = intent.getStringExtra("json");
            // Status 1 maps to onStart, 2 to onStop and 3 to onStateChanged. A missing status
            // reads as 0 and triggers nothing.
            if (status == 1) {
                onStart();
            } else if (status == 2) {
                onStop();
            } else if (status == 3) {
                int errorCode = intent.getIntExtra("reason", 0);
                // Reason 5 gives state 9002, and 2 or 6 gives 9001. Anything else, including a
                // missing reason read as 0, gives 9003. UserInitTask's not-logged-in report uses
                // reason 6, so listeners see 9001.
                switch (errorCode) {
                    case 5:
                        onStateChanged(9002);
                        break;
                    case 2:
                    case 6:
                        onStateChanged(9001);
                        break;
                    default:
                        onStateChanged(9003);
                        break;
                }
            }
        }
    }

    /**
     * The target must implement both MessageListener and StateListener, since the forwarding
     * methods cast it to one or the other.
     */
    public void setTarget(Object target) {
        this.target = target;
    }

    @Override
    public void onConversationUpdated(String conversationId,String messageId) {
        if (target != null) {
            ((MessageListener) target).onConversationUpdated(conversationId,messageId);
        }
    }

    @Override
    public void onMessagesReceived(List<IMMessage> messages) {
        if (target != null) {
            ((MessageListener) target).onMessagesReceived(messages);
        }
    }

    @Override
    public void onStop() {
        if (target != null) {
            ((StateListener) target).onStop();
        }
    }

}
