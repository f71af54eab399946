package com.welrevan.ktl.baselibrary.widgets.gesturelock.listener;

/**
 * Called when drawing finished.
 */
public interface FinishListener {

    /**
     * Takes no arguments, so the listener has to read the drawn result elsewhere.
     */
    void onFinish();
}
