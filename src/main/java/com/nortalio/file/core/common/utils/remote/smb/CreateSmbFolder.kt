package com.nortalio.file.core.common.utils.remote.smb

import jb.y_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createSmbFolder(folderUrl: String, onFolderCreateCallback: (Boolean, String) -> Unit) {
  try {
    val y = y_2(folderUrl,SmbHelper.baseContext)
    // When y.z() is true, the thrown exception goes to the failure callback and n0 never runs.
    if(y.z()){
      throw Exception("文件夹已存在: $folderUrl")
    }
    y.n0()
    // 切换到主线程执行回调
    withContext(Dispatchers.Main) {
      notifyFolderCreated(onFolderCreateCallback,folderUrl)
    }
  } catch (e: Exception) {
    withContext(Dispatchers.Main) {
      notifyFolderCreateFailed(onFolderCreateCallback,e)
    }
    e.printStackTrace()
  }
}
