/*
 * Pairs a name with an optional drawable, and both fields can be reassigned after creation.
 */
package com.nortalio.file.core.entity

import android.graphics.drawable.Drawable

data class PopItem(
        var name: String,
        var darwable: Drawable?
)
