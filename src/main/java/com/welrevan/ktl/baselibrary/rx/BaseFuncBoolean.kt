/*
 * Maps a response to an Observable that emits true for code 200 and otherwise fails with a
 * BaseException holding code and msg.
 */
package com.welrevan.ktl.baselibrary.rx

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp

import io.reactivex.Observable
import io.reactivex.functions.Function

class BaseFuncBoolean<T> : Function<BaseResp<T>, Observable<Boolean>> {

    override fun apply(t: BaseResp<T>): Observable<Boolean> {
        return if (t.code != 200) {
            Observable.error(BaseException(t.code, t.msg))
        } else {
            Observable.just(true)
        }
    }
}
