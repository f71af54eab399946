/*
 * A unit record with its owner userId and status, made Serializable for Java serialization.
 */
package com.renvotix.usercenter.data.protocol

import java.io.Serializable

class UnitInfoResp(
    var unitId: Int, var userId: Int, var unitName: String,
    var status: Int, var postName: String, var businessScope: String
) : Serializable
