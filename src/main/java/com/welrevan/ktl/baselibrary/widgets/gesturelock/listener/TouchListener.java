package com.welrevan.ktl.baselibrary.widgets.gesturelock.listener;

/**
 * Callbacks from the gesture lock for touch events and for choosing points.
 */
public interface TouchListener {

    /**
     * @return true if the touched point can be selected, otherwise false.
     */
    boolean isPointSelectable(int pointId);

    void onTouchUp();

    void onTouchDown();
}
