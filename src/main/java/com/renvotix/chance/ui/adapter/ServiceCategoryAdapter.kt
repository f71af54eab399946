/*
 * Shows service categories, each with a checkbox, and keeps the checked ones in selectedTypes for
 * callers to read. Each bind restores the checkbox from selectedTypes before installing a fresh
 * listener. The listener adds or removes entries, caps the selection at three, and shows a toast
 * on a fourth attempt. Entries are layout positions, so they identify rows, not category ids.
 */
package com.renvotix.chance.ui.adapter

import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.utils.ImageLoader
import com.renvotix.chance.R
import com.renvotix.recommend.data.protocol.ServiceCategoryResp
import java.util.ArrayList

class ServiceCategoryAdapter : BaseQuickAdapter<ServiceCategoryResp, BaseViewHolder>(R.layout.item_service_category, null) {
    /**
     * Layout positions of checked rows, at most three when added through the listener. It is
     * public and mutable, so outside code can read or reset it.
     */
    var selectedTypes = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: ServiceCategoryResp) {

        helper.setText(R.id.mTitleTv, item.name)
        ImageLoader.loadImage(mContext,item.urlPath,helper.getView<ImageView>(R.id.mCategoryIv))
        val mCb = helper.getView<CompoundButton>(R.id.mCb)
        // Cleared first so that setting isChecked on a recycled view does not fire the previous
        // row's listener and alter selectedTypes.
        mCb.setOnCheckedChangeListener(null)
        val isSelected = selectedTypes.contains(helper.layoutPosition)
        mCb.isChecked = isSelected
        mCb.setBackgroundResource(if (isSelected) R.mipmap.ic_blue_selected else R.mipmap.ic_gray_unselected)
        helper.setOnCheckedChangeListener(R.id.mCb, object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // For example, with positions 0, 2 and 5 stored, checking a fourth row only
                    // shows the toast and stores nothing.
                    if (selectedTypes.size == 3) {
                        Toast.makeText(mContext, "最多选择3个类型", Toast.LENGTH_SHORT).show()
                    } else {
                        buttonView.setBackgroundResource(R.mipmap.ic_blue_selected)
                        // Stores the value from helper.layoutPosition, not the item, so removal below must
                        // use the same call to match.
                        selectedTypes.add(helper.layoutPosition)
                    }
                } else {
                    // Kotlin's remove takes the value here, not an index, so only the matching
                    // position is dropped. Unchecking a row that was never stored leaves the list
                    // unchanged.
                    selectedTypes.remove(helper.layoutPosition)
                    buttonView.setBackgroundResource(R.mipmap.ic_gray_unselected)

                }
            }
        })

    }

}
