/*
 * Privilege record that also serves as a multi-type list entry.
 */
package com.renvotix.usercenter.data.protocol

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 会员特权 bean
 */
data class Privilege(
    /**
     * 内容
     */
    val content: String,
    /**
     * 编号 ID
     */
    val id: Int,
    val sortId: Int,
    /**
     * vip 编号
     */
    val vipId: Int
): MultiItemEntity{
    /**
     * 条目类型
     */
    override fun getItemType(): Int =
        itemType1

    /**
     * Defaults to 0; being outside the primary constructor, it is ignored by the data class
     * equals, hashCode and copy.
     */
    var itemType1: Int = 0
}
