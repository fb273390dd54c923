/*
 * Mutable event payload holding a navigation path, a path and a type that defaults to 0.
 */
package com.nortalio.file.core.entity.eventbus

data class BackPathEntity(
	var navPath: String, var path: String, var type: Int = 0
)
