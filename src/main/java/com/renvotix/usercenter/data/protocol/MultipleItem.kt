/*
 * Carries one row's view type for a multi-type RecyclerView adapter and reports it through
 * getItemType. The companion holds three separate numbered sets (item types, title types and
 * "more" text types), each starting at 1 and counting up by one.
 */
package com.renvotix.usercenter.data.protocol

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 个人中心 recyclerview 实体
 *
 */
class MultipleItem : MultiItemEntity {

    /**
     * The adapter reads this to pick a layout; itemType1 defaults to 0, which matches none of the
     * TYPE_ constants.
     */
    override fun getItemType(): Int =
        itemType1


    var itemType1: Int = 0
    private var moreChangeType = 0
    var titleType = 0

    // type 就是为了区分 RecyclerView 中的不同的 ItemType
    companion object {
        /**
         * Recyclerview itemType
         */
        val TYPE_VIP_DESC = 1 // 用来区分不同的条目名称
        val TYPE_VIP_PRIVILEGE = TYPE_VIP_DESC + 1
        val TYPE_GIFT_BAG = TYPE_VIP_PRIVILEGE + 1
        /**
         * Each value is the previous one plus one, so TYPE_TITLE is 4; inserting a constant
         * mid-chain shifts every later value.
         */
        val TYPE_TITLE = TYPE_GIFT_BAG + 1

        /**
         * title type
         */
        val TITLE_VIP_DESC = 1
        val TITLE_VIP_PRIVILEGE = TITLE_VIP_DESC + 1
        val TITLE_GIFT_BAG = TITLE_VIP_PRIVILEGE + 1
        val TITLE_TITLE = TITLE_GIFT_BAG + 1
        val TITLE_MIN_COURSE = TITLE_TITLE + 1
        val TITLE_SOLUTION = TITLE_MIN_COURSE + 1 // 方案设计
        val TITLE_CLASSIC_REVIEW = TITLE_SOLUTION + 1 // 经典复习
        val TITLE_SALON_ACTIVE = TITLE_CLASSIC_REVIEW + 1 // 沙龙活动
        /**
         * Following the chain, TITLE_CLASSIC_TOOL resolves to 9.
         */
        val TITLE_CLASSIC_TOOL = TITLE_SALON_ACTIVE + 1 // 经典学习工具

        /**
         * More text change
         */
        val MORE_CHANGE_ASK_ADVICE = 1
        val MORE_CHANGE_MIX_COURSE = MORE_CHANGE_ASK_ADVICE + 1
        val MORE_CHANGE_LIGHT_COURSE = MORE_CHANGE_MIX_COURSE + 1
        val MORE_CHANGE_MIN_COURSE = MORE_CHANGE_LIGHT_COURSE + 1
        val MORE_CHANGE_SOLUTION = MORE_CHANGE_MIN_COURSE + 1 // 方案设计
        /**
         * Following the chain, MORE_CHANGE_SALON_ACTIVE resolves to 6.
         */
        val MORE_CHANGE_SALON_ACTIVE = MORE_CHANGE_SOLUTION + 1 // 沙龙活动
    }
}
