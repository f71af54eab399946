/*
 * Holds a millisecond count that is set only by the constructor and has no setter.
 */
package com.welrevan.ktl.provider.model;

public final class Timestamp {
    private long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return this.millis;
    }
}
