/*
 * Copies the extras of TransferActivity's intent into its fields when inject runs, reading one
 * fixed key per field. Primitive extras use the typed getters with the field's current value as
 * the default. String extras are read through extras with that same default, and the list extras
 * are cast from Serializable. Nothing is read beyond the intent, so the result depends only on the
 * extras present at the time of the call.
 */
package com.nortalio.file.feature.document.v.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TransferActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The target must be a TransferActivity, otherwise this cast throws ClassCastException.
        val targetActivity = target as TransferActivity
        // A hard nullable cast, so a missing extra leaves null. The two list extras below use as?
        // and keep the field's empty list instead.
        targetActivity.transFilePaths = targetActivity.intent.getSerializableExtra("key_transfer_select_path_list") as java.util.ArrayList<String>?
        targetActivity.mTransferMode = targetActivity.intent.getIntExtra("key_transfer_mode", targetActivity.mTransferMode)
        targetActivity.mTransferClientMode = targetActivity.intent.getIntExtra("key_transfer_client_mode", targetActivity.mTransferClientMode)
        // Read through extras so a missing bundle keeps the default. getString also returns the
        // default when the key is absent.
        targetActivity.mTransferServerHost = if (null == targetActivity.intent.extras) targetActivity.mTransferServerHost else targetActivity.intent.extras!!.getString("key_transfer_server_host", targetActivity.mTransferServerHost)
        // Int getters return the default both when the key is missing and when it holds a value of
        // another type.
        targetActivity.mTransferServerPort = targetActivity.intent.getIntExtra("key_transfer_server_port", targetActivity.mTransferServerPort)
        targetActivity.mTransferServerLocalPort = targetActivity.intent.getIntExtra("key_transfer_server_local_port", targetActivity.mTransferServerLocalPort)
        targetActivity.mTransferFileTotal = targetActivity.intent.getIntExtra("key_transfer_file_total", targetActivity.mTransferFileTotal)
        // Same extras check as the host above, so a null bundle keeps mTransferParamsDstUtd.
        targetActivity.mTransferParamsDstUtd = if (null == targetActivity.intent.extras) targetActivity.mTransferParamsDstUtd else targetActivity.intent.extras!!.getString("key_transfer_param_dst_uid_port", targetActivity.mTransferParamsDstUtd)
        // Several keys differ from their field names, such as key_reuse_port here and
        // key_webrtc_send_file for peerId, so senders must match the key strings rather than the
        // fields.
        targetActivity.mLocalPort = targetActivity.intent.getIntExtra("key_reuse_port", targetActivity.mLocalPort)
        targetActivity.mTransferFileMode = targetActivity.intent.getIntExtra("key_transfer_file_mode", targetActivity.mTransferFileMode)
        // as? also turns an extra of the wrong type into the fallback instead of throwing.
        targetActivity.mTransferRemoteInfoList = targetActivity.intent.getSerializableExtra("key_transfer_select_remote_info_list") as? java.util.ArrayList<com.nortalio.file.core.entity.RemoteFileInfo> ?: targetActivity.mTransferRemoteInfoList
        targetActivity.mFileInfoList = targetActivity.intent.getSerializableExtra("key_transfer_select_file_info_list") as? java.util.ArrayList<com.nortalio.file.core.entity.FileInfoEntity> ?: targetActivity.mFileInfoList
        targetActivity.mProtocolMode = targetActivity.intent.getIntExtra("key_protocol_mode", targetActivity.mProtocolMode)
        targetActivity.currentFileManagerMode = targetActivity.intent.getIntExtra("key_file_mode", targetActivity.currentFileManagerMode)
        // total is read as a Long, so a sender must put a Long; an Int stored under this key comes
        // back as the default.
        targetActivity.totalTransferBytes = targetActivity.intent.getLongExtra("total", targetActivity.totalTransferBytes)
        // count, unlike total, is read as an Int.
        targetActivity.totalTransferCount = targetActivity.intent.getIntExtra("count", targetActivity.totalTransferCount)
        targetActivity.peerId = if (null == targetActivity.intent.extras) targetActivity.peerId else targetActivity.intent.extras!!.getString("key_webrtc_send_file", targetActivity.peerId)
        targetActivity.serverMode = targetActivity.intent.getIntExtra("user_server_mode", targetActivity.serverMode)
        // isComplete keeps its value unless key_transfer_file_small_and_single holds a Boolean.
        targetActivity.isComplete = targetActivity.intent.getBooleanExtra("key_transfer_file_small_and_single", targetActivity.isComplete)
    }
}
