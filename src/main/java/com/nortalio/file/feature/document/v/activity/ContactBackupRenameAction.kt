package com.nortalio.file.feature.document.v.activity

import androidx.lifecycle.lifecycleScope
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import java.io.File
import kotlinx.coroutines.launch

// 通讯录备份文件命名回调
internal class ContactBackupRenameAction(private val activity: DocumentActivity ) : () -> Unit {
    override fun invoke() {
        // The backup of the replaced contacts is kept in the download folder under the name
        // chosen for it. If the move fails, nothing is cleared and the import does not start.
        FileUtils.createFolderIfNotExist(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)
        if (File(activity.backupContactPath).renameTo(
                File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, activity.backupContactName)
            )
        ) {
            activity.lifecycleScope.launch {
                // The backup's staging folder is emptied before loading shows and contacts are
                // inserted; the unpacked file stays until the import is done.
                FileUtils.clearDirectory(File(FilePathConstant.APP_CONTACT_TEMP_PATH))
                activity.showLoading("通讯录导入中...")
                activity.insertContacts()
            }
        }
    }
}
