/*
 * Packs the paths in dataList from dirPath with the given compression level and optional password,
 * and takes an ArchivePackBottomDialog. It shows the loading dialog and calls
 * ArchiveHelper.packArchive. Progress goes to PackProgressLogger, and the result goes to
 * PackCompleteCallback.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper

class PackListCallback(
    private val activity: FragmentActivity,
    private val dataList: List<String>,
    private val dirPath: String,
    private val onCompressStateCallBack: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : (Int, Boolean, String?, ArchivePackBottomDialog?) -> Unit {

    override fun invoke(
        compressionLevel: Int,
        usePassword: Boolean,
        password: String?,
        dialog: ArchivePackBottomDialog?
    ) {

        // Shown before packArchive starts, so it covers the whole packing step.
        // PackCompleteCallback gets the dialog and mode to report the outcome.
        LoadingHelper.show(activity, "正在压缩...")


        // onCompressStateCallBack here has the form (Boolean, Int, Int, String), not the (Boolean,
        // Int, String, String) form used by the upload chain.
        ArchiveHelper.packArchive(
            0,
            dirPath,
            activity,
            null,
            dataList,
            compressionLevel,
            usePassword,
            password,
            PackProgressLogger,
            PackCompleteCallback(onCompressStateCallBack, currentFileManagerMode, dialog)

        )
    }
}
