/*
 * Holds one WebDAV listing entry as raw strings; size and date are not converted.
 */
package com.nortalio.file.core.common.utils.remote.webdav.client

data class FileItem(
    val filePath: String,
    val displayName: String,
    val contentLength: String,
    val lastModified: String
)
