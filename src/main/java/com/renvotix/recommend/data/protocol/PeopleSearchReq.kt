/*
 * Holds people-search filters and paging; numeric fields start null, and key starts empty.
 */
package com.renvotix.recommend.data.protocol

class PeopleSearchReq {
    var icId: Int? =null
    var sexId: Int? =null
    var key:String =""
    var page: Int? =null
    var size: Int? =null
}
