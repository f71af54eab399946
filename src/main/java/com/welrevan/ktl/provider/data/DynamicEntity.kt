/*
 * Wraps a DynamicResp as a multi-type list entry, fixing its view type once from the response's
 * type field.
 */
package com.welrevan.ktl.provider.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class DynamicEntity(dynamicResp: DynamicResp) : MultiItemEntity {

    companion object {
        const val TYPE_PERSONAL = 1
        const val TYPE_GROUP = 2
    }

    val dynamicResp = dynamicResp

    // 条目类型在创建时确定
    private var itemType: Int = if (dynamicResp.type != 1) TYPE_GROUP else TYPE_PERSONAL

    /**
     * Type 1 gives TYPE_PERSONAL; any other value, such as 0 or 3, gives TYPE_GROUP.
     */
    override fun getItemType(): Int {
        return itemType
    }
}
