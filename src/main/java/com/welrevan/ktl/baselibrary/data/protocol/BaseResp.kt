package com.welrevan.ktl.baselibrary.data.protocol

/**
 * The server's envelope: code 200 carries the result, any other code the message of the failure.
 */
class BaseResp<out T>(val code: Int, val msg: String, val result: T?)
