package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.utils.FileOpenHelper
import com.nortalio.file.core.entity.image.FTPModel
import java.io.File

class RemoteFileManagerActivityOnPopupListClick3(
    private val itemData: FTPModel,
    private val activity: RemoteFileManagerActivity
) : (String, Int) -> Unit {
    /**
     * Acts only on style 100. Items with mimeType 3 open in the text viewer, the rest through
     * FileOpenHelper.
     */
    override fun invoke(path: String, style: Int) {
        if (style == 100) {
            if (itemData.mimeType == 3) {
                activity.openText(path)
            } else {
                FileOpenHelper.getInstance().openFile(activity, File(path))
            }
        }
    }
}
