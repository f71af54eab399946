/*
 * Read-only reply record: author names and id, content, reply time.
 */
package com.welrevan.ktl.provider.data

class ReplyResp(
    val id: Int,
    val nickName: String,
    val realName: String,
    val content: String,
    val replyTime: Long,
    val userId: Int
) {
}
