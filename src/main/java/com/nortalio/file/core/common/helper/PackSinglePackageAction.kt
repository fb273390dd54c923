/*
 * Compresses one file or folder into a zip or 7z archive, either directly in a local directory or,
 * in FTP mode, by downloading into an app temp folder, packing there and uploading the result. The
 * class is itself a function: invoke first builds the archive name and shows a loading dialog,
 * then branches on the file-manager mode. Local modes hand the work to
 * DocumentHelper.packSynthesis. The FTP mode chains download, pack and upload through nested
 * callbacks on the IO coroutine scope, sharing the temp folder, which is cleared before the
 * download.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.entity.FileDoc
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream

/**
 * @description : 压缩文件
 */
internal class PackSinglePackageAction(
    private val fileName: String,
    private val activity: FragmentActivity,
    private val currentFileManagerMode: Int,
    private val isDir: Boolean,
    private val dirPath: String,
    private val filePath: String,
    private val fileList: List<FileDoc>,
    private val onCompressStateCallBack: (state: Boolean, compressionMode: Int, outPutPath: String, desc: String) -> Unit
) : (Int, Boolean, String?, ArchivePackBottomDialog?) -> Unit {
    /**
     * Takes the pack choices: compression mode, where 0 gives a zip archive and any other value
     * gives 7z, plus an optional password and an optional pack dialog that is passed along to the
     * packing code.
     */
    override fun invoke(
        compressionMode: Int,
        isDirOnLocal: Boolean,
        password: String?,
        archiveZip7zPackBottomDialog: ArchivePackBottomDialog?
    ) {

        // 获取压缩包名称--（避免截取点号的后续内容，避免下面如果是目录的话，如果原文件的目录名称中存在点号，后面的名字会丢失，所有做这个步骤先把原本：个人文件.lllxxoo.zip  转换成 个人文件.lllxxoo 存储这个变量--再防止目录存在点号问题）
        val packaName = FileHelper.addFileExtension(fileName.removeFileExtension(), if (compressionMode == 0) "zip" else "7z")

        // 创建结果压缩包的名称
        val destZipFileName = packaName

        // 打开加载对话框
        LoadingHelper.show(activity, "正在压缩...")

        // Only modes 0, 1, 2 and 3 have branches; any other mode starts no work after the loading
        // dialog is shown.
        when (currentFileManagerMode) {
            // In these modes the archive is written next to the source in dirPath, under a name
            // made unique against that directory.
            0, 1, 2 -> {
                // 获取目标压缩包名称（避免与已有文件重名）
                val destZipFilePath =
                    if (isDir) FileHelper.generateUniqueFolderName(dirPath, destZipFileName) else FileHelper.generateUniqueFileName(dirPath, destZipFileName)

                // The result reaches the caller through PackSingleCallback wrapping
                // onCompressStateCallBack.
                DocumentHelper.packSynthesis(
                    compressionMode, // 压缩模式
                    dirPath, // 压缩文件目录path，
                    destZipFilePath, // 目标压缩路径--压缩后的文件名称
                    password, // 压缩密码
                    filePath, // 待压缩的文件或者文件夹
                    archiveZip7zPackBottomDialog,
                    false,
                    onCompressStateCallBack = PackSingleCallback(onCompressStateCallBack)
                )
            }
            // This mode uses FtpHelper, so the source sits on a server and must be fetched before
            // packing.
            3 -> {
                // 根据当前列表中的文件名获取不重名的压缩包名称
                val fileNameSet = FileHelper.convertFileListToSet(fileList)
                // Uniqueness is checked against the names in the current fileList instead of a
                // local directory, since the archive will be uploaded next to those files.
                val destZipFilePath =
                    if (isDir) FileHelper.generateUniqueFolderName(destZipFileName, fileNameSet) else FileHelper.generateUniqueFileName(destZipFileName, fileNameSet)

                // Runs the FTP and file steps on the IO coroutine scope rather than on the
                // caller's thread.
                AppCoroutineScope.io.launch {
                    // 1.获取当前目录的远程位置用于后续完成之后上传到对应的目录
                    val rootRemotePath = FtpHelper.getCurrentPath()
                    System.out.println("rootRemotePath:$rootRemotePath")

                    // 2.清空应用私有临时目录用于存储数据
                    val appFtpTempPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH
                    // The temp folder is emptied first so that files from an earlier run are not
                    // packed or uploaded with this one.
                    FileHelper.clearDestDir(appFtpTempPath)
                    // Folders are downloaded recursively and packed by PackSynthesisTask, which
                    // also gets rootRemotePath; single files take the download, pack and upload
                    // chain below.
                    if (isDir) {
                        // 如果是远程目录文件

                        // 2.1本地环境 --两步， 第一步压缩【远端==>本地环境】、第二步上传【第一步结果==>远端环境】
                        // 2.1.1 准备一个要存储远程目录的本地environment
                        val localPath = appFtpTempPath + File.separator + fileName

                        // The local copy of the folder keeps the original fileName inside the temp
                        // folder.
                        FileUtils2.createOrExistsDir(localPath)
                        // 获取待压缩文件在服务器上的位置
                        val remotePath = FileHelper.extractPathFromFtpUrl(filePath)
                        // 2.2下载远端数据到本地环境后再调用压缩方法----》压缩文件会临时存在（应用私有目录下）

                        FtpHelper.downloadDirectory(
                            remotePath,
                            localPath
                        ) { isSuccess: Boolean, localPath: String, desc: String ->
                            if (!isSuccess) {
                                // On a failed download the failure, with its description, is
                                // reported and the method returns before any packing starts.
                                PackSingleCallback(onCompressStateCallBack)(false, compressionMode, localPath, desc)
                                return@downloadDirectory
                            }
                            //下载完成后----启动压缩

                            AppCoroutineScope.io.launch {
                                // 3.压缩完成之后数据在application fileDir属性目录下，读取文件以流的形式写会到远端
                                // 压缩本地addFtpTempPath目录
                                PackSynthesisTask(
                                    localPath,
                                    compressionMode,
                                    Ref.ObjectRef<String>().apply { element = destZipFilePath },
                                    password ?: "",
                                    archiveZip7zPackBottomDialog,
                                    rootRemotePath ?: "",
                                    onCompressStateCallBack
                                ).invoke(this)
                            }

                        }
                    } else {
                        // 如果是远程文件

                        // 获取文件编码后的地址
                        val encodedPath = FileHelper.encodePathForFtp(fileName)

                        // The downloaded file lands in the temp folder under its original name,
                        // the same folder later passed to packSynthesis as the source directory.
                        val tempFilePath = appFtpTempPath + File.separator + fileName

                        val file = File(tempFilePath)
                        // The output stream is opened before the download and handed to
                        // downloadFile together with the target path.
                        val outputStream = FileOutputStream(file)

                        // Each step starts only inside the callback of the step before: download,
                        // then pack, then upload.
                        FtpHelper.downloadFile(
                            encodedPath,
                            tempFilePath,
                            outputStream,
                            3
                        ) { isSuccess: Boolean, localPath: String, desc: String ->

                            if (!isSuccess) {
                                PackSingleCallback(onCompressStateCallBack)(false, compressionMode, localPath, desc)
                                return@downloadFile
                            }
                            //下载完成后------》启动压缩
                            DocumentHelper.packSynthesis(
                                compressionMode,
                                appFtpTempPath,
                                destZipFilePath,
                                password,
                                localPath,
                                archiveZip7zPackBottomDialog,
                                false,
                                onCompressStateCallBack = packed@{ isSuccess, compressionMode, outPutPath, desc ->
                                    // 2.压缩完成之后数据在application fileDir属性目录下，读取文件以流的形式写会到远端
                                    val localSynthesisStream = File(outPutPath)
                                    // Logs the pack result and archive size; File.length returns 0
                                    // when the archive does not exist.
                                    System.out.println("打包结果:$isSuccess;$outPutPath;$desc;${localSynthesisStream.length()}")
                                    // A failed pack is reported and nothing is uploaded.
                                    if (!isSuccess) {
                                        PackSingleCallback(onCompressStateCallBack)(false, compressionMode, outPutPath, desc)
                                        return@packed
                                    }
                                    // The upload is launched again on the IO scope because this
                                    // pack callback may not run on it.
                                    AppCoroutineScope.io.launch {
                                        val bufferedInputStream =
                                            BufferedInputStream(localSynthesisStream.inputStream())
                                        // 获取新创建的压缩包地址
                                        val uploadFilePath = FileHelper.encodePathForFtp(destZipFilePath)
                                        // The archive is uploaded under the encoded
                                        // destZipFilePath, the name made unique against fileList.
                                        FtpHelper.uploadFile(
                                            uploadFilePath,
                                            bufferedInputStream
                                        ) { isSuccess, desc ->
                                            PackSingleCallback(onCompressStateCallBack)(
                                                isSuccess,
                                                compressionMode,
                                                outPutPath,
                                                desc
                                            )
                                            // The temp folder is cleared only after the result has
                                            // been reported, whether or not the upload succeeded.
                                            DocumentHelper.clearDir(appFtpTempPath)
                                        }
                                    }


                                }
                            )
                        }

                    }
                }
            }

        }

    }
}
