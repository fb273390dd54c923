/*
 * A lazily created singleton that holds the default MMKV instance. init must run before encode or
 * any read of mmKv: mmKv is lateinit and throws until init sets it.
 */
package com.nortalio.file.core.base.utils

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The app's key-value settings (MMKV): init once at start-up, then encode and read through mmKv.
 */
class MMKVUtil private constructor() {

    lateinit var mmKv: MMKV
        private set

    fun init(context: Context) {
        MMKV.initialize(context)
        mmKv = MMKV.defaultMMKV()
    }

    /**
     * Boolean, Int, Long and Float keep their types. Anything else, Double included, is stored
     * through toString, and null is passed on as a null String.
     */
    fun encode(key: String, value: Any?): Boolean = when (value) {
        is Boolean -> mmKv.encode(key, value)
        is Int -> mmKv.encode(key, value)
        is Long -> mmKv.encode(key, value)
        is Float -> mmKv.encode(key, value)
        else -> mmKv.encode(key, value?.toString())
    }

    companion object {
        private val INSTANCE by lazy { MMKVUtil() }

        @JvmStatic
        fun getInstance(): MMKVUtil = INSTANCE
    }
}
