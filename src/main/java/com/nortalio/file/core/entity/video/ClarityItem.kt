/*
 * Pairs a video URL with the display name of one clarity option.
 */
package com.nortalio.file.core.entity.video

data class ClarityItem(
    var videoUrl: String, var name: String
)
