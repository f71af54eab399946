/*
 * Holds one dynamic entry's fields in a Serializable data class, which gives value equality and
 * copy().
 */
package com.welrevan.ktl.provider.data

import java.io.Serializable

/**
 * Only the counts, likeType, distance, title, type, typeId and updateTime are var, so only these
 * can change after construction.
 */
data class DynamicResp(
    val id:Int,
    val publisherId:String,
    val content:String,
    val picture:String,
    val location:String,
    var comments:Int,
    val shares:Int,
    var likes:Int,
    val createTime:Long,
    val headUrl:String,
    val name:String,
    val companyName:String,
    val cpShortName:String,
    val postName:String,
    var likeType:Int,
    var distance:Double,
    var title:String,
    var type:Int,
    var typeId:String,
    var updateTime:Long
):Serializable {
}
