package com.welrevan.ktl.provider.data

import com.google.gson.annotations.SerializedName

/**
 *    desc   : 统一下单返回
 *
 */
data class PreOrderResult(
    val appid: String,
    val noncestr: String,
    val outTradeNo: String,
    @SerializedName("package")
    val pg: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
