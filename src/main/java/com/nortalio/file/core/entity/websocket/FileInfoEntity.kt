/*
 * Holds an optional, mutable filename that stays null until set.
 */
package com.nortalio.file.core.entity.websocket

data class FileInfoEntity(
    var filename: String? = null,
)
