/*
 * Holds a muted flag that is fixed by the constructor and has no setter.
 */
package com.welrevan.ktl.provider.model;

public final class MutedFlag {
    private boolean muted;

    public MutedFlag(boolean muted) {
        this.muted = muted;
    }

    public final boolean isMuted() {
        return this.muted;
    }
}
