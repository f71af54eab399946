/*
 * A data class pairing phone and password, so equality compares both values.
 */
package com.renvotix.usercenter.data.protocol

data class RegisterUserReq(var phone: String, var password: String)
