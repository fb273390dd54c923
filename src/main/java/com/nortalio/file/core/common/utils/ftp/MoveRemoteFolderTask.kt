package com.nortalio.file.core.common.utils.ftp

import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPClient
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicInteger

suspend fun moveRemoteFolderTask(sourceDirPath:String,
                                 mFtpClient:FTPClient?,
                                 callBack: (Boolean) -> Unit,
                                 remoteDirPath:String,
                                 moveCounter:AtomicInteger)
{
    // Re-encodes the UTF-8 bytes one character per byte so non-ASCII names survive.
    val folderPath= String(sourceDirPath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))//解决中文乱码支持
    mFtpClient?.changeWorkingDirectory(folderPath)//改变当前工作目录
    val fs:  Array<FTPFile> = mFtpClient?.listFiles()!!//列出文件清单
    var allSuccess = true
    for (ftpFile in fs) {
        if (ftpFile.isDirectory) { // 如果是文件夹
            val remotePath="$remoteDirPath/${ftpFile.name}"//要移动到的远程路径的文件夹路径以及名称
            val latinRemotePath =  String(remotePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
            mFtpClient!!.makeDirectory(latinRemotePath)//创建一个文件夹
            // Subfolders share moveCounter; a failure is logged and recorded, and the loop continues.
            // 递归调用自身，传入子文件夹的路径和目标路径; it runs in this coroutine, so its result is
            // known before callBack below.
            moveRemoteFolderTask("$sourceDirPath/${ftpFile.name}", mFtpClient, { isSuccess ->
                if(!isSuccess)
                {
                    allSuccess = false
                    println("文件夹移动异常")
                }
            }, remotePath, moveCounter)
        } else {
            val filePath="$folderPath/${ftpFile.name}"
            val remotePath="$remoteDirPath/${ftpFile.name}"
            FTPClientHelper.moveFile(filePath,remotePath,mFtpClient){isSuccess->
                if(!isSuccess)
                {
                    allSuccess = false
                    println("文件移动异常")
                }
            }
        }
    }
    // Runs only after every entry is handled, and callBack then reports false if any child move
    // failed.
    mFtpClient!!.removeDirectory(folderPath)//删除该文件夹
    callBack(allSuccess)

}
