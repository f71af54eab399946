package com.welrevan.ktl.baselibrary.holder;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Module giving the activity-scoped component the lifecycle that requests are bound to.
 */
public final class LifecycleProviderHolder {
    private final LifecycleProvider<?> lifecycleProvider;

    public LifecycleProviderHolder(LifecycleProvider<?> lifecycleProvider) {
        // Requests bound to this lifecycle end with it, so each holder serves a single screen.
        this.lifecycleProvider = lifecycleProvider;
    }

    public LifecycleProvider<?> getLifecycleProvider() {
        return lifecycleProvider;
    }
}
