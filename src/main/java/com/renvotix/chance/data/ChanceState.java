/*
 * Holds a level and an enabled flag fixed by the constructor; only the flag is exposed, through
 * isEnabled.
 */
package com.renvotix.chance.data;

/**
 * 机会状态
 */
public final class ChanceState {
    private int level;
    private boolean enabled;

    public ChanceState(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

}
