/*
 * Turns each connectivity broadcast into a numeric network type and passes it to
 * ImConnection.onNetworkChanged. IMSDKImpl.startConnectivityMonitor registers this receiver for
 * CONNECTIVITY_ACTION only.
 */
package com.mob.imsdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.mob.imsdk.net.ImServiceRegistry;

@SuppressWarnings("deprecation")
class ConnectivityReceiver extends BroadcastReceiver {

    final IMSDKImpl owner;

    ConnectivityReceiver(IMSDKImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no intent or an empty action are dropped before anything else runs.
        if (intent == null)
            return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        ImServiceRegistry.getInstance().a(
                context.getPackageName() + " action: " + action);

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Starts at 0, and 0 is what ImConnection receives for any name not matched below,
            // including null, because equalsIgnoreCase(null) is false. Matching ignores case, so
            // "WIFI" gives 1 and "4g" gives 4.
            int netType = 0;
            String net = com.mob.tools.c.d.a(context).z();
            ImServiceRegistry.getInstance().a(
                    "service receiver network " + net);
            if ("wifi".equalsIgnoreCase(net)) {
                netType = 1;
            } else if ("4G".equalsIgnoreCase(net)) {
                netType = 4;
            } else if ("3G".equalsIgnoreCase(net)) {
                netType = 3;
            } else if ("2G".equalsIgnoreCase(net)) {
                netType = 2;
            }
            ImConnection.getInstance().onNetworkChanged(netType);
        }
    }

}
