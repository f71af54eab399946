/*
 * An immutable data class for one wallet entry, with createTime as a Long and every other field an
 * Int.
 */
package com.renvotix.usercenter.data.protocol

data class WalletDetailResp(
    val createTime: Long,
    val id: Int,
    val operateNumber: Int,
    val operateType: Int,
    val parentId: Int,
    val status: Int,
    val type: Int,
    val usable: Int,
    val userId: Int,
    val walletType: Int
)
