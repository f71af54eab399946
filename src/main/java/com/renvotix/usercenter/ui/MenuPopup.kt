/*
 * Shows a small popup with an update entry and a delete entry, and passes the tapped entry to the
 * MenuActionListener set through setListener. The init block wires both entries to onClick. The
 * popup closes on an outside tap and fades in and out with alpha animations.
 */
package com.renvotix.usercenter.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.renvotix.usercenter.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper

class MenuPopup(mContext: Context, width: Int, height: Int) : BasePopupWindow(mContext, width, height), View.OnClickListener {
    interface MenuActionListener {
        fun onUpdate()
        fun onDelete()
    }

    /**
     * Stays null until setListener is called, and the safe calls in onClick drop taps made before
     * then.
     */
    private var listener: MenuActionListener? = null

    init {
        setContentView(R.layout.popup_dynamic_menu)
        setViewClickListener(this, findViewById(R.id.mUpdateTv), findViewById(R.id.mDeleteTv))

        setOutSideDismiss(true).setBlurBackgroundEnable(false)
    }

    fun setListener(listener: MenuActionListener?) {
        this.listener = listener
    }

    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow()

    override fun onCreateDismissAnimation(): Animation = AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mUpdateTv -> {
                // The popup is dismissed before onUpdate runs. The delete branch below does not
                // dismiss, so the popup is still shown when onDelete runs.
                dismiss()
                listener?.onUpdate()
            }

            R.id.mDeleteTv -> {
                listener?.onDelete()
            }
        }
    }
}
