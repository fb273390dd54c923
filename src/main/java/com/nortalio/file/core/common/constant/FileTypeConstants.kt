/*
 * Holds two fixed lists of lowercase suffixes that start with a dot. No matching is done here, so
 * the ignore-case rule is up to whoever compares a file name against them.
 */
package com.nortalio.file.core.common.constant

/**
 * File-name endings (with the dot, matched ignoring case) that count as photos and videos.
 */
object FileTypeConstants {
    val photoExtensions = listOf(
        ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".heif", ".tif", ".tiff"
    )

    val videoExtensions = listOf(
        ".mp4", ".mov", ".mkv", ".avi", ".3gp", ".wmv", ".flv", ".webm", ".m4v", ".ts", ".mpg",
        ".mpeg", ".rmvb"
    )
}
