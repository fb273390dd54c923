/*
 * Is one process-wide wrapper over a private preferences file for reading settings. It is built
 * from the application context, so no Activity is held. Writes use apply, which queues the save
 * and returns at once.
 */
package com.nortalio.file.core.read.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 阅读设置的本地存储
 */
class SharedPreferenceUtils private constructor(context: Context) {

    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val SHARED_NAME = "IReader_pref"

        @Volatile
        private var instance: SharedPreferenceUtils? = null

        @JvmStatic
        fun getInstance(context: Context?): SharedPreferenceUtils? {
            // A null context returns the existing instance, which stays null until a call has
            // passed a context.
            if (context == null) return instance
            // Double-checked locking on the volatile field keeps the instance unique across
            // threads.
            return instance ?: synchronized(this) {
                instance ?: SharedPreferenceUtils(context).also { instance = it }
            }
        }
    }
}
