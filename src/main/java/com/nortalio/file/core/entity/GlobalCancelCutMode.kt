/*
 * Immutable pair of an integer mode code and a path string.
 */
package com.nortalio.file.core.entity

data class GlobalCancelCutMode(
    val currentMode: Int,
    val currentPath: String
)
