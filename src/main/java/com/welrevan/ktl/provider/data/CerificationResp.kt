package com.welrevan.ktl.provider.data

/**
 * 实名认证信息
 */
class CerificationResp(
        var id:Int,
        var userId:Int,
        var name:String,
        var idcard:String,
        var frontPhoto:String,
        var backPhoto:String,
        /**
         * 审核状态
         */
        var status:Int,
        var msg:String,
        var createTime:Long,
        var applyTime:Long,
        var checkTime:Long
)
