/*
 * Image-preview event payload: an int type plus an optional list of image paths and a current
 * path, both null by default.
 */
package com.nortalio.file.core.entity.eventbus

data class PreviewPictureEntity(
	var type: Int,
	var selectedImagePaths: List<String>? = null,
	var currentPath: String? = null
)
