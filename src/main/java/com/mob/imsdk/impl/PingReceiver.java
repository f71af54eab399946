/*
 * Receiver for two broadcasts handled for ImConnection. PING posts message 4 to its handler, which
 * ImHandlerCallback turns into ImConnection.ping. CHECK_IP refreshes the network id and schedules
 * the next check.
 */
package com.mob.imsdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** @see ImConnection */
class PingReceiver extends BroadcastReceiver {
    final ImConnection owner;

    PingReceiver(ImConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.mob.push.intent.PING".equals(action)) {
            // With no handler yet, the ping is skipped, not queued.
            if (null != owner.handler) {
                owner.handler.sendEmptyMessage(4);
            }
        } else if ("com.mob.push.intent.CHECK_IP".equals(action)) {
            owner.refreshNetworkId();
            owner.scheduleCheckIp();
        }
    }
}
