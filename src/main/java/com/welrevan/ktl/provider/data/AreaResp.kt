/*
 * Describes an area node whose cities list holds more AreaResp entries, so areas nest as a tree.
 */
package com.welrevan.ktl.provider.data

import com.contrarywind.b.a_2
import java.io.Serializable
import java.util.ArrayList

data class AreaResp(
    val areaId: Long,
    val areaCode: String,
    val areaName: String,
    val level: Int,
    val cityCode: String,
    val center: String,
    val parentId: String,
    val cities: ArrayList<AreaResp>
) : a_2, Serializable {
    /**
     * The display text is only areaName, with no code or level added.
     */
    override fun getPickerViewText(): String {
        return this.areaName
    }
}
