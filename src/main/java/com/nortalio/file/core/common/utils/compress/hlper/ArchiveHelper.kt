/*
 * Packs selected files into zip or 7z archives and extracts archives by building command strings
 * with CommandBuilder and running them through P7ZipApi on the app's IO coroutine scope. For
 * packing, packArchive copies the selection into the activity's external cache, and packSynthesis
 * compresses that copy into dirPath and then deletes the copy and the cache folder. For
 * extracting, unPackArchive hands off to unPackArchivedCommand, which extracts into a temp folder,
 * copies each top-level entry into dirPath and then removes the temp folder. Results come back
 * only through callbacks; the pack callbacks on success run on the main dispatcher, while every
 * unpack callback runs on the IO coroutine.
 */
package com.nortalio.file.core.common.utils.compress.hlper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.hzy.libp7zip.P7ZipApi
import com.nortalio.file.core.base.ext.getExternalCacheDirPath
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.nortalio.file.core.common.utils.compress.command.CommandBuilder
import logging.Logger
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File

/**
 * Every method reports through caller-supplied callbacks rather than return values, and the
 * packing and unpacking flows each start their own coroutines.
 */
object ArchiveHelper {
    // 缓存文件
    private var cacheFile: File? = null
    private var cachedDir: File? = null

    private var archiveName: String? = ""

    /**
     * Copies each selected file or folder into destParentPath under its own name and refuses to
     * replace an existing target. The callback gets true only when every copy succeeded, and its
     * third argument is always 0. For example, 3 files with 2 successful copies report false with
     * the message counting 2 copied and 1 failed.
     */
    fun copyFileOrDirToTempPath(
        selectFileList: MutableList<File>?,
        destParentPath: String,
        onCopyCallback: (Boolean, Int, Int, String) -> Unit
    ) {
        // With a null list nothing is copied and the callback is never called.
        selectFileList?.let {
            val totalCount = selectFileList.size
            var successfulCopies = 0
            selectFileList.forEach { file ->
                val destFile = File(destParentPath+"/${file.name}")
                // 已存在时不替换
                val success =  if(file.isDirectory) FileUtils2.copyDir(file, destFile, object : FileUtils2.OnReplaceCallback {
                    override fun onReplace(): Boolean {
                        return false
                    }
                }) else
                    FileUtils2.copyFile(file, destFile, object : FileUtils2.OnReplaceCallback {
                        override fun onReplace(): Boolean {
                            return false
                        }
                    })

                if (success) {
                    successfulCopies++
                }
            }
            // An empty list gives 0 == 0 and is reported as success.
            if (successfulCopies == totalCount) {

                onCopyCallback(true, totalCount, 0, "拷贝文件临时目录成功")
            } else {

                onCopyCallback(
                    false,
                    totalCount,
                    0,
                    "拷贝部分文件到临时目录:成功拷贝:$successfulCopies,拷贝异常:${totalCount - successfulCopies}"
                )
            }

        }

    }

    /**
     * Mode 1 gives the 7z name and any other mode gives the zip name.
     */
    fun getArchiveName(mode: Int): String? {

        return if(mode == 1) "归档.7z" else "归档.zip"
    }

