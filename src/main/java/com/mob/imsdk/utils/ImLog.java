/*
 * Wraps the shared ImServiceRegistry behind one static instance. log(String, Object...) passes the
 * message and arguments straight through, while Throwables given to log and to error reach the
 * registry through two different methods.
 */
package com.mob.imsdk.utils;

import com.mob.imsdk.net.ImServiceRegistry;

/**
 * The database layer's log, written through the SDK's logger.
 */
public class ImLog {

    private static final ImLog instance = new ImLog();

    public static ImLog getInstance() {
        return instance;
    }

    public void log(String msg, Object... args) {
        ImServiceRegistry.getInstance().log(msg, args);
    }

    public void log(Throwable t) {
        ImServiceRegistry.getInstance().a(t);
    }

    public void error(Throwable t) {
        ImServiceRegistry.getInstance().logError(t);
    }

}
