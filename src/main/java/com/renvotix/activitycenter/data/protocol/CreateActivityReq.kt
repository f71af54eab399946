package com.renvotix.activitycenter.data.protocol

import java.io.Serializable

/**
 * Description:创建活动
 */
data class CreateActivityReq(
    var urlPath: String,
    var title: String,
    var startTime: Long,
    var endTime: Long,
    var cost: String,
    var address: String,
    var detailAddress: String,
    var desc: String,
    var joinNumber: Int,
    var hostUnit: String,
    var coOrganizer: String,
    var phone: String,
    var id: String,
    var lng: Double,
    var lat: Double
) : Serializable
