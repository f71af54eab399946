/*
 * Mutable record of one browse entry, linking a user and a composed item with a browseTime.
 */
package com.welrevan.ktl.provider.data

class BrowseInfoResp(
    var cId: Int,
    var userId: Int,
    var composeId: Int,
    var composeType: Int,
    var title: String,
    var realName: String,
    var companyName: String,
    var postName: String,
    var headUrl: String,
    var status: Int,
    var browseTime: Long
) {

}
