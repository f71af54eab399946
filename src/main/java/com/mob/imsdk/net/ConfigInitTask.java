/*
 * Background task that fills the configuration cache ahead of time by calling ApiClient.getConfig
 * once.
 */
package com.mob.imsdk.net;

final class ConfigInitTask implements Runnable {

    @Override
    public void run() {
        ApiClient.getConfig();
    }

}
