package com.renvotix.recommend.data.protocol

/**
 * Application to join as a trade union; fields are var so a form can fill them in step by step.
 */
data class ApplyEnterSxReq(
    var sxName: String, //工会名称
    var sxBusinessLicense: String, //营业执照
    var applyName: String, //申请人名称
    var applyPhone: String, //申请人电话
    var applyIdcard: String, //申请人身份证
    var frontPhoto: String, //身份证正面
    var backPhoto: String, //身份证背面
    var authStatus: Int
)
