/*
 * Request body holding comment text plus the target object's id and type.
 */
package com.welrevan.ktl.provider.data

class CommentReq(
        //被评论对象的id
        var composeId:Int,
        //评论类型
        var composeType:Int,
        var content:String
)
