/*
 * Copies extras from DeviceSearchActivity's intent into its fields by fixed key strings, using
 * each field's current value as the fallback. inject must receive a DeviceSearchActivity or the
 * cast throws, and it reads whatever intent the activity holds at the time of the call.
 */
package com.nortalio.file.feature.document.v.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.FileInfoEntity

/**
 * Fills DeviceSearchActivity's Autowired fields from its intent. Each field keeps its initial
 * value when the extra is absent, except transFileDocListJson, which becomes null.
 */
class `DeviceSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as DeviceSearchActivity
        // Int getters return the field's current value when the key is missing or holds another
        // type.
        substitute.mTransferFileMode = substitute.intent.getIntExtra(
            "key_transfer_file_mode",
            substitute.mTransferFileMode
        )
        substitute.currentFileManagerMode = substitute.intent.getIntExtra(
            "key_file_mode",
            substitute.currentFileManagerMode
        )
        // The list is read as Serializable, so the extra must hold an ArrayList or the cast fails.
        substitute.transFileDocListJson =
            substitute.intent.getSerializableExtra("key_transfer_select_path_list") as ArrayList<String>?
        substitute.mTransferRemoteInfoList =
            (substitute.intent.getSerializableExtra("key_transfer_select_remote_info_list") as ArrayList<RemoteFileInfo>?)
                ?: substitute.mTransferRemoteInfoList
        // Like the list above, this uses a plain nullable cast before ?:, so a missing key keeps
        // the field while an extra of another type throws ClassCastException.
        substitute.mFileInfoList =
            (substitute.intent.getSerializableExtra("key_transfer_select_file_info_list") as ArrayList<FileInfoEntity>?)
                ?: substitute.mFileInfoList
        // Keys are looked up exactly as written, so senders must use the same strings.
        substitute.mProtocolMode =
            substitute.intent.getIntExtra("key_protocol_mode", substitute.mProtocolMode)


        // A missing extras bundle or key keeps the current sendMessage.
        substitute.sendMessage =
            substitute.intent.extras?.getString("key_send_message", substitute.sendMessage)
                ?: substitute.sendMessage
    }
}
