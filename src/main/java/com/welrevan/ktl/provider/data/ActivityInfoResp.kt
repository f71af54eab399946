/*
 * Holds one activity record with its time span, place, coordinates and counters. As a Serializable
 * data class with var properties, it gets value equality and each field can be changed after
 * creation.
 */
package com.welrevan.ktl.provider.data

import java.io.Serializable

data class ActivityInfoResp(
    var id: String,
    var urlPath: String,
    var activityTitle: String,
    var startTime: Long,
    var endTime: Long,
    var cost: String,
    var address: String,
    var detailAddress: String,
    var description: String,
    var joinNumber: Int,
    var hostUnit: String,
    var coOrganizer: String,
    var phone: String,
    var tags: String,
    var shares: Int,
    var visits: Int,
    var status: Int,
    var hasJoinNumber: Int,
    var userId: Int,
    var distance: Double,
    var lng: Double,
    var lat: Double
) : Serializable
