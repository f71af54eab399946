/*
 * Wraps a cause with a numeric code and a settable message.
 */
package com.welrevan.ktl.baselibrary.rx

class ApiException(throwable: Throwable, var code: Int) :
    Exception(throwable) {

    override var message: String? = null
}
