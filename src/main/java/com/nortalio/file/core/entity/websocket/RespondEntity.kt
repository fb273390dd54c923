/*
 * Response payload whose code defaults to 200, and whose state and port default to zero.
 */
package com.nortalio.file.core.entity.websocket

data class RespondEntity(
    val code: Int = 200,
    val message: String = "描述文件",
    val currentState: Int = 0,
    val port: Int = 0
)
