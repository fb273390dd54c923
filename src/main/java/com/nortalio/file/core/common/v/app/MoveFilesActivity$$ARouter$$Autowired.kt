/*
 * Restores a MoveFilesActivity's remote connection fields and its list of files to transfer from
 * the launching intent. Each string field is read from the extras bundle. It keeps its current
 * value when there are no extras or the key is missing, so the activity's own defaults stay in
 * place.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.entity.RemoteFileInfo

/**
 * @see MoveFilesActivity
 */
class `MoveFilesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MoveFilesActivity
        val intent = substitute.intent
        val extras = intent.extras
        substitute.mRemotePath = extras?.getString("key_remote_path", substitute.mRemotePath) ?: substitute.mRemotePath
        substitute.mRemoteHost = extras?.getString("key_remote_host", substitute.mRemoteHost) ?: substitute.mRemoteHost
        substitute.mRemotePort = extras?.getString("key_remote_port", substitute.mRemotePort) ?: substitute.mRemotePort
        substitute.mRemoteAccount = extras?.getString("key_remote_account", substitute.mRemoteAccount) ?: substitute.mRemoteAccount
        substitute.mRemotePassword = extras?.getString("key_remote_password", substitute.mRemotePassword) ?: substitute.mRemotePassword
        // The parcelable list replaces mTransferRemoteInfoList only when the extra exists;
        // otherwise the field is left untouched.
        intent.getParcelableArrayListExtra<RemoteFileInfo>("key_transfer_select_remote_info_list")?.let {
            substitute.mTransferRemoteInfoList = it
        }
    }
}
