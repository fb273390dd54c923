/*
 * Streams one local file to a remote directory in 8192-byte chunks, under a name chosen by
 * uniqueFileName. After each chunk it computes a whole percentage of the bytes sent. It posts that
 * percentage to the main dispatcher through uploadFileProgressNotify, which also marks completion
 * at 100. The callback can therefore run many times, and it runs asynchronously to the copy loop.
 */
package com.nortalio.file.core.common.utils.ftp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.commons.net.ftp.FTPClient

internal suspend fun uploadFile(
    localFile: File,
    remoteDirPath: String,
    mFTPClient: FTPClient,
    callback: (Boolean, Int) -> Unit
) {

    // 获取总进度值
    val fileSize = localFile.length()

    // 修改文件名以便避免在同一目录下的重复文件名
    val newFileName =
        FTPClientHelper.uniqueFileName(localFile.name, remoteDirPath, mFTPClient)

    // 路径分隔符
    val forwardSlash = "/"

    // 目录末尾没有斜杠时补上
    val remoteFilePath = when {
        // Adds a slash only when it is missing, so "/a/" and "/a" both give "/a/x.txt" for x.txt.
        remoteDirPath.endsWith(forwardSlash) -> "$remoteDirPath$newFileName"
        else -> "$remoteDirPath$forwardSlash$newFileName"
    }

    // 转成 iso-8859-1 编码的路径
    val toPathIso = String(remoteFilePath.toByteArray(charset("UTF-8")), charset("iso-8859-1"))

    // 用于写入到ftp服务器的输出流(远程目录的文件,用于保存文件流)
    val outputStream = FTPClientHelper.ftpClient.storeFileStream(toPathIso)
    // The stream comes from the shared FTPClientHelper.ftpClient, while mFTPClient is used only
    // for the unique name lookup.
    val bufferedOutputStream = BufferedOutputStream(outputStream)

    // 打开文件输入流
    val fileInputStream = FileInputStream(localFile)
    // The nested use blocks close the output first, which flushes buffered bytes to the remote
    // stream, and then close the input.
    BufferedInputStream(fileInputStream).use { inputStream ->
        bufferedOutputStream.use { os ->

            val buffer = ByteArray(8192)

            // 已上传的字节数
            var progress = 0L
            var bytesRead: Int

            // 读取源文件在本地内容，写入到ftp远程的文件中
            while (true) {

                // 读取源文件在本地内容
                bytesRead = inputStream.read(buffer)

                // 遇到 EOF -1 的时候退出循环
                if (bytesRead == -1)
                    break

                // 写入到ftp远程
                os.write(buffer, 0, bytesRead)

                // 把本次读取的字节数转换为 long 类型
                val currentProgressInt = bytesRead.toLong()

                // 累加已上传的字节数
                progress += currentProgressInt

                // 最后就可以得出百份比了
                // 后面的 .toInt() 还原为 int 类型
                val result = (progress * 100 / fileSize).toInt()

                // 必须在此处切换到主线程，让UI不存在于子线程之上
                GlobalScope.launch(
                    Dispatchers.Main
                ) {

                    // 此处挂起函数，让它的回调返回在主线程中
                    uploadFileProgressNotify(callback, result)
                }

                // 如果result等于100,则文件上传完成，退出循环
                if (result == 100)
                    // Integer division floors, so 100 appears only after the last byte: a
                    // 20000-byte file reports 40, 81, then 100.
                    break

            }

            // use 结束时流自动关闭
        }
    }
}
