/*
 * Streams an FTP file into the given local temp file, then hands completion to
 * shareFileFtpCallback, which records the reported path in shareFiles and shares it, or shows an
 * error.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

suspend fun LayerFragment.downloadFtpForShare(
  encodeFileName: String,
  tempPathFile: String,
  tempFile: File,
  shareFiles: Ref.ObjectRef<File>
) {
  FtpHelper.downloadFile(
    encodeFileName,
    tempPathFile,
    FileOutputStream(tempFile),
    3,
    shareFileFtpCallback(shareFiles)
  )
}
