/*
 * Recursively copies a local directory tree over FTP. An instance is passed as the completion
 * callback after a remote directory is made. It then copies each local child into that directory,
 * and all the copies share one copySize counter. Only the top-level instance reports completion,
 * through callBack(true).
 */
package com.nortalio.file.core.common.utils.ftp

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal data class CopyFileOrDirCallback(
    private val file: File,
    private val isChildItem: Boolean,
    private val copySize: AtomicInteger,
    private val callBack: (Boolean) -> Unit,
    private val host: String,
    private val port: String,
    private val account: String,
    private val password: String
) : (Boolean, String) -> Unit {
    /**
     * isSuccess is not checked here, so children are copied whatever the flag says.
     */
    override fun invoke(isSuccess: Boolean, dirPath: String) {

        // 遍历要复制的文件夹里的子项目
        val childArray = file.listFiles()
        childArray.forEach { childFile ->
            // 复制子项目
            FTPClientHelper.copyFileOrDir(
                copySize,
                childFile,
                dirPath,
                host,
                port,
                account,
                password,
                true,
                callBack
            )
        }

        // Child callbacks leave copySize alone, so only the top-level item decrements it. The
        // callback fires once the count reaches zero, for example from 1 to 0.
        if (!isChildItem) {
            if (copySize.decrementAndGet() == 0) callBack(true)
        }
    }
}
