package com.nortalio.file.core.common.utils.remote.smb

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createSmbFolder(folderUrl: String, onFolderCreateCallback: (Boolean, String) -> Unit) {
  try {
    val smbFile = SmbFile(folderUrl,SmbHelper.baseContext)
    // When smbFile.exists() is true, the thrown exception goes to the failure callback and
    // reportCreateFolderSuccess never runs.
    if(smbFile.exists()){
      throw Exception("文件夹已存在: $folderUrl")
    }
    smbFile.mkdir()
    // 切换到主线程执行回调
    withContext(Dispatchers.Main) {
      reportCreateFolderSuccess(folderUrl, onFolderCreateCallback)
    }
  } catch (e: Exception) {
    withContext(Dispatchers.Main) {
      reportCreateFolderFailure(e, onFolderCreateCallback)
    }
    e.printStackTrace()
  }
}
