/*
 * Holds two integer codes, a back-navigation path and a nullable list of selected paths.
 */
package com.nortalio.file.core.entity

data class GlobalSelectEntity(
    var currentFileManagerCode: Int,
    var globalMode: Int,
    var backNavPath: String,
    var selectedPath: MutableList<String>?
)
