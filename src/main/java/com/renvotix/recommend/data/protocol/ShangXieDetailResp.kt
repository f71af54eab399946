/*
 * Carries one record's detail: group id, applicant fields, authStatus, memberCount, album images
 * and createTime.
 */
package com.renvotix.recommend.data.protocol

import java.io.Serializable

/**
 * Implements java.io.Serializable so that a whole instance can be written with Java object
 * serialization.
 */
data class ShangXieDetailResp(
    var id: Int,
    var groupId: String,
    var sxName: String,
    var headerUrl: String,
    var description: String,
    var address: String,
    var sxBusinessLicense: String,
    var applyName: String,
    var applyPhone: String,
    var applyIdcard: String,
    var authStatus: Int,
    var userId: Int,
    var memberCount: Int,
    var detailAddress: String,
    var album: List<String>,
    var createTime: Long,
    var message: String
) : Serializable
