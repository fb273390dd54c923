/*
 * Saves each file in a finished temp cache path list to the gallery and counts the saves that
 * return non-null in the shared holder. It then runs SaveAlbumFinishSuspend on the main scope to
 * report and reset that count.
 */
package com.nortalio.file.core.common.helper

import android.content.Context

import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope

import java.io.File

import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

internal class SaveAlbumScanAction(
    private val context: Context,
    private val count: Ref.IntRef,
    private val totalFileSize: Int?,
    private val onSuccess: (Boolean, Int, String) -> Unit
) : (Boolean, List<String>, Int, Int, String) -> Unit {
    override fun invoke(
        success: Boolean,
        tempCachePathList: List<String>,
        progress: Int,
        total: Int,
        message: String
    ) {
        // On failure nothing is saved and onSuccess is never called; progress, total and message
        // are not read in either case.
        if (success) {
            val files = tempCachePathList.map { File(it) }
            files.forEach {
                // 文件类型 4 按视频保存
                if (saveLocalMediaToGallery(context, it, it.name.fileType() == 4) != null) {
                    count.element++
                }
            }
            AppCoroutineScope.main.launch {
                SaveAlbumFinishSuspend(count, totalFileSize, onSuccess, context).run()
            }
        }
    }
}
