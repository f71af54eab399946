/*
 * Holds one collected item from listCollects; CollectPresenter hands these mutable objects
 * straight to CollectView.
 */
package com.renvotix.chance.data.protocol

class CollectResp(
    var cId: Int,
    var userId: Int,
    var composeId: Int,
    var composeType: Int,
    var title: String,
    var realName: String,
    var companyName: String,
    var postName: String,
    var headUrl: String,
    var status: Int,
    var collectTime: Long
)
