/*
 * Moves each selected path into one target directory and reports the result through a single
 * callback. When AppConfig reports Android/data access as granted, each item is routed by whether
 * its source and the target are SAF paths: SAFUtils document moves handle the SAF sides, and
 * FileUtils2 handles plain files. Otherwise every item is moved as a plain File. After each
 * successful move, the old and new paths go to RoomHelper.updateLocalBrowserOrCollectList, and the
 * totals are sent once through runOnUI with the label "移动文件".
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import unnamed.runOnUI
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File

internal fun moveFileListBlock(
    selectedList : MutableList<String>?,
    tartDirPath: String,
    onMoveCallback:(isCompleted: Boolean, successCount: Int, errorCount: Int, message: String)->Unit,
) {
    // A null list counts as zero items, so the authorized branch then reports success with 0 moved
    // and 0 failed.
    val totalCount = selectedList?.size?:0
    var successCount = 0
    //移动回调得到的新文件名
    var newName = ""
    if (AppConfig.isAuthorizeAndroidData()){
        //已授权Android/data访问，利用SAFUtils的api来操作
        selectedList?.forEach { selectedItem ->
                if (SAFUtils.isSafPath(tartDirPath)) {
                    //目标文件夹是安全路径
                    if(SAFUtils.isSafPath(selectedItem)) {
                        // 源文件夹和目标文件夹都是安全路径
                        val uri = SAFUtils.pathToUri(selectedItem)
                        // 1 表示文件夹
                        val sourceFileDoc = if (SAFUtils.getFileType(uri) == 1) {
                            SAFUtils.uriToDocumentFileDir(uri)
                        }else {
                            SAFUtils.uriToDocumentFile(uri)
                        }
                        // The second argument to pathToUri is 1 only when the target string
                        // exactly equals ANDROID_OBB_PATH or ANDROID_DATA_PATH. Any other target,
                        // including a subfolder of either, gets 0.
                        val targetUriDirDoc = SAFUtils.uriToDocumentFileDir(SAFUtils.pathToUri(
                                tartDirPath,
                                when(tartDirPath) {
                                    ANDROID_OBB_PATH,
                                    ANDROID_DATA_PATH ->  1
                                    else ->  0
                                }
                            )
                        )
                        //处理移动
                        if (targetUriDirDoc != null&& sourceFileDoc!=null&& SAFUtils.moveDocumentFile(sourceFileDoc, targetUriDirDoc){newName = it}) {
                                //处理文件路径更新
                                RoomHelper.updateLocalBrowserOrCollectList(1,selectedItem,"",tartDirPath+"/"+newName)
                                // The item is counted only when both documents resolved and
                                // moveDocumentFile returned true. A null lookup skips the move and
                                // leaves the item among the failures.
                                successCount++
                        }
                    }else{
                        val sourceFile = File(selectedItem)
                        // 目标文件夹是安全路径，源文件不是安全路径
                        val targetUriDocumentFileDir = SAFUtils.uriToDocumentFileDir(
                            SAFUtils.pathToUri(
                                tartDirPath,
                                when(tartDirPath) {
                                    ANDROID_OBB_PATH,
                                    ANDROID_DATA_PATH ->  1
                                    else ->  0
                                }
                            )
                        )
                        // The SAF target directory is resolved again for each item, so a null
                        // lookup fails only this item.
                        if(targetUriDocumentFileDir!=null&&SAFUtils.moveLocalFileToDocumentFile(sourceFile,targetUriDocumentFileDir){newName = it}){
                            // The recorded new path is joined with "/" and the callback's name,
                            // whereas the plain-file branches use File.separator and a name
                            // generated before the move.
                            RoomHelper.updateLocalBrowserOrCollectList(1,selectedItem,"",tartDirPath+"/"+newName)
                            successCount++
                        }
                    }
                }
                else {
                   if(SAFUtils.isSafPath(selectedItem)) {
                        //源文件夹是安全路径，目标文件不是安全的路径
                        val uri = SAFUtils.pathToUri(selectedItem)
                       val sourceFileType = SAFUtils.getFileType(uri)
                       // 1 表示文件夹
                       val sourceFileDoc = if (sourceFileType == 1) {
                           SAFUtils.uriToDocumentFileDir(uri)
                       }else {
                           SAFUtils.uriToDocumentFile(uri)
                       }
                       // The target is a plain directory here, so moveDocumentFileToDirectory
                       // moves the SAF source document out into the regular file system.
                       val targetFileDir = File(tartDirPath)
                       if (sourceFileDoc != null&& SAFUtils.moveDocumentFileToDirectory(sourceFileDoc, targetFileDir){newName = it}) {
                           successCount++
                           RoomHelper.updateLocalBrowserOrCollectList(1,selectedItem,"",tartDirPath+"/"+newName)
                       }
                    }else{
                        val sourceFile = File(selectedItem)
                       //源文件和目标文件都不是安全的路径
                        val fileName = sourceFile.name
                        val filePath = sourceFile.path
                       // Directories and files take separate routes. Each gets a collision-free
                       // name in the target from FileHelper before moving, and the database
                       // records that final path.
                       if (sourceFile.isDirectory) {
                           // 处理文件夹移动
                           val uniqueFolderName = FileHelper.generateUniqueFolderName(tartDirPath, fileName)
                           val targetFolderPath = "$tartDirPath${File.separator}$uniqueFolderName"
                           // moveDir gets a replace callback that always answers true, so any
                           // replace question it asks is answered with overwrite.
                           if (FileUtils2.moveDir(filePath,targetFolderPath, object : FileUtils2.OnReplaceCallback {
                                   override fun onReplace(): Boolean {
                                       // 返回 true 表示覆盖
                                       return true
                                   }
                               })
                           ) {
                               RoomHelper.updateLocalBrowserOrCollectList(1,filePath,"",targetFolderPath)
                               successCount++
                           }
                       }else{
                           // 处理文件移动

                           val uniqueFileName = FileHelper.generateUniqueFileName(tartDirPath, fileName)
                           val targetFilePath = "$tartDirPath${File.separator}$uniqueFileName"
                           // This is the same always-overwrite callback as in the directory
                           // branch.
                           if (FileUtils2.moveFile(filePath, targetFilePath,object : FileUtils2.OnReplaceCallback {
                                   override fun onReplace(): Boolean {
                                       return true
                                   }
                               }
                           )) {
                               RoomHelper.updateLocalBrowserOrCollectList(1,filePath,"",targetFilePath)
                               successCount++
                           }
                       }
                   }
            }
        }
        // Example: 5 selected items with 3 moved gives failureCount 2 and isSuccess false. Only a
        // run where every item moved reports true.
        val failureCount =  totalCount - successCount
        val isSuccess =  totalCount == successCount
        // The callback is passed to runOnUI rather than called directly, so the caller receives
        // the totals from there.
        runOnUI{
            onMoveCallback.invoke(isSuccess,successCount,failureCount,"移动文件")
        }
    }
    else{
        //未授权Android/data访问，直接操作本地文件
        if (selectedList != null) {
            // Every path is treated as a local File here, with no SAF check or lookup.
            selectedList.map { File(it) }.forEach { sourceFile ->
                val fileName = sourceFile.name

                if (sourceFile.isDirectory) {
                    // 处理文件夹移动
                    val uniqueFolderName = FileHelper.generateUniqueFolderName(tartDirPath, fileName)
                    val targetFolderPath = "$tartDirPath${File.separator}$uniqueFolderName"
                    // Directories go through FileHelper.moveHiddenFiles to the uniquely named
                    // folder. Only a true result updates the database and the count.
                    if (FileHelper.moveHiddenFiles(sourceFile, File(targetFolderPath))) {
                        RoomHelper.updateLocalBrowserOrCollectList(1,sourceFile.path,"",targetFolderPath)
                        successCount++
                    }
                } else {
                    // 处理文件移动
                    val uniqueFileName = FileHelper.generateUniqueFileName(tartDirPath, fileName)
                    val targetFilePath = "$tartDirPath${File.separator}$uniqueFileName"
                    // absolutePath is what gets moved, but the database update uses
                    // sourceFile.path as the old path, so a relative entry is recorded as it was
                    // given.
                    val isMove = FileUtils2.moveFile(sourceFile.absolutePath, targetFilePath,object : FileUtils2.OnReplaceCallback {
                            override fun onReplace(): Boolean {
                                return true
                            }
                        }
                    )
                    println("isMove:$isMove:$targetFilePath;${sourceFile.path}")
                    if (isMove) {
                        RoomHelper.updateLocalBrowserOrCollectList(1,sourceFile.path,"",targetFilePath)
                        successCount++
                    }
                }
            }
            // 是否所有文件都移动成功
            val isSuccess =  totalCount == successCount
            val failureCount =  totalCount - successCount
            runOnUI{
                onMoveCallback.invoke(isSuccess,successCount,failureCount,"移动文件")
            }
        }
    }
}
