package com.mob.imsdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's blocking work (HTTP, database, sign-in) off the caller's thread.
 */
public class BackgroundTaskRunner {

    /**
     * A cached pool starts a new thread whenever none is idle, with no upper bound.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "imsdk-task");
            // Daemon threads never keep the process from exiting.
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable task) {
        executor.execute(task);
    }

}
