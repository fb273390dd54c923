/*
 * Handles a button choice from a BaseDialog shown by DocumentActivity by either clearing a
 * directory or requesting a permission.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import java.io.File

internal class HintDialogAction(
    private val activity: DocumentActivity,
    private val mode: Int,
) : (BaseDialog?, Int) -> Unit {
    override fun invoke(dialog: BaseDialog?, which: Int) {
        // Choice 0 empties the transfer temp directory; any other index asks the activity to
        // request permission for the mode given at construction.
        if (which == 0) {
            FileUtils.clearDirectory(File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH))
        } else {
            activity.requestPermission(mode)
        }
    }

}
