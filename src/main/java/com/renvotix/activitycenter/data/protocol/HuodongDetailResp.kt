package com.renvotix.activitycenter.data.protocol

import com.welrevan.ktl.provider.data.ActivityInfoResp

import java.io.Serializable

/**
 * Description:活动详情
 */
class HuodongDetailResp(
    var activityInfo: ActivityInfoResp,
    var signTotal: Int,
    var signList: List<SignUserResp>,
    var hasSign: Int//是否报名
) : Serializable
