/*
 * Creates a file or folder in dirPath and reports the result once, on the UI thread, through
 * onCreateCallback. If Android/data access is authorized and dirPath is a SAF path, creation goes
 * through SAF document files. Otherwise FileHelper.createFileOrFolder handles it.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import unnamed.runOnUI

/**
 * @input dirPath 当前文件夹路径
 * @input type 类型 0是文件、1是文件夹
 * @input fileName 文件名
 * @input onCreateCallback 创建回调
 */
suspend fun createFileOrFolderAsync(
    dirPath: String,
    type: Int, // 0是文件、1是文件夹
    fileName: String,
    onCreateCallback: ((Boolean) -> Unit)?
) {
    if (AppConfig.isAuthorizeAndroidData()) {
        if (SAFUtils.isSafPath(dirPath)) { // 判断如果是Android/data
            // The Android/data and Android/obb roots themselves are converted with the extra
            // argument 1. Any deeper path uses the one-argument form.
            val uri = if (dirPath == ANDROID_DATA_PATH || dirPath == ANDROID_OBB_PATH) {
                SAFUtils.pathToUri(dirPath, 1)
            } else SAFUtils.pathToUri(dirPath) // Saf Uri
            // In the SAF branch, type 0 means a text file and any other value means a directory.
            val file = if (type == 0) {
                SAFUtils.uriToDocumentFile(uri)
            } else SAFUtils.uriToDocumentFileDir(uri)
            // Only this branch passes the name through getUniqueFileName. The other branches use
            // fileName unchanged.
            val safNameFile = FileHelper.getUniqueFileName(uri, fileName)
            // If the uri resolves to no document file, the result is false and the callback still
            // fires.
            val isCreateSuccess = file?.run {
                if (type == 0) {
                    SAFUtils.createTextFile(this, safNameFile)
                } else SAFUtils.createDirectory(this, safNameFile)
            } ?: false
            runOnUI { onCreateCallback?.invoke(isCreateSuccess) }
        } else {
            // An authorized path that is not a SAF path takes the same plain route as the
            // unauthorized case.
            val isCreateSuccess = FileHelper.createFileOrFolder(type, fileName, dirPath)
            runOnUI { onCreateCallback?.invoke(isCreateSuccess) }
        }
    } else {
        val isCreateSuccess = FileHelper.createFileOrFolder(type, fileName, dirPath)
        runOnUI { onCreateCallback?.invoke(isCreateSuccess) }
    }
}
