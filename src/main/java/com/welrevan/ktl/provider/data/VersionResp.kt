package com.welrevan.ktl.provider.data

/**
 * Plain holder for one app version record; every field is mutable and non-null.
 */
class VersionResp(
    var cvId: Int,/* 版本ID */
    var build: String,/* 标签 */
    var version: String,/* 版本号 */
    var url: String,/* 下载地址 */
    var size: String,/* 文件大小 */
    var description: String,/* 说明 */
    var createTime: Long,/* 创建时间 */
    var updateTime: Long/* 升级时间 */
)
