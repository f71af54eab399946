/*
 * Holds a read flag that is fixed by the constructor and has no setter.
 */
package com.welrevan.ktl.provider.model;

public final class ReadFlag {
    private boolean read;

    public ReadFlag(boolean read) {
        this.read = read;
    }

    public final boolean isRead() {
        return this.read;
    }
}
