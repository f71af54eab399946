/*
 * Pairs each group type with an integer code and display text; code 0 names the type field itself.
 */
package com.welrevan.ktl.provider.data

enum class GroupTag(val code: Int,val msg:String) {

    /**
     * 扩展字段 群类型
     */
    Tag_Profile_Type(0, "群类型"),

    /**
     * 普通群
     */
    Type_normal(1, "普通群"),

    /**
     * 商协会
     */
    Type_shangxie(2, "商协会群"),

    /**
     * 俱乐部
     */
    Type_club(3, "俱乐部群");


}
