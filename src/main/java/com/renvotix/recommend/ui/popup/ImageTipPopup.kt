/*
 * A popup built from popup_image_tip whose cancel and confirm views both close it and then call
 * the listener's onConfirm, if a listener is set.
 */
package com.renvotix.recommend.ui.popup

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvotix.recommend.R
import razerdp.basepopup.BasePopupWindow

class ImageTipPopup(private val activity: FragmentActivity) : BasePopupWindow(activity),
    View.OnClickListener {

    private var listener: OnActionListener? = null

    /**
     * Runs before the next init block, so the content view exists when findViewById looks up the
     * two text views.
     */
    init { setContentView(R.layout.popup_image_tip) }

    init {
        setViewClickListener(this, findViewById(R.id.mCancelTv), findViewById(R.id.mConfirmTv))
    }

    fun setListener(listener: OnActionListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Confirm and cancel both dismiss the popup before calling back.
            R.id.mConfirmTv, R.id.mCancelTv -> {
                dismiss()
                listener?.onConfirm()
            }
        }
    }

    interface OnActionListener {
        fun onConfirm()
    }

}
