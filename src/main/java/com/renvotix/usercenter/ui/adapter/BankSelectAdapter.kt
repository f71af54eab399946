/*
 * Lists BankInfoResp entries with a checkbox and keeps one of them checked. selectItem records the
 * choice in a map from position to flag and refreshes the list, and convert reads that flag for
 * each bound row.
 */
package com.renvotix.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.BankInfoResp

import java.util.HashMap

class BankSelectAdapter : BaseQuickAdapter<BankInfoResp, BaseViewHolder>(R.layout.item_select_bank, null) {
    /**
     * Keyed by layout position; a row with no entry counts as unchecked.
     */
    private var selectedMap: MutableMap<Int, Boolean> = HashMap()
    /**
     * -1 means nothing has been selected yet.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: BankInfoResp) {
        // Shows the last four characters of bankNo after "尾号", then cardType. For example, bankNo
        // "1234567890" shows "尾号7890" followed by the type. bankNo needs at least four characters
        // or substring throws.
        helper.setText(R.id.mBankNameTv, item.bank)
            .setText(R.id.mBankNoTv, "尾号${item.bankNo.substring(item.bankNo.length - 4, item.bankNo.length)}" + item.cardType)
        helper.setChecked(R.id.mCheckBox, selectedMap[helper.layoutPosition] ?: false)
    }

    fun selectItem(position: Int) {
        // Example: with 2 selected, selectItem(5) sets 5 to true and 2 to false, refreshes row 2
        // and then the whole list, and stores 5. Calling selectItem(5) again returns at once.
        if (selectedPosition == position) return
        selectedMap[position] = true
        if (selectedPosition > -1) {
            selectedMap[selectedPosition] = false
            notifyItemChanged(selectedPosition)
        }
        notifyDataSetChanged()
        selectedPosition = position
    }
}
