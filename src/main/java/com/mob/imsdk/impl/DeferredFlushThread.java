/*
 * Background thread that calls ImConnection.accessConnect(owner, false, true) while it holds the
 * connection's lock.
 */
package com.mob.imsdk.impl;

import com.mob.imsdk.net.ImServiceRegistry;

import java.util.concurrent.TimeUnit;

class DeferredFlushThread extends Thread {
    final ImConnection owner;

    DeferredFlushThread(ImConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // If the lock is not free within 120 seconds, the call is skipped and not retried. The
            // finally unlocks only after tryLock has succeeded.
            if (owner.lock.tryLock(120L, TimeUnit.SECONDS)) {
                try {
                    ImConnection.accessConnect(owner, false, true);
                } finally {
                    owner.lock.unlock();
                }
            }
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
    }
}
