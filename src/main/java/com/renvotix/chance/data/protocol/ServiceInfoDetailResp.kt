/*
 * Carries the single record that getServiceInfoDetail yields: a service entry's fields plus user
 * fields such as realName and companyName. ServiceDetailPresenter forwards it whole to
 * showServiceDetail.
 */
package com.renvotix.chance.data.protocol

class ServiceInfoDetailResp(
    val userId: Int,
    val headUrl: String,
    val realName: String,
    val companyName: String,
    val cpShortName: String,
    val postName: String,
    val id: Int,
    val scId: String,
    val icId: String,
    val title: String,
    val description: String,
    val tag: String,
    val address: String,
    val validityTime: String,
    val createTime: Long,
    val hotStatus: Int,
    val visits: Int
)
