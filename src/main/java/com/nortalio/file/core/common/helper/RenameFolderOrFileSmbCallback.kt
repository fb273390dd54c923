package com.nortalio.file.core.common.helper

/**
 * SmbHelper.renameFileOrFolder's result callback: success and failure go on with the mode and the
 * rename code 10, as the other rename callbacks report them.
 */
class RenameFolderOrFileSmbCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : (Boolean, String) -> Unit {

    override fun invoke(isSuccess: Boolean, desc: String) {
        if (isSuccess) onSuccess() else onFailure()
    }

    fun onSuccess() {
        onCallback.invoke(
            true,
            currentFileManagerMode,
            10,
            "重命名成功"
        )
    }

    /**
     * The helper's message is not passed on. Only the fixed failure message is reported.
     */
    fun onFailure() {
        onCallback.invoke(
            false,
            currentFileManagerMode,
            10,
            "重命名失败"
        )
    }
}
