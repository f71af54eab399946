/*
 * Handler callback built by UserMapper.notifySuccess that delivers one result to a
 * ResultCallback's onSuccess. Any exception thrown by the callback is kept off the handler's
 * thread.
 */
package com.mob.imsdk.impl;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.ResultCallback;
import com.mob.imsdk.net.ImServiceRegistry;

final class SuccessNotifyCallback implements Handler.Callback {

    /**
     * Raw type, so any result object passes without a type check here; notifySuccess's generic
     * signature is what keeps callback and result matched.
     */
    final ResultCallback callback;
    final Object result;

    SuccessNotifyCallback(ResultCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        try {
            this.callback.onSuccess(result);
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
        return false;
    }

}
