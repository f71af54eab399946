/*
 * Immutable article record that Java serialization can carry as a whole object.
 */
package com.renvotix.recommend.data.protocol

import java.io.Serializable

/**
 * Time fields are Long values, while isElite and onTop are plain Ints.
 */
data class ArticleResp(
    val addTime: Long,
    val articleId: Int,
    val author: String,
    val content: String,
    val copyFrom: String,
    val createTime: Long,
    val hits: Int,
    val isElite: Int,
    val onTop: Int,
    val sortId: Int,
    val title: String,
    val urlPath: String,
    val updateTime: Long
) : Serializable
