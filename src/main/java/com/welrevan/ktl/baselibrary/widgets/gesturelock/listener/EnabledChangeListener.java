package com.welrevan.ktl.baselibrary.widgets.gesturelock.listener;

/**
 * Called when the enabled status is changed.
 */
public interface EnabledChangeListener {

    /**
     * Called when the enabled status is changed.
     */
    void onEnabledChanged(boolean isEnabled);
}
