package com.welrevan.ktl.baselibrary.data.net

import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit set-up of the app, on the server whose address is the base_url setting (a run
 * may point it elsewhere with the base_url system property). Requests carry the signed-in user's
 * token, which the server knows the user by.
 */
class RetrofitFactory private constructor() {
    companion object {
        val instance: RetrofitFactory by lazy { RetrofitFactory() }
    }

    /**
     * Built once, on first use of instance, so a base_url property set afterwards has no effect.
     * Retrofit rejects a base URL that does not end in "/".
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("base_url") ?: BaseApplication.context.getString(R.string.base_url))
            .client(OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        val token = SharedPrefsHelper.getString2("token")
                        // The token is read on every request, so a new sign-in applies at once. An
                        // empty token sends the request without the header.
                        chain.proceed(if (token.isEmpty()) chain.request() else chain.request().newBuilder().header("token", token).build())
                    }
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
