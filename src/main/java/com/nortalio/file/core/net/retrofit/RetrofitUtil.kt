/*
 * Builds Retrofit service proxies against baseUrl, or the api_base_url string resource when
 * baseUrl is null. One Retrofit is cached per distinct URL in a concurrent map. All of them share
 * one lazily built OkHttpClient with 15-second connect and read timeouts. Changing baseUrl affects
 * only later getAPI calls.
 */
package com.nortalio.file.core.net.retrofit

import com.nortalio.file.R
import com.nortalio.file.core.base.BaseApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Retrofit 接口创建；服务地址是设置项 R.string.api_base_url，可由 baseUrl 改写
 */
object RetrofitUtil {

    /**
     * 接口服务地址（以 / 结尾）；为 null 时取 R.string.api_base_url
     */
    @Volatile
    var baseUrl: String? = null

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /**
     * Each call creates a new proxy; only the Retrofit instances are cached.
     */
    fun <T> getAPI(service: Class<T>): T = getRetrofit().create(service)

    private fun getRetrofit(): Retrofit {
        val url = baseUrl ?: BaseApplication.appContext.getString(R.string.api_base_url)
        return retrofits.getOrPut(url) {
            Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
