/*
 * Handler callback that calls one MessageListener method, chosen by ListenerInvoker, on the
 * listener in a single messageListeners entry, with the captured arguments.
 */
package com.mob.imsdk.impl;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.MessageListener;
import com.mob.imsdk.net.ImServiceRegistry;

import java.lang.reflect.Method;
import java.util.Map;

class MessageNotifyCallback implements Handler.Callback {
    final ListenerInvoker dispatcher;
    final Method method;
    final Map.Entry<String, MessageListener> entry;
    final Object[] args;

    MessageNotifyCallback(ListenerInvoker dispatcher, Method method,
                          Map.Entry<String, MessageListener> entry, Object[] args) {
        this.dispatcher = dispatcher;
        this.method = method;
        this.entry = entry;
        this.args = args;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // The listener is read from the entry only when this runs. An exception from the
            // listener arrives wrapped by reflection in InvocationTargetException, and is caught
            // and passed to ImServiceRegistry instead of reaching the handler's thread.
            method.invoke(entry.getValue(), args);
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
        return false;
    }
}
