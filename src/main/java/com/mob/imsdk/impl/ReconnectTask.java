/*
 * Runnable that IMSDKImpl.onUserChanged queues for a new user. It calls ImDataApi.getCommunicator,
 * then has the delegate, if one is set, fetch users with a null argument.
 */
package com.mob.imsdk.impl;

import com.mob.imsdk.net.ImDataApi;

class ReconnectTask implements Runnable {
    final IMSDKImpl owner;

    ReconnectTask(IMSDKImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImDataApi.getCommunicator();
        if (owner.delegate != null) {
            owner.delegate.fetchUsers(null);
        }
    }
}
