/*
 * Holds one remote file or directory's local and remote paths, size and connection details, and
 * can be passed as a Parcelable.
 */
package com.nortalio.file.core.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteFileInfo(
        var isDir: Boolean = false,
        var fileName: String?,
        var localPath: String,
        var fileSize: Long,
        var remotePath: String,
        var host: String,
        var port: Int,
        var account: String,
        val password: String
): Parcelable
