/*
 * Holds one page mode as an id and a name; equality compares both fields.
 */
package com.nortalio.file.core.entity

data class PageModeEntityItem(
        val id: Int,
        val name: String
)
