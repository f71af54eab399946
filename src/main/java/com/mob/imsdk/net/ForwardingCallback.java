/*
 * Callback that turns a successful user map into an IMUser for the wrapped listener, and passes
 * errors on after the base handling.
 */
package com.mob.imsdk.net;

import com.mob.imsdk.impl.UserMapper;
import com.mob.imsdk.model.IMUser;

import java.util.HashMap;

final class ForwardingCallback extends ResultCallback {
    final ResultCallback delegate;

    ForwardingCallback(ResultCallback listener) {
        delegate = listener;
    }

    @Override
    protected void handleError(int code, Throwable t) {
        super.handleError(code, t);
        if (delegate != null) {
            delegate.onError(code, t);
        }
    }

    @Override
    protected void handleSuccess(Object res) {
        // If the cast or the parse throws, ResultCallback.onSuccess catches it and the delegate
        // receives onError with -2.
        IMUser user = UserMapper.parseUser((HashMap<String, Object>) res);
        if (delegate != null) {
            delegate.onSuccess(user);
        }
    }
}
