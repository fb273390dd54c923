/*
 * Classifies a file path as image, video or other, formats its byte length into the shared
 * fileMemorySize field, and builds a browsing-history entity from those values.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.ext.isImageFast
import com.nortalio.file.core.common.ext.isVideoFast
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.entity.database.BrowsingHistoryEntity
import java.io.File

/**
 * 根据路径获取文件大小，并创建浏览历史记录（insertBrowserData方法）：
 *
 * 判定文件为图片、视频或其他，通过路径获取文件对象并计算其大小。
 * 将文件大小格式化为可读的字符串表示。
 * 创建BrowsingHistoryEntity对象，并将文件的名称、路径、大小及媒体模式存入该实体中。
 * */
private suspend fun DocumentViewModel.insertBrowserData(path:String){
    val file = File(path)
    // Image is tested before video, so a file that matches both gets 0, and anything else gets -1.
    val fileMode = when{
        file.isImageFast() -> 0
        file.isVideoFast() -> 1
        else -> -1
    }

    fileMemorySize = File(path).length().toFileSizeString()
    val browsingHistory = BrowsingHistoryEntity().apply {
        this.time = System.currentTimeMillis()
        this.name = File(path).name
        this.path = path
        this.memorySize = fileMemorySize
        this.mediaMode = fileMode
    }
}
