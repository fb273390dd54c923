/*
 * Copies or saves a list of selected paths into one target directory and reports how many
 * succeeded. When AppConfig.isAuthorizeAndroidData() is true, each entry is routed by whether the
 * target and the source are SAF paths: SAF to SAF, local to SAF, SAF to local, or plain File to
 * File. Otherwise every entry is handled as a plain File. Each successful copy calls
 * RoomHelper.updateLocalBrowserOrCollectList with a new path and increments one shared success
 * counter. After the loop, that counter is compared with the list size, and the result goes to
 * onCopyOrSaveCallback on Dispatchers.Main, whichever dispatcher ran the copying.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.nortalio.file.core.common.utils.FileUtils2

internal suspend fun copyOrSaveFiles(
    currentMode: Int,
    selectedList: MutableList<String>?,
    tartDirPath: String,
    //成功数,失败数
    onCopyOrSaveCallback: (isAllSuccess: Boolean, successCount: Int, failureCount: Int, message: String) -> Unit,
) {
    // Only mode 5 gives the copy wording. Every other value, including unexpected ones, falls back
    // to the save wording used in the result message.
    val operation = if (currentMode == 5) "复制" else "保存"

    //选中项总数
    val fileCount = selectedList?.size ?: 0

    //成功计数
    var successCount = 0

    // 提前定义变量
    var copiedFileName: String? = null

    // Only this branch recognises SAF paths. The else branch wraps every entry in java.io.File and
    // never consults SAFUtils.
    if (AppConfig.isAuthorizeAndroidData()) {
        val dirPath = tartDirPath
        // A null list skips the loop, but the callback below still fires: fileCount 0 equals
        // successCount 0, so it reports isAllSuccess true with zero failures.
        selectedList?.forEach { filePath ->
            //直接使用SAF复制文件
            if (SAFUtils.isSafPath(dirPath)) {
                //SAF文件复制功能
                //源路径与目标路径均为SAF路径
                if (SAFUtils.isSafPath(filePath)) {
                    // The source path becomes a Uri, and its getFileType result picks the wrapper:
                    // type 1 uses the directory form, and any other value uses the single-document
                    // form.
                    val uri = SAFUtils.pathToUri(filePath)
                    //原文件(SourceFile)
                    val sourceDocumentFile =
                        if (SAFUtils.getFileType(uri) == 1) {
                            SAFUtils.uriToDocumentFileDir(uri)
                        } else {
                            SAFUtils.uriToDocumentFile(uri)
                        }

                    //目标文件夹(TargetDir)
                    val targetDocumentFileDir = SAFUtils.uriToDocumentFileDir(
                        SAFUtils.pathToUri(
                            path = dirPath,
                            type = if ((dirPath == ANDROID_OBB_PATH || dirPath == ANDROID_DATA_PATH)) 1 else 0
                        )
                    )



                    // The target folder Uri uses type 1 only when dirPath exactly equals
                    // ANDROID_OBB_PATH or ANDROID_DATA_PATH, so a subfolder below them gets type
                    // 0. If the target folder or the source document resolves to null, result
                    // becomes false and the entry counts as a failure rather than throwing.
                    val result = targetDocumentFileDir?.let { docTargetDir ->
                        if (sourceDocumentFile != null) {
                            // The callback receives the name the copy ended up with.
                            // copiedFileName is shared across all iterations, so it holds the last
                            // name reported. The record path joins the part of tartDirPath before
                            // its last slash with that name.
                            SAFUtils.copyDocumentFileToDocumentFile(sourceDocumentFile,
                                docTargetDir,
                                onNewNameCallBack = { newName ->
                                    // 记录新文件名
                                    copiedFileName = newName
                                    // 更新数据库
                                    val newPath = "${
                                        tartDirPath.substringBeforeLast("/")
                                    }/$copiedFileName"
                                    RoomHelper.updateLocalBrowserOrCollectList(
                                        updateMode = 1,
                                        currentPath = newName,
                                        newName = "",
                                        newPath = newPath
                                    )
                                })
                        } else {
                            false
                        }
                    } ?: false

                    // Only a true result is counted. Failed paths are not collected, so the caller
                    // learns how many failed but not which ones.
                    if (result) {
                        successCount++
                    }
                }
                //源路径为本地路径,目标路径为SAF路径
                else {
                    // A source that is not a SAF path is opened as a plain File and copied into
                    // the SAF target folder. The trailing lambda gets the same name-recording and
                    // record update as the SAF-to-SAF case.
                    val localFile = File(filePath)
                    //目标文件夹(TargetDir)
                    val targetDocumentFileDir = SAFUtils.uriToDocumentFileDir(
                        SAFUtils.pathToUri(
                            path = dirPath,
                            type = if ((dirPath == ANDROID_OBB_PATH || dirPath == ANDROID_DATA_PATH)) 1 else 0
                        )
                    )

                    // The target folder is resolved with the same OBB/data type rule as above. A
                    // null folder makes result false, so the entry is counted as a failure.
                    val result = targetDocumentFileDir?.let { docTargetDir ->
                        SAFUtils.copyLocalFileToDocumentFile(
                            localFile,
                            docTargetDir
                        ) { newName ->
                            // 记录新文件名
                            copiedFileName = newName
                            // 更新数据库
                            val newPath =
                                "${tartDirPath.substringBeforeLast("/")}/$copiedFileName"
                            RoomHelper.updateLocalBrowserOrCollectList(
                                updateMode = 1,
                                currentPath = newName,
                                newName = "",
                                newPath = newPath
                            )
                        }
                    } ?: false

                    if (result) {
                        successCount++
                    }
                }
            }
            //源文件为SAF路径
            else if (SAFUtils.isSafPath(filePath)) {
                // Here the target is an ordinary directory but the source is SAF, so the document
                // is written into File(dirPath) instead of a DocumentFile folder.
                val uri = SAFUtils.pathToUri(filePath)
                // Prints the converted Uri to standard output for every SAF source handled in this
                // branch.
                System.out.println("转换后的Uri:$uri")
                //原文件(SourceFile)
                val sourceDocumentFile = if (SAFUtils.getFileType(uri) == 1) {
                    SAFUtils.uriToDocumentFileDir(uri)
                } else {
                    SAFUtils.uriToDocumentFile(uri)
                }

                // The source is wrapped with the same getFileType rule as the SAF-to-SAF case. A
                // null source skips the copy and counts as a failure.
                val result = if (sourceDocumentFile != null) {
                    //保存SAF路径文件至普通路径
                    SAFUtils.copyDocumentFileToDirectory(sourceDocumentFile,
                        File(dirPath),
                        onNewNameCallBack = { newName ->
                            // 记录新文件名
                            copiedFileName = newName
                            // 更新数据库
                            val newPath = "${
                                tartDirPath.substringBeforeLast("/")
                            }/$copiedFileName"
                            RoomHelper.updateLocalBrowserOrCollectList(
                                updateMode = 1,
                                currentPath = newName,
                                newName = "",
                                newPath = newPath
                            )
                        })
                } else {
                    false
                }

                if (result) {
                    successCount++
                }
            }
            //常规File路径复制
            else {

                //先将文件复制到文件夹中
                //源文件路径
                //目标文件夹路径
                //因为这个函数没有重命名回调,需要自行重命名
                val originalFile = File(filePath)
                val originalFileName = originalFile.name
                val originalFilePath = originalFile.path
                val targetFileDirPath = dirPath

                if (originalFile.isDirectory) {
                    // A name not yet taken under the target folder is requested before copying.
                    // The copy therefore lands on a fresh path computed here, not on the source's
                    // own name.
                    val newOriginalFileName = FileHelper.generateUniqueFolderName(
                        parentFolderPath = targetFileDirPath,
                        desiredFolderName = originalFileName
                    )
                    val newTargetFilePath =
                        "$targetFileDirPath${File.separator}$newOriginalFileName"
                    // The onReplace callback answers false to every request FileUtils2 makes
                    // during the directory copy.
                    val bool = FileUtils2.copyDir(
                        originalFilePath, newTargetFilePath,
                        onReplace = object : FileUtils2.OnReplaceCallback {
                            override fun onReplace(): Boolean {
                                return false
                            }

                        })

                    // On success, the record is updated from the source path to the new target
                    // path with updateMode 1, and the entry is counted.
                    if (bool) {
                        RoomHelper.updateLocalBrowserOrCollectList(
                            updateMode = 1,
                            currentPath = originalFilePath,
                            newName = "",
                            newPath = newTargetFilePath
                        )
                        successCount++
                    }
                } else {
                    // Plain files get the same treatment through generateUniqueFileName, so the
                    // target path is fixed before copyFile runs.
                    val newOriginalFileName = FileHelper.generateUniqueFileName(
                        parentFolderPath = targetFileDirPath,
                        desiredFileName = originalFileName
                    )

                    val newTargetFilePath =
                        "$targetFileDirPath${File.separator}$newOriginalFileName"
                    val bool = FileUtils2.copyFile(
                        originalFilePath, newTargetFilePath,
                        onReplace = object : FileUtils2.OnReplaceCallback {
                            override fun onReplace(): Boolean {
                                return false
                            }

                        })

                    // As with folders, updateMode 1 is passed, and the count rises only when
                    // copyFile returns true.
                    if (bool) {
                        RoomHelper.updateLocalBrowserOrCollectList(
                            updateMode = 1,
                            currentPath = originalFilePath,
                            newName = "",
                            newPath = newTargetFilePath
                        )
                        successCount++
                    }
                }
            }
        }

        // For example, with 3 selected and 2 copied, isSuccess is false and failureCount is 1. The
        // message is the operation word plus 文件夹 regardless of outcome or of whether files or
        // folders were copied.
        val isSuccess = successCount == fileCount
        val failureCount = fileCount - successCount
        // The callback is switched onto the main dispatcher. All copying above runs on whatever
        // dispatcher invoked this function.
        withContext(Dispatchers.Main) {
            onCopyOrSaveCallback(isSuccess, successCount, failureCount, "$operation 文件夹")
        }
    } else {
        // Without authorization, a null list skips everything, including the callback, so the
        // caller receives no report in that case.
        if (selectedList != null) {
            // Every path is wrapped as a File first. SAF paths are not distinguished here and go
            // through the same File copy as any other path.
            val files: MutableList<File> = mutableListOf()
            selectedList.forEach {
                files.add(File(it))
            }
            val dirPath = tartDirPath

            files.forEach { file ->
                val originalFileName = file.name
                //文件路径分为为文件夹或文件

                if (file.isDirectory()) {
                    // Same unique-name step as the authorized branch, with dirPath as the parent
                    // folder.
                    val newOriginalFileName = FileHelper.generateUniqueFolderName(
                        parentFolderPath = dirPath,
                        desiredFolderName = originalFileName
                    )

                    val newTargetFilePath = "$dirPath${File.separator}$newOriginalFileName"

                    val bool = FileUtils2.copyDir(
                        file.absolutePath, newTargetFilePath,
                        onReplace = object : FileUtils2.OnReplaceCallback {
                            override fun onReplace(): Boolean {
                                return false
                            }

                        })
                    // Directory copies in this branch pass updateMode 2 while file copies pass 1.
                    // The authorized branch passes 1 for both kinds.
                    if (bool) {
                        RoomHelper.updateLocalBrowserOrCollectList(
                            updateMode = 2,
                            currentPath = file.path,
                            newName = "",
                            newPath = newTargetFilePath
                        )
                        successCount++
                    }

                } else {

                    val newOriginalFileName = FileHelper.generateUniqueFileName(
                        parentFolderPath = dirPath,
                        desiredFileName = originalFileName
                    )
                    val newTargetFilePath = "$dirPath${File.separator}$newOriginalFileName"
                    // Prints the chosen target path and the source absolute path for each file
                    // copied here.
                    System.out.println("targetFilePath:$newTargetFilePath:${file.absolutePath}")
                    val bool =
                        FileUtils2.copyFile(
                            file.absolutePath,
                            newTargetFilePath,
                            onReplace = object : FileUtils2.OnReplaceCallback {
                                override fun onReplace(): Boolean {
                                    return false
                                }

                            })
                    if (bool) {
                        RoomHelper.updateLocalBrowserOrCollectList(
                            updateMode = 1,
                            currentPath = file.path,
                            newName = "",
                            newPath = newTargetFilePath
                        )
                        successCount++
                    }
                }

            }
            // Same tally as the authorized branch, measured against the original selection size,
            // so a null-free list of 0 items also reports full success.
            val isSuccess = successCount == fileCount
            val failureCount = fileCount - successCount
            withContext(Dispatchers.Main) {
                onCopyOrSaveCallback(isSuccess, successCount, failureCount, "$operation 文件夹")
            }
        }
    }
}
