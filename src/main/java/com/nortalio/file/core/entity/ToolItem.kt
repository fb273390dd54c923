/*
 * Pairs a name with an optional drawable; unlike PopItem, neither field can be reassigned.
 */
package com.nortalio.file.core.entity

import android.graphics.drawable.Drawable

data class ToolItem(
        val name: String,
        val drawable: Drawable?
)
