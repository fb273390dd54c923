/*
 * Runs the unpack once the password sheet is confirmed and settles the result afterwards. The
 * unpack result is handled in two steps: the archive copy is cleaned up where it was downloaded,
 * then, on the main scope, the loading overlay reports failure or success. In mode 5, each
 * extracted entry is also uploaded to the SMB folder dirPath under a name that does not clash with
 * currentFileList. After either branch the sheet and overlay are closed and, half a second later,
 * the result is forwarded unchanged to onUnCompressStateCallBack.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.common.dialog.sheet.sub.ArchiveUnpackBottomDialog
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.entity.FileDoc
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.nortalio.file.core.common.utils.FileUtils2

class UnpackDialogCallback(
    private val activity: FragmentActivity,
    private val tempLocalUnpackPath: String,
    private val sourcePath: String,
    private val fileType: Int,
    private val currentFileManagerMode : Int,
    private val currentFileList: List<FileDoc>,
    private val dirPath: String,
    private val onUnCompressStateCallBack: (Boolean, Int, String, String, Int, String) -> Unit
) : (ArchiveUnpackBottomDialog?, String) -> Unit {

    override fun invoke(dialog: ArchiveUnpackBottomDialog?, desc: String) {

        // The overlay shown here stays up until one of the result branches below dismisses it.
        LoadingHelper.show(activity, "正在解压中...")

        ArchiveHelper.unPackArchive(
            0,
            tempLocalUnpackPath, sourcePath, activity, null, compressionMode = fileType,
            onUnCompressStateCallBack =
            object : (Boolean, Int, String, String, Int, String) -> Unit {
                override fun invoke(
                    isSuccess: Boolean,
                    unPackMode: Int,
                    archivePath: String,
                    temPath: String,
                    resultCode: Int,
                    desc: String
                ) {

                    //解压后的压缩包会下载到对应目录，但是需要把下载的压缩包删除
                    println("archivePath:${archivePath}")

                    // In the remote modes sourcePath is the downloaded temp copy: it is removed
                    // before the UI step, on success and failure alike. In the local modes it is the
                    // user's own archive, which stays.
                    if (currentFileManagerMode !in 0..2) FileUtils2.deleteFile(sourcePath)

                    // 在主线程处理 UI 更新
                    AppCoroutineScope.main.launch {

                        // Every failure takes this path and ends with the same password warning,
                        // whatever resultCode says; the failure message stays for one second
                        // before the sheet closes.
                        if (!isSuccess) {
                            LoadingHelper.updateMessage("解压失败")
                            delay(1000)
                            dialog?.dismiss()
                            LoadingHelper.dismiss()
                            ToastHelper.warningToast(activity, "需要解压密码")

                        } else {
                            // On success only modes 0 to 2 and 5 have a branch; any other mode
                            // goes straight to the shared dismissal below.
                            when(currentFileManagerMode){
                                0, 1, 2->{
                                    LoadingHelper.updateMessage("解压成功")
                                    delay(1000)
                                    dialog?.dismiss()
                                    LoadingHelper.dismiss()
                                }
                                //smb 外部压缩包解压
                                5->{
                                    // Names already present in the target folder, taken from
                                    // currentFileList, so uploaded entries are not given a
                                    // clashing name.
                                    val existingNames = FileHelper.convertFileListToSet(currentFileList)

                                    // 遍历解压后的文件，上传到 SMB 服务器
                                    val fileList = FileUtils2.listFiles(tempLocalUnpackPath)
                                    fileList.forEach { fileTree ->

                                        val isDirectory = fileTree.isDirectory

                                        val tempFilePath = fileTree.absolutePath

                                        // 获取压缩包中的原始名称
                                        val fileName = fileTree.name

                                        // 生成不重复的文件/文件夹名称
                                        val uniqueName = if (isDirectory) {
                                            FileHelper.generateUniqueFolderName(fileName, existingNames)
                                        } else {
                                            FileHelper.generateUniqueFileName(fileName, existingNames)
                                        }
                                        println("fileName::::${uniqueName};${fileTree.absolutePath};${existingNames}")

                                        // No separator is inserted, so dirPath must end with one:
                                        // "/share/docs/" plus "a.txt" gives "/share/docs/a.txt".
                                        val targetPath = "$dirPath$uniqueName" // 使用唯一名称

                                        // Directory uploads run in their own IO coroutine and are
                                        // not awaited, so the result callback below can fire
                                        // before they finish.
                                        if (isDirectory) {
                                            // 如果是文件夹，在 IO 协程中处理
                                            AppCoroutineScope.io.launch{
                                                uploadLocal(fileTree, targetPath)
                                            }

                                        } else {

                                            // 上传文件到 SMB 服务器
                                            SmbHelper.uploadFile(
                                                tempFilePath,
                                                targetPath,
                                                onUploadFinished
                                            )
                                        }

                                    }
                                }
                            }


                        }

                        // For mode 5 and modes without a branch this is where the sheet and
                        // overlay close; the failure branch and the modes 0 to 2 branch have
                        // already closed them once.
                        dialog?.dismiss()
                        LoadingHelper.dismiss()

                        // On success in modes 0 to 2 this gives about 1.5 seconds between the
                        // result and the forward: one second of message, then this pause.
                        delay(500)

                        // The outer callback gets the unpack result as is, whether or not anything
                        // was uploaded.
                        onUnCompressStateCallBack.invoke(
                            isSuccess,
                            unPackMode,
                            archivePath,
                            temPath,
                            resultCode,
                            desc
                        )
                    }
                }

            },
            // The sheet hands over the entered password; empty means none.
            password = desc)

    }
}
