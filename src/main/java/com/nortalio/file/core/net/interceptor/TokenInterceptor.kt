/*
 * Rewraps JSON responses as HTTP 200 responses holding the same body text, after reading their
 * code field. When that code is 401 or 402 and getNewToken returns a value, the request is sent
 * again with the token set as a query parameter.
 */
package com.nortalio.file.core.net.interceptor

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import java.net.HttpURLConnection

class TokenInterceptor : Interceptor {

    /**
     * 获得一个新的Token
     */
    private fun getNewToken(): String? {
        return ""
    }

    /**
     * 判断Token是否失效
     */
    private fun isTokenExpired(code: String): Boolean {
        return TextUtils.equals(code, "401") || TextUtils.equals(code, "402")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.body == null) {
            return response
        }
        val responseBody = response.body!!
        val mediaType = responseBody.contentType()
        if (mediaType == null) {
            return response
        } else {
            // Bodies without a JSON media type pass through unread.
            if (!mediaType.toString().contains("application/json")) {
                return response
            }
        }
        // string() consumes the body, so the original response cannot be returned after this
        // point; newResponse carries the text instead.
        val responseString = responseBody.string()
        var code = ""
        try {
            val jsonObject = JSONObject(responseString)
            // A body that is not a JSON object with a code leaves code empty, which isTokenExpired
            // never matches.
            code = jsonObject.getString("code")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        //包装成新的
        val newResponse = response.newBuilder()
            .body(responseString.toResponseBody(null))
            .code(HttpURLConnection.HTTP_OK)
            .build()
        // The retried response is returned unwrapped.
        if (isTokenExpired(code)) {
            //同步请求方式，获取最新的Token
            val newToken = getNewToken() ?: return newResponse
            //使用新的Token，创建新的请求
            val newRequest =
                request.url.newBuilder().setEncodedQueryParameter("token", newToken).build()
            //重新请求
            return chain.proceed(
                request.newBuilder().method(request.method, request.body).url(newRequest).build()
            )
        }
        return newResponse
    }
}
