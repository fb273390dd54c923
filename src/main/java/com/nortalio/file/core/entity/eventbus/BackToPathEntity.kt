/*
 * Immutable event payload naming a path to go back to and its client mode.
 */
package com.nortalio.file.core.entity.eventbus

data class BackToPathEntity(
    val path: String,
    val clientMode: Int
)
