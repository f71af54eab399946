/*
 * Drives the VIP page list, which mixes description, privilege, gift bag and section title rows.
 * convert picks a binder from the holder's view type and casts the item to the matching class.
 * Gift bag rows carry checkboxes that act as a single choice: checkedStates records the checked
 * flag per layout position, selectedPosition remembers the current pick, and select() updates both
 * and then refreshes the list so rebinding shows the new state. Each rebind first detaches the
 * checkbox listener, then restores the state, then reattaches the listener.
 */
package com.renvotix.usercenter.ui.adapter

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.MultipleItem
import com.renvotix.usercenter.data.protocol.Privilege
import com.renvotix.usercenter.data.protocol.Product
import com.renvotix.usercenter.data.protocol.VipDetailResp
import org.jetbrains.anko.startActivity
import java.util.HashMap

class VipMultiItemAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * -1 means no gift bag has been chosen yet.
     */
    private var selectedPosition = -1
    /**
     * Keyed by layout position, not by item, so the flags stay with positions across rebinds and
     * view recycling.
     */
    val checkedStates: MutableMap<Int?, Boolean?> = HashMap()

    /**
     * Registers one layout per type constant. convert dispatches on the same constants.
     */
    init {
        addItemType(MultipleItem.TYPE_VIP_DESC, R.layout.item_vip_desc)
        addItemType(MultipleItem.TYPE_VIP_PRIVILEGE, R.layout.item_vip_privilege)
        addItemType(MultipleItem.TYPE_GIFT_BAG, R.layout.item_vip_gift_bag)
        addItemType(MultipleItem.TYPE_TITLE, R.layout.item_vip_title)
    }

    /**
     * A titleType that matches no branch leaves whatever text the recycled view already showed.
     */
    private fun convertTitle(helper: BaseViewHolder, item: MultipleItem) {
        when (item.titleType) {
            MultipleItem.TITLE_VIP_DESC -> helper.setText(R.id.mTitleTv, "会员说明")
            MultipleItem.TITLE_VIP_PRIVILEGE -> helper.setText(R.id.mTitleTv, "会员特权")
            MultipleItem.TITLE_GIFT_BAG -> helper.setText(R.id.mTitleTv, "请选择会员礼包")
        }
    }

    private fun convertPrivilege(helper: BaseViewHolder, privilege: com.renvotix.usercenter.data.protocol.Privilege) {
        helper.setText(R.id.mContentTv, privilege.content)
    }

    private fun convertGiftBag(helper: BaseViewHolder, product: com.renvotix.usercenter.data.protocol.Product) {
        val mGiftBagTv = helper.getView(R.id.mGiftBagTv) as TextView
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the tap highlight.
        mGiftBagTv.movementMethod = LinkMovementMethod.getInstance()
        mGiftBagTv.highlightColor = ContextCompat.getColor(mContext, android.R.color.transparent)
        mGiftBagTv.text = SpannableStringUtils().append(product.productName)
                .append("查看详情")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.common_blue)) // 设置字体颜色
                .setClickSpan(object : ClickableSpan() { // 设置点击事件
                    // Opens the photo viewer with a one-element list holding the product
                    // thumbnail.
                    override fun onClick(widget: View) {
                        mContext.startActivity<PhotoViewPagerActivity>("image_list" to listOf(product.productThumb))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mContext, R.color.common_blue)
                        ds.isUnderlineText = false // 去掉下划线
                    }
                })
                .create()

        // The old listener must be removed first; otherwise setChecked on a recycled holder would
        // fire it and call select for the wrong row.
        helper.setOnCheckedChangeListener(R.id.mCheckBox, null)
        // A position with no entry shows as unchecked.
        if (checkedStates[helper.layoutPosition] != null) {
            helper.setChecked(R.id.mCheckBox, checkedStates[helper.layoutPosition]!!)
        } else {
            helper.setChecked(R.id.mCheckBox, false)
        }
        // Checking a box selects its position. Unchecking a box whose stored flag is true checks
        // it again, so tapping cannot clear the current pick.
        helper.setOnCheckedChangeListener(R.id.mCheckBox, CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                select(helper.layoutPosition)
            } else {
                if (checkedStates[helper.layoutPosition]!!) {
                    helper.setChecked(R.id.mCheckBox, true)
                }
            }
        })
    }

    /**
     * 选中某项，原来选中的项则变不选中
     */
    private fun select(position: Int) {
        // Picking the current selection again does nothing.
        if (selectedPosition == position) {
            return
        }
        checkedStates[position] = true

        // Example: with 3 selected, picking 5 sets flag 5 to true and flag 3 to false, refreshes
        // the rows, and sets selectedPosition to 5.
        if (selectedPosition > -1) { // 上一个选择的项变成不选择
            checkedStates[selectedPosition] = false
            notifyItemChanged(selectedPosition)
        }
        // A full refresh rebinds every row, so each checkbox reloads its flag from checkedStates.
        notifyDataSetChanged()

        selectedPosition = position
    }

    private fun convertDesc(helper: BaseViewHolder, resp: VipDetailResp) {
        helper.setText(R.id.mRequireTv, resp.description)
    }

    /**
     * Each item must be of the class its view type expects; otherwise the cast throws
     * ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            MultipleItem.TYPE_VIP_DESC -> convertDesc(helper, item as VipDetailResp)
            MultipleItem.TYPE_VIP_PRIVILEGE -> convertPrivilege(helper, item as Privilege)
            MultipleItem.TYPE_GIFT_BAG -> convertGiftBag(helper, item as Product)
            MultipleItem.TYPE_TITLE -> convertTitle(helper, item as MultipleItem)
        }
    }

}
