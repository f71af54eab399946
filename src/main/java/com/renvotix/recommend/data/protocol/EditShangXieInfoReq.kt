/*
 * Mutable, serializable payload with the same six-field shape as EditGroupInfoReq.
 */
package com.renvotix.recommend.data.protocol

import java.io.Serializable

/**
 * Properties are var, so callers may change them after construction.
 */
class EditShangXieInfoReq (
    var sxName : String ,
    var description: String ,
    var address: String ,
    var detailAddress: String ,
    var longitude: Double ,
    var latitude: Double
) : Serializable
