/*
 * Startup task queued by the IMSDKImpl constructor. Under IMSDKImpl.lock it restores the stored
 * user into the static fields and resumes the connection. When nothing usable is stored, it
 * instead reports status 3 with reason 6. Both branches call startConnectivityMonitor, so the
 * dispatcher exists before that report is sent.
 */
package com.mob.imsdk.impl;

import android.text.TextUtils;

import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.net.ImServiceRegistry;
import com.mob.imsdk.net.LocalStore;

import java.util.HashMap;

class UserInitTask implements java.lang.Runnable {
    final IMSDKImpl owner;

    UserInitTask(IMSDKImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            IMSDKImpl.lock.lock();
            HashMap<String, Object> local = LocalStore.getUser();
            IMUser user = UserMapper.parseUser(local);
            String myMuid = UserMapper.getMuidFromMap(local);
            // Both a parsed user and a non-empty muid are needed, so a stored map without "muid"
            // counts as not signed in. parseUser has already saved the user through ImDataManager.
            // The fields are set before onUserChanged, which reads userId to open the database.
            if (user != null && !TextUtils.isEmpty(myMuid)) {
                IMSDKImpl.muid = myMuid;
                IMSDKImpl.currentUser = user;
                IMSDKImpl.userId = user.getId();
                owner.onUserChanged(null);
                owner.startConnectivityMonitor();
                ImConnection.getInstance().resume();
                ImServiceRegistry.getInstance().a(
                        "user init success muid = " + IMSDKImpl.muid + ", userId = "
                                + IMSDKImpl.userId);
            } else {
                owner.startConnectivityMonitor();
                // Depends on startConnectivityMonitor having just set dispatcher, because
                // sendConnectStatus skips a null dispatcher.
                UserMapper.sendConnectStatus(owner.dispatcher,
                        3,
                        6,
                        "{\"user not login\"}");
            }
        } finally {
            IMSDKImpl.lock.unlock();
        }
    }
}
