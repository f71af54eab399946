/*
 * Shows a list of amount strings, highlights one row as selected and, in edit mode, turns the last
 * row into an input field. selectItem updates a map from position to flag and refreshes rows, and
 * convert reads that map for the selected state. Typed values go to the ValueChangeListener set
 * through setListener. setEditMode only stores the flag, so rows use it on their next bind.
 */
package com.renvotix.usercenter.ui.adapter

import android.text.Editable
import android.widget.EditText
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.widgets.DecimalInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.renvotix.usercenter.R

import java.util.HashMap

class RechargeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recharge_integral, null) {
    private var selectedMap: MutableMap<Int, Boolean> = HashMap()
    private var listener: ValueChangeListener? = null
    private var selectedPosition = -1
    private var editMode = false

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mValueTv, item)
        helper.getView<RelativeLayout>(R.id.mMainRl).isSelected = selectedMap[helper.layoutPosition] ?: false

        // Only the last row is editable. With five items and editMode on, the row at position 4
        // shows the label and EditText and hides the value text.
        if (editMode && helper.layoutPosition == data.size - 1) {
            helper.setVisible(R.id.mLabelTv, true)
                .setVisible(R.id.mNumberEt, true)
                .setVisible(R.id.mValueTv, false)

            val editText = helper.getView<EditText>(R.id.mNumberEt)
            // Assigning filters replaces the previous array, so the field holds only this one
            // DecimalInputFilter after each bind.
            editText.filters = arrayOf(DecimalInputFilter(1, 999999, 0))
            editText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Empty input is reported as "0", so clearing the field sends the position
                        // with "0" rather than an empty string.
                        listener?.onValueChanged(helper.layoutPosition,
                            if (s.toString().isNotEmpty()) s.toString() else "0")
                    }
                }
            })
        } else {
            helper.setVisible(R.id.mLabelTv, false)
                .setVisible(R.id.mNumberEt, false)
                .setVisible(R.id.mValueTv, true)
        }
    }

    fun setListener(listener: ValueChangeListener?) {
        this.listener = listener
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Same single-selection logic as a radio group: the new position becomes true, the previous
     * one becomes false and is refreshed, then the whole list is refreshed. Repeating the current
     * position does nothing.
     */
    fun selectItem(position: Int) {
        if (selectedPosition == position) return
        selectedMap[position] = true
        if (selectedPosition > -1) {
            selectedMap[selectedPosition] = false
            notifyItemChanged(selectedPosition)
        }
        notifyDataSetChanged()
        selectedPosition = position
    }

    /**
     * Returns the listener passed to setListener, or null if none was set.
     */
    fun getListener() = listener

    interface ValueChangeListener {
        fun onValueChanged(position: Int, value: String)
    }
}
