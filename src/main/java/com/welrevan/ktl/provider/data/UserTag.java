/*
 * Lists profile tag keys, each followed by the value constants that belong to it, in declaration
 * order.
 */
package com.welrevan.ktl.provider.data;

public enum UserTag {
    /**
     * isrealna 个人实名认证状态
     */
    Tag_Profile_Custom_isrealna,
    /**
     * Value constants sit between key constants; inserting or reordering any constant shifts every
     * later ordinal.
     */
    Isrealna_Type_nameauth,
    Isrealna_Type_nameunauth,
    Isrealna_Type_nameauthing,
    Isrealna_Type_nameauthfailure,
    /**
     * 真实姓名
     */
    Tag_Profile_Custom_realName,
    /**
     * complete 个人资料是否完整
     */
    Tag_Profile_Custom_complete,
    Complete_Type_Not,
    Complete_Type_Complete,
    /**
     * 手机号
     */
    Tag_Profile_Custom_phone,
    /**
     * 工作单位
     */
    Tag_Profile_Custom_Company,
    /**
     * 职位
     */
    Tag_Profile_Custom_Post,
    /**
     * viplevel VIP等级
     */
    Tag_Profile_Custom_VipLevel,
    /**
     * Four VIP level values follow the VIP key.
     */
    VipLevel_Type_not,
    VipLevel_Type_baiyin,
    VipLevel_Type_huangjin,
    VipLevel_Type_zijin;
}
