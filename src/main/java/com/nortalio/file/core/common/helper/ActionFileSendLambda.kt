/*
 * Reacts to the outcome of the step that comes before sending files. On success it records the
 * local IP and phone-state flags in MMKV, starts the signalling server and the disconnect
 * listener, and passes the selected paths and entries to DocumentHelper. It then reports the send
 * through actionFileCallback and leaves multi-select mode. On failure it only sets the authorize
 * state to 1.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.CommonApplication
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.entity.FileInfoEntity

//发送文件操作选中后执行Lambda表达式
class ActionFileSendLambda(
    private val currentFileManagerMode: Int,
    private val pathList: List<String>,
    private val selectedFileInfoList: List<FileInfoEntity>,
    private val actionFileCallback: (Boolean, Int, Int, String) -> Unit,
    private val fileOperateMode: Int,
) :
    (Boolean, Int, String) -> Unit {
    override fun invoke(
        success: Boolean, code: Int, desc: String
    ) {
        if (success) {
            MMKVUtil.getInstance().encode(
                "KEY_RECORD_LOCAL_HOST", NetWorkUtil.getIPAddress()
            )
            MMKVUtil.getInstance().encode("key_phone_state", true)
            MMKVUtil.getInstance().encode("key_authorize_phone_state", 2)
            TransferServerManager.startWebRtcServer() //开启信令服务器
            CommonApplication.mCommonApplication.initNetworkListener() //开启通信断开监听
            // pathList is copied into a new mutable list, so the list this object holds is not
            // changed by the send.
            DocumentHelper.toSendFile(currentFileManagerMode, pathList.toMutableList(), selectedFileInfoList)
            actionFileCallback.invoke(
                true, currentFileManagerMode, fileOperateMode, "发送"
            ) //执行发送文件回调函数
            DocumentHelper.exitMultiSelectMode()
        } else {
            // On failure, no server is started and actionFileCallback is not invoked, so the
            // failure is recorded only in this stored state.
            MMKVUtil.getInstance().encode("key_authorize_phone_state", 1)
        }
    }
}
