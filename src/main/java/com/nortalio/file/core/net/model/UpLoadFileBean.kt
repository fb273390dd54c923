/*
 * Holds a File together with its fileKey string for uploading.
 */
package com.nortalio.file.core.net.model

import java.io.File

data class UpLoadFileBean(
    val file: File,
    val fileKey: String,
)
