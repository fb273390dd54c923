/*
 * When invoked with true, uploads a local file to toCovertFilePath over the shared
 * FTPClientHelper.ftpClient; with false it does nothing.
 */
package com.nortalio.file.core.common.utils.ftp

import java.io.BufferedInputStream
import java.io.FileInputStream

import kotlin.jvm.internal.Ref

class CopyFileCallback(
    private val tempFile: Ref.ObjectRef<String>,
    private val toCovertFilePath: String
) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        if (flag) {
            // The local path is read from the ref at call time, so a value set after construction
            // is used.
            BufferedInputStream(FileInputStream(tempFile.element)).use {
                val isUpload = FTPClientHelper.ftpClient.storeFile(toCovertFilePath, it)
                println("isUpload.$isUpload")
            }
        }
    }

}
