/*
 * Holds one product's fields and lets a multi-type list adapter pick its row layout from the value
 * in itemType1.
 */
package com.renvotix.usercenter.data.protocol

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.math.BigDecimal

data class Product(
    val categoryType: Int,
    val id: Int,
    val productDescription: String,
    val productName: String,
    val productPrice: BigDecimal,
    val productThumb: String,
    val sortId: Int
) : MultiItemEntity {

    /**
     * This is not a constructor property, so it starts at 0 until a caller assigns a type.
     */
    var itemType1 : Int = 0

    override fun getItemType(): Int {
        return itemType1
    }
}
