/*
 * Describes one service category by id, name, priority and URL path.
 */
package com.renvotix.recommend.data.protocol

data class ServiceCategoryResp(
    var id: Int,
    var name: String,
    var priority: Int,
    var urlPath: String
)
