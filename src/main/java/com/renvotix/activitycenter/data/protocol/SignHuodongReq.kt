package com.renvotix.activitycenter.data.protocol

/**
 * Description:报名
 */
class SignHuodongReq(
    var activityId: String,
    var signPhone: String,
    var signName: String,
    var signMark: String
)
