/*
 * Nothing sets enabled, so isEnabled returns its default, false.
 */
package com.welrevan.ktl.provider.model;

public final class EnabledFlag {
    private boolean enabled;

    public EnabledFlag() {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
