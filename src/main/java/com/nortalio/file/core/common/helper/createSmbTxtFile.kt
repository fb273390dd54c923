/*
 * Creates a .txt file on an SMB share and logs the result before forwarding it to onCallback.
 * filePath is joined to the name with no separator, so it must already end with one.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

suspend fun createSmbTxtFile(fileName: String, filePath: String, onCallback: (Boolean, String) -> Unit) {
    //创建txt文件
    SmbHelper.createSmbFile("${filePath}${FileHelper.addFileExtension(fileName, "txt")}") { success, desc ->
        println("新建文件结果:$success;$desc")
        onCallback.invoke(success, desc)
    }
}
