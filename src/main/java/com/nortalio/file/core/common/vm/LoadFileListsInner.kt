/*
 * Fills the view model's document list from the system folders (unless they are excluded) and from
 * the target directory, then publishes it.
 */
package com.nortalio.file.core.common.vm

suspend fun loadFileListsInner(
    model: DocumentViewModel,
    isExcludeSystemFolders: Boolean,
    targetDirPath: String,
    sortType: Int
) {
    if (!isExcludeSystemFolders) {
        model.processSystemFolders()
    }
    model.processTargetDirectory(targetDirPath, sortType)
    model.fileLists.postValue(model.fileDocList)
}
