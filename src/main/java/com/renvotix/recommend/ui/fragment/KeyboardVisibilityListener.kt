/*
 * Global-layout listener that dismisses the fragment's comment dialog once most of the window is
 * visible again.
 */
package com.renvotix.recommend.ui.fragment

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity

internal class KeyboardVisibilityListener(
        private val activity: FragmentActivity,
        private val fragment: NearbyDynamicFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val visibleH = r.bottom - r.top
        val x = activity.window.decorView.height
        // E.g. decor 2000 px, visible 1700: ratio 0.85 passes and gap 300 differs from
        // keyboardHeight, so any open dialog is dismissed.
        if (fragment.keyboardHeight != x - visibleH && visibleH / x.toDouble() > 0.8) {
            fragment.commentDialog?.dismiss()
        }

    }
}
