/*
 * Immutable payload for a group entry application.
 */
package com.renvotix.recommend.data.protocol

/**
 * Data class gives equality, hashing and copy() over all eleven fields; coordinates are Doubles.
 */
data class ApplyEnterGroupReq(
    val address: String,
    val businessLicense: String,
    val categoryType: Int,
    val detailAddress: String,
    val groupName: String,
    val groupUri: String,
    val latitude: Double,
    val longitude: Double,
    val placePicture: String,
    val areaCode: String,
    val type: Int
)
