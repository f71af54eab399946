package com.renvotix.usercenter.data.protocol

/**
 * 银行卡认证请求bean
 */
data class BankAuthReq(
    /**
     * 银行卡号
     */
    var accountNo: String,
    /**
     * 身份证号码
     */
    var idCard: String,
    /**
     * 手机号
     */
    var mobile: String,
    /**
     * 姓名
     */
    var name: String
)
