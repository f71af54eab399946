/*
 * A non-cancelable dialog holding only a ProgressBar, built through create.
 */
package com.welrevan.ktl.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner over the screen while a request runs.
 */
class LoadingDialog private constructor(context: Context) : Dialog(context) {
    companion object {
        fun create(context: Context?): LoadingDialog {
            // A null context throws here.
            val dialog = LoadingDialog(context!!)
            dialog.setContentView(ProgressBar(context))
            dialog.setCancelable(false)
            return dialog
        }
    }

    fun showLoading() {
        // The checks let show and hide be called more than once without showing or dismissing
        // twice.
        if (!isShowing) show()
    }

    fun hideLoading() {
        if (isShowing) dismiss()
    }
}
