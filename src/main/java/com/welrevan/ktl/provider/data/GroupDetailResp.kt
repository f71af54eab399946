/*
 * Holds a group's detail and application fields in a Serializable class, so Java serialization can
 * write the whole object out.
 */
package com.welrevan.ktl.provider.data

import java.io.Serializable

/**
 * A plain class rather than a data class, so equality is by identity and there is no copy(); name,
 * uri, addresses, description, coordinates and categoryType are mutable.
 */
class GroupDetailResp(val groupId:String,var groupName:String,var groupUri:String,
                      val businessLicense:String,
                      val placePicture:String,
                      val applyName:String,
                      val applyPhone:String,
                      val applyIdcard:String,
                      val frontPhoto:String,
                      val backPhoto:String,
                      val authStatus:Int,
                      val userId:Int,
                      val memberCount:Int,
                      var address:String,
                      var description:String,
                      var detailAddress:String,
                      var longitude:Double,
                      var categoryType:Int,
                      var latitude:Double):Serializable {
}
