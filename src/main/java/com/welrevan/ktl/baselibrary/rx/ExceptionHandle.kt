/*
 * Turns any thrown error into an ApiException with a code and a message, reports that message to
 * the view through onError, and returns the wrapper. HTTP, parse, connection and unrecognised
 * errors take their codes from StatusCodes.instance and get fixed messages. ServerException and
 * BaseException keep their own code and message.
 */
package com.welrevan.ktl.baselibrary.rx

import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.google.gson.JsonParseException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import java.net.ConnectException
import java.text.ParseException

import org.json.JSONException

//通过异常获取到对应的code码 并提示对应的错误信息

object ExceptionHandle {

    private var UNAUTHORIZED_CODE = 401
    private var FORBIDDEN_CODE = 403
    private var NOT_FOUND_CODE = 404
    private var REQUEST_TIMEOUT_CODE = 408
    private var INTERNAL_ERROR_CODE = 500
    private var BAD_GATEWAY_CODE = 502
    private var SERVICE_UNAVAILABLE_CODE = 503
    private var GATEWAY_TIMEOUT_CODE = 504


    fun handleException(baseView: BaseView, e: Throwable): ApiException {
        val ex: ApiException
        val msg: String?
        if (e is HttpException) {
            ex = ApiException(e, StatusCodes.instance.fourthCode)
            // Every HTTP status, listed or not, yields the same message.
            when (e.code()) {
                UNAUTHORIZED_CODE, FORBIDDEN_CODE, NOT_FOUND_CODE, REQUEST_TIMEOUT_CODE, GATEWAY_TIMEOUT_CODE, INTERNAL_ERROR_CODE, BAD_GATEWAY_CODE, SERVICE_UNAVAILABLE_CODE// 均视为网络错误
                -> msg = "网络错误"
                else -> msg = "网络错误"
            }
        } else if (e is ServerException) {
            ex = ApiException(e, e.code)
            msg = e.message
        } else if (e is JsonParseException
                || e is JSONException
                || e is ParseException
        ) {
            ex = ApiException(e, StatusCodes.instance.secondCode)
            msg = "解析错误"
        } else if (e is ConnectException) {
            ex = ApiException(e, StatusCodes.instance.thirdCode)
            msg = "连接失败"
        } else if (e is BaseException) {
            ex = ApiException(e, e.status)
            msg = e.msg
        } else {
            ex = ApiException(e, StatusCodes.instance.firstCode)
            msg = "未知错误"
        }
        // The message is assigned after construction because it is a mutable property that starts
        // as null; when msg is null, as a ServerException without a message gives, onError is not
        // called.
        ex.message = msg
        ex.message?.let { baseView.onError(it) }
        return ex
    }
}
