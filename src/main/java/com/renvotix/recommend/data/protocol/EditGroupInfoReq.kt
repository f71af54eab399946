/*
 * Mutable, serializable payload of editable group profile fields.
 */
package com.renvotix.recommend.data.protocol

import java.io.Serializable

/**
 * Plain class, not data class, so equals compares identity and copy() is absent.
 */
class EditGroupInfoReq(
    var groupName : String ,
    var description: String ,
    var address: String ,
    var detailAddress: String ,
    var longitude: Double ,
    var latitude: Double
):Serializable
