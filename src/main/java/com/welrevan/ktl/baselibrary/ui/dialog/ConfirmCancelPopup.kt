/*
 * A two-button confirmation popup whose tip, message, icon, button texts and colours are set
 * through setters after construction, and whose buttons report back through
 * OnConfirmCancelListener. The two init blocks run in order, so the layout is in place before the
 * buttons are looked up and bound to onClick.
 */
package com.welrevan.ktl.baselibrary.ui.dialog

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.welrevan.ktl.baselibrary.R
import razerdp.basepopup.BasePopupWindow

class ConfirmCancelPopup(private val activity: Activity?) : BasePopupWindow(activity), View.OnClickListener {
    private var listener: OnConfirmCancelListener? = null

    init { setContentView(R.layout.popup_common_cancel_confirm) }

    init {
        setViewClickListener(this, findViewById<View>(R.id.mCancelTv), findViewById<View>(R.id.mConfirmTv))
    }

    /**
     * color is a color resource id, resolved through the activity passed to the constructor, so
     * that activity must not be null here.
     */
    fun setTipColor(color:Int){
        val tipTv = findViewById<View>(R.id.mTipTv) as TextView
        tipTv.setTextColor(ContextCompat.getColor(activity!!, color))
    }

    fun setCancelColor(color: Int) {
        findViewById<TextView>(R.id.mCancelTv).setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Whether a tap outside closes the popup by itself.
     */
    fun setAutoDismiss(autoDismiss: Boolean) {
        setOutSideDismiss(autoDismiss)
    }

    fun setSpannedTip(sp: SpannableStringBuilder) {
        (findViewById<View>(R.id.mTipTv) as TextView).text = sp
    }

    fun setListener(confirmCancelListener: OnConfirmCancelListener) {
        this.listener = confirmCancelListener
    }

    fun setMessage(msg: String) {
        (findViewById<View>(R.id.mMsgTv) as TextView).text = msg
    }

    /**
     * The icon is drawn at its own size to the left of the message text.
     */
    fun setMessageIcon(@DrawableRes iconRes: Int) {
        (findViewById<View>(R.id.mMsgTv) as TextView).setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, iconRes), null, null, null
        )
    }

    fun setTipText(tip: String) {
        (findViewById<View>(R.id.mTipTv) as TextView).text = tip
    }

    fun setConfirmText(text: String) {
        findViewById<TextView>(R.id.mConfirmTv).text = text
    }

    fun setCancelText(text: String) {
        findViewById<TextView>(R.id.mCancelTv).text = text
    }

    /**
     * Uses GONE rather than INVISIBLE, so the layout reclaims the cancel button's space.
     */
    fun setCancelVisible(visible: Boolean) {
        findViewById<View>(R.id.mCancelTv).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Confirm only notifies the listener and leaves the popup open, so the listener must dismiss
     * it if needed; cancel dismisses first and then notifies. Without a listener, confirm does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mConfirmTv -> {
                listener?.let {
                    it.onConfirm()
                }
            }

            R.id.mCancelTv -> {
                dismiss()
                listener?.let {
                    it.onCancel()
                }
            }
        }
    }

    public  interface OnConfirmCancelListener {
        fun onConfirm()
        fun onCancel()
    }
}
