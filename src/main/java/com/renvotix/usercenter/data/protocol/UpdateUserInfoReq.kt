/*
 * A data class carrying profile fields plus unitId, where every property is a mutable var.
 */
package com.renvotix.usercenter.data.protocol

data class UpdateUserInfoReq(
    var headUrl: String,
    var realName: String,
    var sex: Int,
    var address: String,
    var phone: String,
    var companyName: String,
    var postName: String,
    var unitId: Int,
    var wechatNo: String
)
