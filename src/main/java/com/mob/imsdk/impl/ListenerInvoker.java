/*
 * Invocation handler behind the proxy built in IMSDKImpl.startConnectivityMonitor. Each proxied
 * call goes to every entry of statusListeners or messageListeners, chosen by the interface that
 * declares the method. For each entry it hands a separate callback to com.mob.tools.c.n.a.
 * Throwables are caught, and null is returned, which matches the void listener methods.
 */
package com.mob.imsdk.impl;

import com.mob.imsdk.MessageListener;
import com.mob.imsdk.StateListener;
import com.mob.imsdk.net.ImServiceRegistry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

class ListenerInvoker implements InvocationHandler {

    final IMSDKImpl owner;

    ListenerInvoker(IMSDKImpl owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        try {
            Class<?> clazz = method.getDeclaringClass();
            if (clazz == StateListener.class) {
                // The map is iterated as it stands at call time. Every listener gets its own
                // callback sharing the same method and args array.
                for (Map.Entry<String, StateListener> entry : IMSDKImpl.statusListeners
                        .entrySet()) {
                    com.mob.tools.c.n.a(0, new StatusNotifyCallback(this, method, entry, args));
                }
            } else if (clazz == MessageListener.class) {
                for (Map.Entry<String, MessageListener> entry : IMSDKImpl.messageListeners
                        .entrySet()) {
                    com.mob.tools.c.n.a(0, new MessageNotifyCallback(this, method, entry,
                            args));
                }
            }
        } catch (Throwable t) {
            ImServiceRegistry.getInstance()
                    .a(t);
        }
        return null;
    }

}
