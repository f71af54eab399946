/*
 * Hides or shows the soft keyboard through the system input method service. When nothing has
 * focus, hiding falls back to the window's decor view for its token.
 */
package com.welrevan.ktl.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard of an activity's focused view. */
object KeyboardUtils {
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        manager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        manager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun manager(activity: Activity) = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
