/*
 * One shared Gson instance parses JSON into objects or typed lists and serialises objects back to
 * JSON.
 */
package com.nortalio.file.core.common.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON 解析（Gson）
 */
object GsonUtil {
    private val gson = Gson()

    /**
     * 解析为对象；空字符串得到 null
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * 解析 JSON 数组为列表
     */
    fun <T> parseString2List(json: String?, clazz: Class<T>): List<T> {
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        // A null parse result becomes an empty mutable list, so callers never get null.
        return gson.fromJson<List<T>>(json, type) ?: mutableListOf()
    }

    fun toJson(any: Any?): String = gson.toJson(any)
}
