package com.renvotix.activitycenter.data.protocol

/**
 * Description:报名用户列表
 */
class SignUserResp(
    var userId: Int,
    var phone: String,
    var nickName: String,
    var realName: String,
    var headUrl: String,
    var sex: Int,
    var companyName: String,
    var postName: String,
    var vipLevel: Int,
    var isInitiateVip: Int,
    var isRealName: Int,
    var fstatus: Int,
    var signName: String,
    var signPhone: String,
    var signMark: String//报名评价
)
