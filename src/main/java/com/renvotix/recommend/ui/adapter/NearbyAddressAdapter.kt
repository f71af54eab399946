/*
 * Lists Baidu map PoiInfo results by name and detail address and highlights one selected row in
 * main_color_green. selectedMap records per position whether that row is selected.
 * setSelectedPosition updates the map and redraws, and convert reads the map to pick each row's
 * background.
 */
package com.renvotix.recommend.ui.adapter

import androidx.core.content.ContextCompat
import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvotix.recommend.R

/**
 * Description:附近地址适配器
 */
class NearbyAddressAdapter : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_nearby_address, null) {
    private var showLookMore = true
    private var selectedPosition = -1
    /**
     * Entries are keyed by adapter position, not by item. If the data changes, the highlight
     * therefore stays on the position.
     */
    private var selectedMap: MutableMap<Int, Boolean> = HashMap()
    override fun convert(helper: BaseViewHolder, item: PoiInfo) {
        helper.setText(R.id.mTitleTv, item.name)
                .setText(R.id.mDetailAddressTv, item.address)

        // A position that is missing from the map, or mapped to false, gets a white background.
        helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                if (selectedMap[helper.layoutPosition] != null)
                    if (selectedMap[helper.layoutPosition]!!)
                        R.color.main_color_green
                    else
                        R.color.white
                else
                    R.color.white))
    }

    /**
     * Selecting 3 and then 5 sets entry 5 to true and entry 3 to false, then redraws everything.
     * Calling it again with 5 returns early with no redraw.
     */
    fun setSelectedPosition(position: Int) {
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
