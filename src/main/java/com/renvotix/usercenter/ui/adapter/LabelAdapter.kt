/*
 * Shows strings as numbered labels and offers a two-item context menu on long press. A long-click
 * listener stores the pressed row in position. onCreateContextMenu then reads data at that
 * position for the menu header.
 */
package com.renvotix.usercenter.ui.adapter

import android.view.ContextMenu
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvotix.usercenter.R

class LabelAdapter : BaseQuickAdapter<String, BaseViewHolder>, View.OnCreateContextMenuListener {
    /**
     * Index of the last long-pressed row; it is 0 until the first long press.
     */
    var position: Int = 0

    constructor() : super(R.layout.item_label, null)
    constructor(dataSource: List<String>?) : super(R.layout.item_label, dataSource)

    /**
     * Clears the long-click listener so a recycled view has none until convert sets a new one.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        holder.itemView.setOnLongClickListener(null)
        super.onViewRecycled(holder)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // Numbering starts at 1, so the item "A" at position 0 reads "业务范围1：A".
        helper.setText(R.id.mLabelTv, "业务范围${helper.layoutPosition + 1}：$item")
        helper.itemView.setOnCreateContextMenuListener(this)
        helper.itemView.setOnLongClickListener {
            this@LabelAdapter.position = helper.layoutPosition
            // Returning false leaves the long click unconsumed, so the view goes on to build its
            // context menu.
            false
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        val it = data[position]
        menu?.setHeaderTitle(it)
        // Item ids 1 and 2 in group 0 let the host tell the two choices apart when it handles the
        // selected item.
        menu?.add(0, 1, 0, "修改")
        menu?.add(0, 2, 0, "删除")
    }
}
