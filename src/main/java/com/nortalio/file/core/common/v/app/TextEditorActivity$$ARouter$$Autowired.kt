/*
 * Populates a TextEditorActivity from its launch intent: a URI string, the text file mode, the
 * local file path, the remote connection fields and the file manager mode. String values come from
 * the extras bundle and int values from the intent. Every field keeps its current value when its
 * key is absent, so the activity's defaults decide anything the caller leaves out.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @see TextEditorActivity
 */
class `TextEditorActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TextEditorActivity
        val intent = substitute.intent
        val extras = intent.extras
        substitute.currentUri = extras?.getString("key_jump_select_uri", substitute.currentUri) ?: substitute.currentUri
        // Int extras fall back to the current field even when the intent has no extras bundle.
        substitute.mTxtFileMode = intent.getIntExtra("key_txt_file_mode", substitute.mTxtFileMode)
        substitute.mFilePath = extras?.getString("key_open_txt_path", substitute.mFilePath) ?: substitute.mFilePath
        substitute.mRemotePath = extras?.getString("key_remote_path", substitute.mRemotePath) ?: substitute.mRemotePath
        substitute.mRemoteHost = extras?.getString("key_remote_host", substitute.mRemoteHost) ?: substitute.mRemoteHost
        substitute.mRemotePort = extras?.getString("key_remote_port", substitute.mRemotePort) ?: substitute.mRemotePort
        substitute.mRemoteAccount = extras?.getString("key_remote_account", substitute.mRemoteAccount) ?: substitute.mRemoteAccount
        substitute.mRemotePassword = extras?.getString("key_remote_password", substitute.mRemotePassword) ?: substitute.mRemotePassword
        substitute.mCurrentFileManagerMode = intent.getIntExtra("key_file_mode", substitute.mCurrentFileManagerMode)
    }
}
