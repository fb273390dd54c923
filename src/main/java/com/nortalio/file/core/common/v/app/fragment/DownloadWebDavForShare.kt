/*
 * Downloads one WebDAV file into the app temp directory for sharing; shareFileWebDavCallback then
 * stores the local copy in shareFiles and shares it on success.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun LayerFragment.downloadWebDavForShare(path: String, shareFiles: Ref.ObjectRef<File>) {

  val clearPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH
  // Runs before the download so that clearing this directory cannot remove the file just fetched.
  FileHelper.clearDestDir(clearPath)

  val tempPath = clearPath + File.separator + FileHelper.getLastPathRegexToSegment(path)
  WebDavHelper.downloadFile(
    path,
    tempPath,
    shareFileWebDavCallback(shareFiles)
  )
}
