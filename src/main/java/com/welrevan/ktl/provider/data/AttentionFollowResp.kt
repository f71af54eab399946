/*
 * Pairs a User list with a total that is stored, not computed.
 */
package com.welrevan.ktl.provider.data

class AttentionFollowResp(
    val standardList: List<User>,
    val total: Int
) {

}
