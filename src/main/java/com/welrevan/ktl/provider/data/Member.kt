/*
 * Holds one group member's profile in read-only fields; GroupUserResp carries a list of these plus
 * a total count.
 */
package com.welrevan.ktl.provider.data

data class Member(
    val addTime: Long,
    val companyName: String,
    val groupId: String,
    val headUrl: String,
    val isRealName: Int,
    val nickName: String,
    val postName: String,
    val realName: String,
    val role: Int,
    val sex: Int,
    val userId: Int,
    val vipLevel: Int
)
