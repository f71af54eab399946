/*
 * Request model for posting a dynamic, carrying title, content, picture and location text, a type,
 * and an event time with longitude and latitude.
 */
package com.welrevan.ktl.provider.data

data class DynamicReq(
        val content: String,
        val picture: String,
        val location: String,
        val title: String,
        val typeId: String,
        /**
         * 动态类型
         */
        val type: Int,
        val id: Int,
        /**
         * 约会时间
         */
        val eventTime: Long,
        /**
         * 约会地点经度
         */
        val longitude: Double,
        /**
         * 约会地点纬度
         */
        val latitude: Double

)
