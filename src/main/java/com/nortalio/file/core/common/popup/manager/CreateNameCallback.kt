package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.common.utils.file.helper.FileHelper

class CreateNameCallback(
    private val index: Int,
    private val currentFolderPath: String,
    private val onCompleteCallBack: ((success: Boolean) -> Unit)?,
) : (String) -> Unit {
    /**
     * name is the new name. Its result is toasted and forwarded by CreateResultCallback with the
     * same index.
     */
    override fun invoke(name: String) {
        //新建文件或文件夹
        FileHelper.createFileOrFolder(
            index,
            currentFolderPath,
            name,
            CreateResultCallback(index, onCompleteCallBack)
        )
    }
}
