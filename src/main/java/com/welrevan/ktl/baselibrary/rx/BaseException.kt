/*
 * Carries a response status and message as a throwable without cause.
 */
package com.welrevan.ktl.baselibrary.rx

class BaseException(val status: Int, val msg: String) : Throwable()
