/*
 * A plain mutable holder of unit fields and unitId, without data-class equality.
 */
package com.renvotix.usercenter.data.protocol

class UnitInfoReq(var unitName: String, var postName: String, var businessScope: String, var unitId: Int)
