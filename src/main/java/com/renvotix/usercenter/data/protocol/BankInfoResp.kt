package com.renvotix.usercenter.data.protocol

import java.io.Serializable

/**
 * 绑定后的银行卡信息 response bean
 */
class BankInfoResp(
    var userId: Int,
    var idCard: String,
    var bankNo: String,
    var name: String,
    var bank: String,
    var cardName: String,
    var cardType: String,
    var sex: String,
    var area: String,
    var province: String,
    var city: String,
    var prefecture: String,
    var birthday: String,
    var addrCode: String,
    var lastCode: String,
    var smallLogo: String
): Serializable
