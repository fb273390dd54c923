/*
 * Typed reads from an optional Bundle that the implementer supplies through getBundle. Each getter
 * first asks for the bundle. If there is none, it returns the given default, or null for the
 * nullable kinds. Otherwise it hands the key and default to the Bundle getter of the same name.
 */
package com.nortalio.file.core.base.action

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

interface BundleAction {

    /**
     * 获取 Bundle 对象
     */
    fun getBundle(): Bundle?

    /**
     * 获取 Boolean 类型值
     */
    fun getBoolean(name: String): Boolean {
        // The single-argument overloads fill in zero values as defaults: false, 0.0, 0f, 0 and 0L.
        return getBoolean(name, false)
    }

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        // A missing bundle short-circuits, so the Bundle is never touched.
        val bundle = getBundle() ?: return defaultValue
        return bundle.getBoolean(name, defaultValue)
    }

    /**
     * 获取 Double 类型值
     */
    fun getDouble(name: String): Double {
        return getDouble(name, 0.0)
    }

    fun getDouble(name: String, defaultValue: Double): Double {
        val bundle = getBundle() ?: return defaultValue
        return bundle.getDouble(name, defaultValue)
    }

    /**
     * 获取 Float 类型值
     */
    fun getFloat(name: String): Float {
        return getFloat(name, 0f)
    }

    fun getFloat(name: String, defaultValue: Float): Float {
        val bundle = getBundle() ?: return defaultValue
        return bundle.getFloat(name, defaultValue)
    }

    /**
     * 获取 Int 类型值
     */
    fun getInt(name: String): Int {
        return getInt(name, 0)
    }

    fun getInt(name: String, defaultValue: Int): Int {
        val bundle = getBundle() ?: return defaultValue
        // Bundle returns defaultValue when the key is absent. For example, getInt("page") with no
        // such key gives 0.
        return bundle.getInt(name, defaultValue)
    }

    fun getIntegerArrayList(name: String): ArrayList<Int>? {
        // Lists, Parcelables, Serializables and Strings have no default overload, so a missing
        // bundle or key yields null.
        val bundle = getBundle() ?: return null
        return bundle.getIntegerArrayList(name)
    }

    /**
     * 获取 Long 类型值
     */
    fun getLong(name: String): Long {
        return getLong(name, 0L)
    }

    fun getLong(name: String, defaultValue: Long): Long {
        val bundle = getBundle() ?: return defaultValue
        return bundle.getLong(name, defaultValue)
    }

    /**
     * 获取 Parcelable 类型值
     */
    fun <P : Parcelable> getParcelable(name: String): P? {
        val bundle = getBundle() ?: return null
        // The Parcelable type is inferred from the caller's P.
        return bundle.getParcelable(name)
    }

    /**
     * 获取 Serializable 类型值
     */
    fun <S : Serializable> getSerializable(name: String): S? {
        val bundle = getBundle() ?: return null
        // The cast to S is unchecked, so a type mismatch only surfaces where the caller uses the
        // result.
        return bundle.getSerializable(name) as S?
    }

    /**
     * 获取 String 类型值
     */
    fun getString(name: String): String? {
        val bundle = getBundle() ?: return null
        return bundle.getString(name)
    }

    fun getStringArrayList(name: String): java.util.ArrayList<String>? {
        val bundle = getBundle() ?: return null
        return bundle.getStringArrayList(name)
    }
}
