/*
 * Copies each selected path into an archive cache folder under the external cache directory,
 * reading it through a document URI built from the path, and counts successful copies in the
 * caller's shared counter. Directories go through copyFilesToCache and plain files through
 * copyFileToCache, and both use the same completion callback. Once the count equals the number of
 * selected items, it picks an archive name in the current folder and builds a zip or 7z.
 */
package com.nortalio.file.feature.document.v.activity

import android.net.Uri
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.ext.URI_DATA_DOCUMENT
import com.nortalio.file.core.base.ext.generateUniqueFileName
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun DocumentActivity.copySelectedFilesFromUris(successCount: Ref.IntRef) {
    //创建缓存文件夹路径
    val cacheDirPath = "${externalCacheDir}/归档"

    //选中的文件夹路径列表和文件名路径列表同步
    cachedDirectory = FileUtils.createFolderIfNotExist(cacheDirPath)
    selectFileList = selectFilePathList.map { File(it) }.toMutableList()
    //将选中的文件夹依次放入缓存文件夹内
    selectFileList.forEach { file ->
        //去掉路径开头固定的32个字符
        val unicodePath = file.path.substring(32)

        //转成URI编码
        val encodingPath = Uri.encode(unicodePath)

        //设置中间路径
        val uri = URI_DATA_DOCUMENT + encodingPath
        val selectedFileUri = Uri.parse(uri)

        val des = File(cachedDirectory, file.name)
        if (file.isDirectory) {
            copyFilesToCache(selectedFileUri, des) { isSuccess ->
                if (isSuccess) {
                    // successCount is shared by every callback, so with three items the archive is
                    // built only on the third success; one failed copy leaves the count short and
                    // no archive is made.
                    successCount.element++

                    //等待所有文件夹都复制完才可进行压缩
                    if (successCount.element == selectFileList.size) {
                        //创建压缩包，存在的话自动创建新的名字
                        archiveName = currentFolderPath.generateUniqueFileName(
                            if (compressionMode == 0) "归档.zip" else "归档.7z"
                        )
                        //开始压缩
                        if (compressionMode == 0) createZip() else create7z()
                    }
                } else {
                    println("压缩失败")
                }
            }
        } else {
            copyFileToCache(selectedFileUri, des) { isSuccess ->
                if (isSuccess) {
                    successCount.element++

                    //等待所有文件夹都复制完才可进行压缩
                    if (successCount.element == selectFileList.size) {
                        //创建压缩包，存在的话自动创建新的名字
                        archiveName = currentFolderPath.generateUniqueFileName(
                            if (compressionMode == 0) "归档.zip" else "归档.7z"
                        )
                        //开始压缩
                        if (compressionMode == 0) createZip() else create7z()
                    }
                } else {
                    println("压缩失败")
                }
            }
        }
    }
}
