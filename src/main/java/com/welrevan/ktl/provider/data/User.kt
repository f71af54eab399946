package com.welrevan.ktl.provider.data

import java.io.Serializable

/**
 * Implements Serializable so a User can travel in an Intent or Bundle. Every field must stay
 * serializable. Fields above the divider are val; the extension fields below are var so they can
 * be changed after parsing. Flags like verified and isRealName are Int codes, not Boolean.
 */
data class User(
    val userId: Int,//用户Id
    val nickName: String,//用户昵称
    val realName: String,//用户真实姓名
    val phone: String,//用户手机号
    val companyName: String,//用户公司
    val cpShortName: String,//用户公司简称
    val postName: String,//用户职位
    val businessScope: String,//用户经营范围
    val headUrl: String,//用户头像
    val referralCode: String,//用户推荐码
    val vipLevel: Int,//用户VIP等级
    val showState: Int,//身份展露（1、全部展露，2、展示企管家,仅自己可见
    val verified: Int,//是否认证企管家
    val isRealName: Int,//是否认证身份
    val isInitiateVip: Int,//是否发起过VIP审核
    val sex: Int,//性别
    val unitId: Int,//详细地址id
    val address: String,//详细地址
    val areaCode: String,//三级连接用户地址
    val wechatNo: String,//微信号
    val expirationTime: Long,//过期时间
    //--------------------拓展
    var fStatus: Int,//偶遇绑定
    var isComplete: Int,//是否完成
    var dynamicTotal: Int,//动态总数
    var serviceTotal: Int,//服务总数
    var distance: Double,//距离
    var loginTime: Long,//登录时间
    var loginCount: Int,//登录次数
    var officialUrl: String,//官网地址
    var idCard: String//身份证号

) : Serializable
