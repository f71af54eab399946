/*
 * Mutable reply fields: content, comment and reply ids, type, target user.
 */
package com.welrevan.ktl.provider.data

class ReplyReq(
    var content: String,
    var commentId: Int,
    var replyId: Int,
    var replyType: Int,
    var toUserId: Int
) {
}
