package com.nortalio.file.core.common.utils.ftp

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.net.ftp.FTPClient

/**
 * Counters are refs so every nested callback decrements the same totalSize.
 */
class MoveSubDirCallback(
    private val currentFilePath: Ref.ObjectRef<String>,
    private val ftpClient: FTPClient,
    private val moveCounter: AtomicInteger,
    private val totalSize: Ref.IntRef,
    private val callback: (isSuccess:Boolean)->Unit
) : (Boolean, String) -> Unit {

    /**
     * Does nothing when isSuccess is false. Work runs on GlobalScope, so invoke returns before any
     * entry moves.
     */
    override fun invoke(isSuccess: Boolean, remoteDirPath: String) {
        if(isSuccess){
            GlobalScope.launch{
                val latinCurrentFilePath = String(currentFilePath.element.toByteArray(Charsets.UTF_8),charset("iso-8859-1"))
                // The listing below takes no path, so it depends on this directory change.
                ftpClient.changeWorkingDirectory(latinCurrentFilePath)
                val files = ftpClient.listFiles()
                // Cleared when any entry of this folder fails to move.
                var isMoved = true
                files.forEachIndexed { index, file ->
                    if (file.isDirectory) {
                        // 如果是文件夹，递归移动子文件夹
                        val subFolderOldPath = "${currentFilePath.element}/${file.name}"
                        val subFolderNewPath = "$remoteDirPath/${file.name}"
                        val latinNewSubFolderPath = String(subFolderNewPath.toByteArray(Charsets.UTF_8),charset("iso-8859-1"))
                        // Target folder is created before its contents are moved into it.
                        ftpClient.makeDirectory(latinNewSubFolderPath)
                        // Runs in this coroutine, so the source removal below waits for it.
                        FTPClientHelper.moveRemoteFolderNow(subFolderOldPath, subFolderNewPath, ftpClient, moveCounter) {
                            if (!it) {
                                isMoved = false
                                println("文件夹移动异常")
                            }
                        }
                    } else {

                        // 如果是文件，移动文件并更新计数器
                        val oldFilePath = "${currentFilePath.element}/${file.name}"
                        val newFilePath = "$remoteDirPath/${file.name}"
                        FTPClientHelper.moveFile(oldFilePath, newFilePath, ftpClient) {
                            if (!it) {
                                isMoved = false
                                println("文件移动异常")
                            }
                        }
                    }
                }
                // Source directory is removed after the loop has issued a move for every entry,
                // from its parent, as a server may refuse to remove the working directory.
                ftpClient.changeToParentDirectory()
                ftpClient.removeDirectory(latinCurrentFilePath)
                // The folder is one entry of totalSize: it counts down once, and only when all its
                // entries moved; callback(true) fires when totalSize hits 0.
                if (isMoved) {
                    CountDownCallback(totalSize, callback)(true)
                }
                // This entry's own connection (MoveFileOrDirTask) ends with its move.
                ftpClient.endEntryConnection()
            }
        }
    }

}
