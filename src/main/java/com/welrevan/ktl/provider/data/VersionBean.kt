package com.welrevan.ktl.provider.data

/**
 * Not Serializable, unlike User, so it cannot go into an Intent as is. versionsType is an Int code
 * for the system.
 */
data class VersionBean(
    val versionsId: Int,//Id
    val versionsType: Int,//系统 1Android 2IOS
    val versions: String,//版本号
    val versionsSite: String,//下载地址
    val versionsCentent: String,//更新内容
    val versionsName: String,//版本名称
    val createTime: Long,//更新时间
)
