package com.welrevan.ktl.provider.data

/**
 *    desc   : 行业分类
 *
 */
data class IndustryCategoryResp(
    var id: Int,
    /**
     *分类名
     */
    var name: String,
    /**
     *优先级
     */
    var priority: Int,
    /**
     *示意图
     */
    var urlPath: String
) {
}
