package com.welrevan.ktl.baselibrary.rx

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp

import io.reactivex.Observable
import io.reactivex.functions.Function

//Get the data body and call it directly
class BaseFunc<T> : Function<BaseResp<T>, Observable<T>> {

    /**
     * Any code other than 200 becomes an error carrying that code and message.
     */
    override fun apply(t: BaseResp<T>): Observable<T> {
        return if (t.code != 200) {
            Observable.error(BaseException(t.code, t.msg))
        } else if (t.result == null) {
//Server returned no result, return empty string
            Observable.just("" as T)
        } else {
            // Unchecked cast: with a null result the empty string is emitted, so T must accept a
            // String there.
            Observable.just(t.result as T)
        }
    }
}
