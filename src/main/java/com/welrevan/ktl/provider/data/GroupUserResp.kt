package com.welrevan.ktl.provider.data

/**
 *    desc   : 群成员
 *
 */
data class GroupUserResp(val memberList:List<Member> ,val total: Int) {
}
