package com.nortalio.file.feature.document.v.activity

import androidx.lifecycle.lifecycleScope
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.reNewNameTo
import java.io.File
import kotlinx.coroutines.launch

// 通讯录备份文件命名回调
internal class ContactBackupRenameAction(private val activity: DocumentActivity ) : () -> Unit {
    override fun invoke() {
        // If the rename fails, nothing is cleared and the import does not start.
        if (File(activity.backupContactPath).reNewNameTo(activity.backupContactName)) {
            activity.lifecycleScope.launch {
                // The transfer temp directory is emptied before loading shows and contacts are
                // inserted.
                FileUtils.clearDirectory(File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH))
                activity.showLoading("通讯录导入中...")
                activity.insertContacts()
            }
        }
    }
}
