/*
 * A mutable request holding name, idcard, frontPhoto and backPhoto, each starting empty.
 */
package com.renvotix.usercenter.data.protocol

class RealNameAuthReq {
    var name: String = ""
    var idcard: String = ""
    var frontPhoto: String = ""
    var backPhoto: String = ""
}
