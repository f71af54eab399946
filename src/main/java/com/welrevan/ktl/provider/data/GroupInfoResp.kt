package com.welrevan.ktl.provider.data

/**
 *    desc   : 群详情

 */
class GroupInfoResp(
    var groupId: String,
    var groupName: String,
    var groupUri: String,
    var memberCount: Int,
    var creatorId: Int,
    var categoryType: Int,
    var areaCode: String,
    var address: String,
    var detailAddress: String,
    var longitude: Double,
    var latitude: Double,
    var distance: Double,
    var applyName: String,
    var applyPhone: String,
    var applyIdcard: String,
    var authStatus: Int,
    var message: String,
    var role:Int
) {

}
