/*
 * Wraps SharedPreferences with type-dispatched save and get plus remove and clear, each write
 * committed with apply. A caller must first pick a store with getInstance (the app-wide default
 * held by SPHolder) or newInstance(name) (a private named file); until then sp is null and every
 * other call throws NullPointerException from its !!. Writers return this, so calls can be
 * chained.
 */
package com.nortalio.file.core.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.nortalio.file.core.base.BaseApplication

class SPUtils {
    /**
     * Stays null until getInstance or newInstance runs; the latest of those calls decides which
     * store later calls use.
     */
    private var sp: SharedPreferences? = null

    /**
     * SPHolder is initialised on first access, so the default preferences are loaded once and
     * shared by every SPUtils.
     */
    private fun getDefaultSharedPreferences() = SPHolder.INSTANCE

    private fun setup(name: String) {
        sp = getSharedPreferences(name)
    }

    private fun setup() {
        sp = getDefaultSharedPreferences()
    }

    /**
     * 使用全局默认实例
     */
    fun getInstance() {
        setup()
    }

    /**
     * 新建自定义name实例
     *
     * @param name name
     */
    fun newInstance(name: String) {
        setup(name)
    }

    private fun getEditor(): SharedPreferences.Editor {
        val sp = this.sp;
        return sp!!.edit()
    }

    private fun getSharedPreferences(name: String): SharedPreferences {
        return BaseApplication.appContext.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    }

    /**
     * 保存数据
     */
    fun <T> save(keyword: String?, value: T): SPUtils? {
        val editor = getEditor()
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(keyword).apply()
        } else when (value) {
            is String -> {
                editor.putString(keyword, value).apply()
            }
            is Int -> {
                editor.putInt(keyword, value).apply()
            }
            is Boolean -> {
                editor.putBoolean(keyword, value).apply()
            }
            is Long -> {
                editor.putLong(keyword, value).apply()
            }
            is Float -> {
                editor.putFloat(keyword, value).apply()
            }
        }
        return this
    }

    /**
     * 获取保存的数据
     */
    operator fun <T> get(keyword: String?, defValue: T): T? {
        // Starting from defValue means an unsupported default type, e.g. a Double, comes back
        // unchanged without reading sp.
        var result: Any? = defValue
        if (defValue is String) {
            val sp = this.sp!!
            result = sp.getString(keyword, defValue)
        } else if (defValue is Int) {
            val sp = this.sp!!
            result = sp.getInt(keyword, defValue)
        } else if (defValue is Long) {
            val sp = this.sp!!
            result = sp.getLong(keyword, defValue)
        } else if (defValue is Float) {
            val sp = this.sp!!
            result = sp.getFloat(keyword, defValue)
        } else if (defValue is Boolean) {
            val sp = this.sp!!
            result = sp.getBoolean(keyword, defValue)
        }
        return result as? T
    }

    /**
     * 根据key移除
     */
    fun remove(keyword: String?): SPUtils? {
        getEditor().remove(keyword).apply()
        return this
    }

    /**
     * 清除所有数据
     */
    fun clear(): SPUtils? {
        getEditor().clear().apply()
        return this
    }

    /**
     * 使用静态内部类初始化
     */
    object SPHolder {
        /**
         * Needs BaseApplication.appContext to be set before SPHolder is first touched.
         */
        val INSTANCE: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext)
    }

}
