/*
 * Adds a file or folder to the collected list. The FileDoc is mapped to a CollectEntity
 * timestamped with the current time and inserted through RoomHelper, and the insert result is
 * posted to the view model's isCollect on the main dispatcher.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.recent.CollectEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun insertCollectTask(
    itemData: FileDoc,
    currentFileModeMode: Int,
    model: DocumentManagerViewModel?
) {
    val name = itemData.name ?: ""
    val path = itemData.path ?: ""
    val size = itemData.size
    val memorySize = itemData.memorySize ?: ""
    val uri = itemData.uri ?: ""
    val mediaMode = itemData.mediaMode
    // One timestamp feeds both lastModified and the minute-precision display time, so the two
    // always agree.
    val now = System.currentTimeMillis()
    val time = DateUtils2.formatMillis(now, "yyyy-MM-dd HH:mm")
    val isFolder = itemData.isDir
    val isFolderInt = if (isFolder) 1 else 0
    val collectEntity = CollectEntity(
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
    val insertSingleCollect = RoomHelper.insertSingleCollect(collectEntity)
    withContext(Dispatchers.Main) {
        // A null model skips the update, but the insert has already happened.
        model?.isCollect?.postValue(insertSingleCollect)
    }
}
