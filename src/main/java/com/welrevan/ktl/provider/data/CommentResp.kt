/*
 * Response model for one comment: the commenter's profile, company and VIP flags, plus reply and
 * like counts and the reply list.
 */
package com.welrevan.ktl.provider.data

/**
 * likeTotal, likeType and replyList are var, so a loaded comment can be updated in place.
 */
data class CommentResp (

    val id: Int,
    val fromUserId: Int,
    val commentTime: Long,
    val content: String,
    val composeId : Int,
    val composeType: Int,

    //用户信息
    val nickName:String,
    val realName:String,
    val headUrl:String,
    val sex:Int,

    val companyName:String,
    val cpShortName:String,
    val postName:String,

    val isInitiateVip:Int,
    val isRealName:Int,
    val vipLevel:Int,

    //回复总数
    val replyTotal: Int,
    //点赞数
    var likeTotal: Int,
    //点赞类型
    var  likeType: Int,

    //回复列表
    var replyList: List<ReplyResp>
)