    /**
     * 处理压缩
     */
    fun packArchive(
        type: Int = 0,
        dirPath: String? = null,
        activity: FragmentActivity? = null,
        appActivity: AppCompatActivity? = null,
        dataList: List<String>?,
        compressionMode: Int,
        isEncrypted: Boolean,
        password: String?,
        onProgressCallBack: (progress: Int) -> Unit,
        onCompressStateCallBack: (Boolean, archiveZipName: String, msg: String) -> Unit
    ) {
        // All the work runs on the IO scope, so the call returns at once and results arrive only
        // through the callbacks.
        AppCoroutineScope.io.launch {
            // tempZipFile below names this cache directory itself, so both the failure branch and
            // packSynthesis's cleanup delete the whole cache directory.
            val tempCacheDir = activity?.getExternalCacheDirPath()

            //临时压缩
            val tempZipFile = File(tempCacheDir ?: "")

            val selectFileList = dataList?.map {
                File(it)
            }?.toMutableList()

            if (selectFileList != null) {
                // Several items are gathered into a cache subfolder named after the fixed archive
                // name without its extension, and that folder is compressed. A single item is
                // copied straight into the cache root, and the archive takes the item's name, so
                // report.pdf becomes report.zip in mode 0 or report.7z in any other mode.
                val isMultiple = selectFileList.size > 1

                var finalZipName = ""
                var sourceFile: File? = null
                if (isMultiple) {
                    // 归档文件名
                    val archiveName = getArchiveName(compressionMode)
                    finalZipName =
                        FileHelper.generateUniqueFileName(dirPath ?: "", archiveName ?: "")

                    val sourcePath = tempCacheDir + "/" + archiveName?.removeFileExtension()

                    // The callback runs synchronously inside copyFileOrDirToTempPath, so
                    // compression starts only after every copy has finished; packSynthesis then
                    // launches its own coroutine.
                    copyFileOrDirToTempPath(selectFileList, sourcePath, { success, total, _, msg ->
                        if (success) {
                            // 开始压缩
                            packSynthesis(
                                compressionMode,
                                dirPath,
                                tempZipFile,
                                sourcePath,
                                finalZipName,
                                password,
                                isClearSource = true,
                                onProgressCallBack,
                                onCompressStateCallBack
                            )
                        } else {
                            // On a copy failure the cache directory is removed, progress is reset
                            // to 0 and failure is reported with an empty archive path. These
                            // callbacks run on the IO thread, not the main thread.
                            Logger.log("拷贝失败.${isMultiple}:${msg}")
                            FileUtils2.deleteDir(tempZipFile)
                            onProgressCallBack(0)
                            onCompressStateCallBack(false, "", "生成压缩包失败")
                        }
                    })
                } else {
                    val file = File(selectFileList[0].path)
                    val fileName = file.name
                    val archiveName = fileName.removeFileExtension()
                    val archiveFullName =
                        FileHelper.addFileExtension(archiveName, if (compressionMode == 0) "zip" else "7z")

                    finalZipName =
                        FileHelper.generateUniqueFileName(dirPath ?: "", archiveFullName)

                    val sourcePath = tempCacheDir ?: ""
                    copyFileOrDirToTempPath(selectFileList, sourcePath, { success, total, _, msg ->
                        if (success) {
                            // 原文件的实际路径
                            val cachedSourcePath = tempCacheDir + "/" + file.name
                            sourceFile = if (file.isDirectory) {
                                // 文件夹
                                File(cachedSourcePath)
                            } else {
                                // 文件
                                File(cachedSourcePath)
                            }
                            // 开始压缩
                            packSynthesis(
                                compressionMode,
                                dirPath,
                                tempZipFile,
                                cachedSourcePath,
                                finalZipName,
                                password,
                                isClearSource = true,
                                onProgressCallBack,
                                onCompressStateCallBack
                            )
                        } else {
                            Logger.log("拷贝失败.${isMultiple}:${msg}")
                            FileUtils2.deleteDir(tempZipFile)
                            onProgressCallBack(0)
                            onCompressStateCallBack(false, "", "生成压缩包失败")
                        }
                    })
                }
            }
        }
    }

    /**
     * 执行命令-压缩
     */
    fun packSynthesis(
        compressionMode: Int = 0,
        dirPath: String?,
        tempZipFile: File?,
        sourcePath: String?,
        archiveName: String?,
        password: String? = "",
        isClearSource: Boolean = false,
        onProgressCallBack: (Int) -> Unit,
        onCompressStateCallBack: (Boolean, String, String) -> Unit
    ) {
        // The archive is written straight into dirPath under the name chosen by the caller.
        val outPutZipFilePath: String = dirPath + "/" + archiveName
        val sourcePathFolder = sourcePath ?: ""
        // 当前执行的命令
        val currentCommand = if (password.isNullOrEmpty()) {
            CommandBuilder.buildCompressCommand(
                sourcePathFolder,
                outPutZipFilePath,
                if (compressionMode == 0) "zip" else "7z"
            )
        } else {
            CommandBuilder.buildEncryptedCompressCommand(
                sourcePathFolder,
                outPutZipFilePath,
                if (compressionMode == 0) "zip" else "7z",
                password
            )
        }
        Logger.log("开始执行命令：" + currentCommand)
        // executeCommand blocks this coroutine until the command ends. The state callbacks are
        // switched to the main dispatcher, and progress is only ever reported as 100, on success.
        AppCoroutineScope.io.launch {
            val resultCode = P7ZipApi.executeCommand(currentCommand)
            withContext(Dispatchers.Main) {
                // Only result code 0 counts as success; any other code is reported as failure with
                // the intended output path.
                if (resultCode == 0) {
                    onProgressCallBack(100)
                    onCompressStateCallBack(true, outPutZipFilePath, "zip归档成功")
                } else {
                    onCompressStateCallBack(false, outPutZipFilePath, "zip压缩失败")
                }
            }
            // withContext returns only after the callbacks above finish, so this cleanup runs
            // after them. It runs whether or not compression succeeded, first removing the source
            // copy as a folder or a file and then the temp directory.
            if (isClearSource) {
                val resourceFile = File(sourcePathFolder)
                if (resourceFile.isDirectory) {
                    val isSuccess = FileUtils2.deleteDir(resourceFile)
                    Logger.log("清除资源文件是否成功:$isSuccess")
                } else {
                    val isSuccess = FileUtils2.deleteFile(resourceFile)
                    Logger.log("清除资源文件是否成功:$isSuccess")
                }
                tempZipFile?.let {
                    val isSuccess = FileUtils2.deleteDir(tempZipFile)
                    Logger.log("清除临时目录是否成功:$isSuccess")
                }
            }
        }
    }

