package com.welrevan.ktl.baselibrary.utils

import android.app.Activity
import android.view.WindowManager

/**
 * Screen set-up helpers.
 */
object ActivityUtils {

    /**
     * Keeps the soft keyboard closed until the user taps a field.
     */
    fun register(activity: Activity) {
        // Sets only the initial state, so a keyboard the user opens stays open.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
