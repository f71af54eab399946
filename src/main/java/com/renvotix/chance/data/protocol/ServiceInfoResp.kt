/*
 * Holds one service entry listed by listServiceInfosByType or listServiceInfos; both list
 * presenters forward these objects unchanged to their views.
 */
package com.renvotix.chance.data.protocol

class ServiceInfoResp(
    var id: Int,
    var userId: Int,
    var scId: String,
    var icId: String,
    var title: String,
    var description: String,
    var tag: String,
    var address: String,
    var validityTime: String,
    var createTime: Long,
    var hotStatus: Int,
    var visits: Int
)
