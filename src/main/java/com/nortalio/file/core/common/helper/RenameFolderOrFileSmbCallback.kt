package com.nortalio.file.core.common.helper

class RenameFolderOrFileSmbCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : SmbCallback {
    /**
     * The status comes from ConfigUtil, which maps this mode together with the SMB result. The
     * mode is passed back unchanged.
     */
    override fun onSuccess() {
        onCallback.invoke(
            true,
            ConfigUtil.getStatusMode(currentFileManagerMode, FileStatusMode.SMB_STATUS_SUCCESS),
            currentFileManagerMode,
            "重命名成功"
        )
    }

    /**
     * The exception is not passed on. Only the fixed failure message is reported.
     */
    override fun onFailure(e: java.lang.Exception?) {
        onCallback.invoke(
            false,
            ConfigUtil.getStatusMode(currentFileManagerMode, FileStatusMode.SMB_STATUS_FAILURE),
            currentFileManagerMode,
            "重命名失败"
        )
    }

}
