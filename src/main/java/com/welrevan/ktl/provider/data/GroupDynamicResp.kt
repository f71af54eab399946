/*
 * Holds one group activity entry in a data class whose fields are all mutable; it does not
 * implement Serializable.
 */
package com.welrevan.ktl.provider.data

data class GroupDynamicResp(var groupId:String,var groupName:String,var groupUri:String,var eventTime:Long,var content:String,
                            var title:String,var picture:String,var distance:Double,var updateTime:Long,var createTime:Long,
                            var type:Int) {
}
