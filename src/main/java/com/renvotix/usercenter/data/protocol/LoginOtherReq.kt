package com.renvotix.usercenter.data.protocol

/**
 * 第三方登录请求 bean
 */
class LoginOtherReq(
    var type: Int,
    var openId: String,
    var token: String,
    var sex: Int,
    var unionid: String,
    var userIcon: String,
    var userName: String
)
