/*
 * Gives its implementers shortcut access to colours, drawables, strings and system services, all
 * read through the single `context` they provide.
 */
package com.nortalio.file.core.base.action

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

interface ResourcesAction {

    val context: Context

    val resources: Resources
        get() = context.resources

    @ColorInt
    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    fun getString(@StringRes id: Int): String? {
        return context.getString(id)
    }

    /**
     * Uses `resources`, so an implementer that overrides `resources` changes where formatted
     * strings are read from.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any): String? {
        return resources.getString(id, *formatArgs)
    }

    fun <S> getSystemService(serviceClass: Class<S>): S {
        // The `!!` turns an unavailable service into a NullPointerException, so callers always
        // receive a non-null result.
        return ContextCompat.getSystemService(context, serviceClass)!!
    }

}