    /**
     * 处理解压
     */
    fun unPackArchive(
        type: Int = 0,
        dirPath: String? = null,
        selectFile: String? = null,
        activity: FragmentActivity? = null,
        appActivity: AppCompatActivity? = null,
        compressionMode: Int,
        onUnCompressStateCallBack: (Boolean, Int, String, String, Int, String) -> Unit,
        password: String? = null
    ) {
        // 本次解压的临时目录
        val cacheDir = activity?.getExternalCacheDirPath()
        // Extraction always goes into a temp subfolder of the activity's external cache and never
        // straight into dirPath.
        val tempUnArchiveTempPath = "${cacheDir}/temp"
        // Modes 0 (zip), 1 (7z) and 2 (rar) are extracted by the same command; any other mode is
        // reported as unsupported.
        when (compressionMode) {
            0, 1, 2 -> {
                // isDelete is always true here, so extracted entries are copied out to dirPath and
                // the temp folder is then removed.
                unPackArchivedCommand(
                    dirPath ?: "",
                    tempUnArchiveTempPath,
                    selectFile ?: "",
                    compressionMode,
                    password = password,
                    isDelete = true,
                    onUnCompressStateCallBack
                )
            }

            else -> onUnCompressStateCallBack(false, compressionMode, "", "", -1, "不支持的压缩格式")
        }

    }


    /**
     * 解压
     */
    fun unPackArchivedCommand(
        dirPath: String,
        tempPath: String,
        sourcePath: String,
        compressionMode: Int,
        password: String? = null,
        isDelete: Boolean = true,
        onUnCompressStateCallBack: (Boolean, Int, String, String, Int, String) -> Unit
    ) {
        // A null password is passed to the command builder as an empty string.
        val unArchivedCommand = CommandBuilder.buildExtractCommand(sourcePath, tempPath, password ?: "")
        val tempDir = File(tempPath)
        Logger.log("开始执行命令：$unArchivedCommand:${if (password.isNullOrEmpty()) "" else "******"}")
        // Unlike packSynthesis, this coroutine calls the state callback on the IO thread, not on
        // the main dispatcher.
        AppCoroutineScope.io.launch {
            val resultCode = P7ZipApi.executeCommand(unArchivedCommand)
            if (resultCode == 0) {
                Logger.log("解压成功～：$tempPath")
                if (isDelete) {
                    // This first listing is only printed; the folder is listed again below for
                    // copying.
                    val files = tempDir.listFiles()
                    files?.forEachIndexed { index, _file ->
                        println("当前文件索引:$index:::${_file.name};;${_file.path}")
                    }
                    val files1 = tempDir.listFiles()
                    files1?.forEach { file ->
                        if(dirPath != tempPath) {
                            if(file.isDirectory){
                            // Each top-level entry gets a name from FileHelper for dirPath, and
                            // onReplace returns true so an existing target may be overwritten. The
                            // copy results are only printed, and the success callback below is
                            // sent whatever they were.
                            val destDir = "${dirPath}/${FileHelper.generateUniqueFolderName(dirPath,file.name)}"
                            println("destDir:$destDir")
                            val b = FileUtils2.copyDir(file, File(destDir), object : FileUtils2.OnReplaceCallback {
                                override fun onReplace(): Boolean {
                                    return true
                                }
                            })
                            println("复制文件夹是否成功:$b")
                            }else{
                                val destFile = "${dirPath}/${FileHelper.generateUniqueFileName(dirPath,file.name)}"
                                println("destFile:$destFile")
                                val b = FileUtils2.copyFile(file, File(destFile), object : FileUtils2.OnReplaceCallback {
                                    override fun onReplace(): Boolean {
                                        return true
                                    }
                                })
                                println("复制文件是否成功:$b")
                            }
                        }
                    }
                }
                // The fourth argument is empty when the temp folder is about to be deleted;
                // otherwise it points callers at tempPath.
                onUnCompressStateCallBack(
                    true, compressionMode, dirPath, if (isDelete) "" else tempPath,
                    resultCode, "解压成功"
                )
            } else {
                when (resultCode) {
                    // Result code 2 is reported as a password being required and keeps dirPath in
                    // the callback.
                    2 -> {
                        onUnCompressStateCallBack(
                            false,
                            compressionMode, dirPath, "", resultCode, "需要解压密码"
                        )
                    }

                    else -> {
                        // Any other non-zero code is reported as an unknown error with empty
                        // paths.
                        onUnCompressStateCallBack(
                            false,
                            compressionMode, "", "", resultCode, "未知错误"
                        )
                    }
                }
            }

            // The temp folder is removed after the callback returns, whether extraction succeeded
            // or failed.
            if (isDelete) {
                val isSuccess = FileUtils2.deleteDir(tempDir)
                Logger.log("是否删除临时文件夹:$isSuccess")
            }
        }
    }
}
