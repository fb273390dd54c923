/*
 * Picks a rename backend by file manager mode when called with the new name, and launches it on
 * the IO coroutine scope, so invoke returns before the rename finishes. Modes 0 to 2 rename a
 * decoded local path, 3 goes over FTP, 4 over WebDAV and 5 over SMB.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope

import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

class RenameFolderOrFileDispatcher(
    private val currentFileManagerMode: Int,
    private val decodeFilePath: String,
    private val filePath: String?,
    private val isDir: Boolean,
    private val onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        // The holder goes only to the decoded-path rename, and its element is set before that task
        // is launched.
        val result = Ref.ObjectRef<String>()
        result.element = ""
        // Any other mode launches nothing, so onCallback is never called for it.
        when (currentFileManagerMode) {
            0, 1, 2 -> {
                /**
                 * 重命名已解码的文件名
                 * @param newName 新的文件名
                 * @param decodeFilePath 已解码的文件路径
                 *
                 */
                AppCoroutineScope.io.launch {
                    RenameFolderOrFileDecodedTask(newName, decodeFilePath, filePath, result, isDir, onCallback, currentFileManagerMode)
                }
            }
            3 -> {
                /**
                 * 无需解码，直接修改文件名称即可
                 */
                AppCoroutineScope.io.launch {
                    RenameFolderOrFileDirTask(newName, filePath, isDir, onCallback, currentFileManagerMode)

                }
            }
            4 -> {
                AppCoroutineScope.io.launch {
                    RenameFolderOrFileLocalTask(newName, filePath, onCallback, currentFileManagerMode)
                }
            }
            5 -> {
                /**
                 * 通过 SMB 重命名
                 */
                AppCoroutineScope.io.launch {
                    RenameFolderOrFileSmbAction(newName, filePath, onCallback, currentFileManagerMode)
                }
            }
        }
    }
}
