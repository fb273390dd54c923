package com.nortalio.file.core.common.utils.remote.smb

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量删除SMB上的文件和文件夹
 * @param smbUrls 待删除的SMB路径列表
 * @param onBatchDeleteCallback 批量删除结果回调, 成功/失败, 错误信息
 */
suspend fun deleteFilesOrFoldersBatch(smbUrls: List<String>, onBatchDeleteCallback: (isSuccess: Boolean, message: String) -> Unit) {
  try {
    // The first exception ends the loop, so earlier items stay deleted while the whole batch is
    // reported as failed.
    for (s in smbUrls) {

      val smbFile = SmbFile(s,SmbHelper.baseContext)

      // Entries with smbFile.exists() false are skipped silently and still count as success.
      if (!smbFile.exists()) {
        continue
      }

      smbFile.delete()

    }
    // 切换到主线程执行回调
    withContext(Dispatchers.Main) {
      onBatchDeleteCallback(true, "批量删除成功")
    }
  } catch (e: Exception) {
    withContext(Dispatchers.Main) {
      onBatchDeleteCallback(false, "批量删除失败: ${e.message}")
    }
    e.printStackTrace()
  }
}
