package com.renvotix.usercenter.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.renvotix.usercenter.R

import razerdp.basepopup.BasePopupWindow

/**
 * Popup menu with update and delete actions; clicks are forwarded to an optional
 * MenuActionListener.
 */
class MenuPopup(mContext: Context, width: Int, height: Int) : BasePopupWindow(mContext, width, height), View.OnClickListener {
    interface MenuActionListener {
        fun onUpdate()
        fun onDelete()
    }

    private var listener: MenuActionListener? = null

    init {
        a(this, d(R.id.mUpdateTv), d(R.id.mDeleteTv))

        a(true).c(false)
    }

    override fun a(): View = createPopupById(R.layout.popup_dynamic_menu)

    fun setListener(listener: MenuActionListener?) {
        this.listener = listener
    }

    override fun e_(): Animation = defaultAlphaAnimation

    override fun f_(): Animation = getDefaultAlphaAnimation(false)

    /**
     * Update dismisses the popup before notifying, while delete leaves it open, so the delete
     * handler decides when to close it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mUpdateTv -> {
                q()
                listener?.onUpdate()
            }

            R.id.mDeleteTv -> {
                listener?.onDelete()
            }
        }
    }
}
