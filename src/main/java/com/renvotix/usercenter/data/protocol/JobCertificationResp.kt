package com.renvotix.usercenter.data.protocol

/**
 * 职业认证信息  response bean
 */
class JobCertificationResp(
    var unitId:Int,//职业id
    var id:Int,//审核流程编号
    var unitName:String,//公司名称
    var postName:String,//岗位名称
    var businessScope:String,//所属行业
    var status:Int,//审核状态（-1未认证，0认证中，1已认证-1-认证失败）
    var authUrl:String,//认证资料附图，逗号分隔
    var createTime:Long,//创建时间
    var applyTime:Long,//提交审核时间
    var checkTime:Long//审核时间
)
