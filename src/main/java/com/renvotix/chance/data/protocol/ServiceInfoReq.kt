/*
 * Groups seven mutable string fields describing a service entry, scId through validityTime.
 */
package com.renvotix.chance.data.protocol

class ServiceInfoReq(
    var scId : String,
    var icId : String,
    var title : String,
    var description : String,
    var tag : String,
    var address : String,
    var validityTime : String
)
