/*
 * Immutable entry with background and font colour strings, an integer id and a name.
 */
package com.nortalio.file.core.entity

data class ItemReadColorItem(
    val background_color: String,
    val font_color: String,
    val id: Int,
    val name: String
)
