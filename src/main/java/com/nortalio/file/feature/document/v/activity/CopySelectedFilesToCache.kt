/*
 * Copies every selected path into the archive cache folder with FileUtils2.copy, one after
 * another. Only after the loop does it pick a unique archive name in the current folder and build
 * a zip when compressionMode is 0, otherwise a 7z.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File

internal suspend fun DocumentActivity.copySelectedFilesToCache() {
    //创建临时文件夹路径
    val cacheDirPath = "${externalCacheDir}/归档"

    //选中的文件夹路径列表和文件名路径列表同步
    cachedDirectory = FileUtils.createFolderIfNotExist(cacheDirPath)
    selectFileList = selectFilePathList.map { File(it) }.toMutableList()
    //将选中的文件夹依次放入缓存文件夹内
    selectFileList.forEach {
        val des = File(cachedDirectory, it.name)
        if (it.isDirectory) {
            FileUtils2.copy(it, des)
        } else {
            FileUtils2.copy(it, des)
        }
    }
    //创建压缩包，存在的话自动创建新的名字
    archiveName = currentFolderPath.generateUniqueFileName(if(compressionMode==0)"归档.zip" else "归档.7z")
    //开始压缩
    if(compressionMode==0)createZip() else create7z()
}
