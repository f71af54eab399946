/*
 * Describes one VIP level with its price, privilege list and product list, and exposes itemType1
 * so a multi-type list adapter can choose its row layout.
 */
package com.renvotix.usercenter.data.protocol

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.math.BigDecimal

class VipDetailResp(
    val description: String,
    val englishName: String,
    val level: Int,
    val name: String,
    val price: BigDecimal,
    val privilegeList: MutableList<Privilege>,
    val productList: MutableList<Product>,
    val tagUrl: String,
    val vipId: Int
) : MultiItemEntity {

    /**
     * This sits outside the constructor, so each instance starts at 0 until a caller sets it.
     */
    var itemType1 : Int = 0

    override fun getItemType(): Int {
        return itemType1
    }
}
