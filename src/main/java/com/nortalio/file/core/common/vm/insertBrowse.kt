/*
 * Records that a file or folder was opened. It turns the FileDoc into a BrowseEntity stamped with
 * the current time, writes it through RoomHelper, and logs the insert result.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.recent.BrowseEntity
import logging.Logger

internal fun insertBrowseTask(itemData: FileDoc, currentFileModeMode: Int) {
    // Nullable text fields fall back to empty strings, so the entity gets non-null values for
    // them.
    val name = itemData.name ?: ""
    val path = itemData.path ?: ""
    val size = itemData.size
    val memorySize = itemData.memorySize ?: ""
    val uri = itemData.uri ?: ""
    val mediaMode = itemData.mediaMode
    val now = System.currentTimeMillis()
    val time = DateUtils2.formatMillis(now, "yyyy-MM-dd HH:mm")
    val isFolder = itemData.isDir
    // Folders are stored as fileType 1 and files as 0.
    val isFolderInt = if (isFolder) 1 else 0
    val browseEntity = BrowseEntity(
        fileMode = currentFileModeMode,
        lastModified = now,
        time = time,
        name = name,
        path = path,
        uri = uri,
        size = size,
        memorySize = memorySize,
        mediaMode = mediaMode,
        fileType = isFolderInt
    )
    // Only file modes below 3 are written. For other modes the entity is built but nothing is
    // stored or logged.
    if (currentFileModeMode < 3) {
        Logger.log(
            "浏览记录插入数据状态:${
                RoomHelper.insertSingleBrowse(
                    browseEntity
                )
            };$currentFileModeMode"
        )
    }
}
