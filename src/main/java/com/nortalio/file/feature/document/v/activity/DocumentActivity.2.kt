package com.nortalio.file.feature.document.v.activity

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.ext.createDirectory
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * <p>文件页</p>
 */
@Route(path = "/document/DocumentActivity")
@RegisterEventBus
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(),
    XPopWindow.IXPopupListener {

    private var cachedDirectoryName: String? = null

    //选中的文件
    val selectFilePathList = arrayListOf<String>()
    private var requestMode = 0
    private lateinit var createFileName: String
    private lateinit var currentFolderPath: String
    private lateinit var selectFileList: MutableList<File>

    //跳转的目录
    @Autowired(name = "key_jump_select_uri")
    @JvmField
    var currentUri: String? = null

    /**
     *将文件或文件夹复制到缓存目录中。
     * @param fileUri 要复制的文件或文件夹的 Uri。
     * @param targetCacheFile 复制文件或文件夹的目标缓存文件夹。
     * @param callBackCopySuccess 复制结束后的回调，参数为是否复制成功。
     */
    fun copyFileToCache(fileUri: Uri, targetCacheFile: File, callBackCopySuccess: (Boolean) -> Unit
    ) {
        // Launched in lifecycleScope, so the copy is cancelled with the activity and the callback
        // may never run.
        lifecycleScope.launch(Dispatchers.IO) {
            copyFileToCacheTask(
                targetCacheFile, callBackCopySuccess, this@DocumentActivity, fileUri
            )
        }
    }

    /**
     * 执行文件的拷贝操作
     */
    fun copyFiles() {
        // An empty selection shows a toast and starts no copy.
        if (selectFilePathList.size > 0) {
            // These File objects are used only by the file-system branch.
            var filesToBeCopied = selectFilePathList.map { File(it) }
            if (requestMode == 1) {
                // In mode 1 only document selections are copied; if there are none, nothing
                // happens and no toast is shown.
                if (selectDocumentFilePathList.size > 0) {
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            copyFilesToDocumentDirectory(this@DocumentActivity)
                        }
                    }
                }
            } else {
                lifecycleScope.launch {
                    copyFilesToFileSystem(filesToBeCopied, this@DocumentActivity)
                }
            }
        } else Toaster.show("未勾选文件")
    }

    // 将文件夹中的所有文件复制到缓存目录中。
    fun copyFilesToCache(
        directoryUri: Uri,
        cachedDirectory: File,
        callBackCopySuccess: (Boolean) -> Unit
    ) {
        val contentResolver = contentResolver
        val documentFile = DocumentFile.fromTreeUri(this, directoryUri)
        val directoryName = documentFile?.name
        // Recorded before the null check, so an unresolvable tree or unnamed directory resets this
        // to null.
        cachedDirectoryName = directoryName
        //收集目录下的所有文件后在后台复制
        if (documentFile != null && directoryName != null) {
            val fileList = mutableListOf<DocumentFile>()
            // The tree walk runs on the calling thread, so the IO task receives a complete list.
            getAllFilesInDirectory(documentFile, fileList)
            lifecycleScope.launch(Dispatchers.IO) {
                copyFilesToCacheTask(
                    fileList, this@DocumentActivity, documentFile, cachedDirectory,
                    contentResolver, callBackCopySuccess
                )
            }
        }
    }

    /**
     * 启动后台任务来压缩选中的文件。
     */
    private fun compressArchive() {
        if (requestMode == 0) {
            selectFileList.clear()
            // Two or more selections go to multi-file compression, while one or zero go to the
            // single-file path.
            if (selectFilePathList.size > 1) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        compressFilesInBackground(this@DocumentActivity)
                    }
                }
            } else {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        compressSingleFileInBackground(this@DocumentActivity)
                    }
                }
            }
        } else {
            var successCount = 0
            if (selectFilePathList.size > 1) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        compressFilesCounting(this@DocumentActivity, successCount)
                    }
                }

            } else {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        compressSingleFileCounting(this@DocumentActivity)
                    }
                }
            }
        }

    }

    fun create7z() {
        create7zFile()
    }

    private fun createAndWriteToFile(directoryUri: Uri, fileName: String, content: String) {
        val documentFile = DocumentFile.fromTreeUri(this, directoryUri)
        val newFile = documentFile?.createFile("text/plain", fileName)

        // createFile returns null if the tree can't be resolved or creation fails; nothing is then
        // written or logged.
        if (newFile != null) {
            try {
                val outputStream: OutputStream? = contentResolver.openOutputStream(newFile.uri)
                // use closes the stream even when write throws, and the catch below then logs the
                // error.
                outputStream?.use {
                    // Kotlin's toByteArray encodes as UTF-8.
                    it.write(content.toByteArray())
                }
                println("文件创建并写入成功。")
            } catch (e: Exception) {
                println("创建文件时出现错误: ${e.message}")
            }
        }
    }

    /**
     * 创建文件夹
     */
    private fun createFolder() {
        createFileName = mDialogEditorBottomBinding.etInputEditorContent.textStringTrim()
        // The trimmed input is made unique against currentFolderPath, and the same name is used in
        // both modes.
        createFileName = currentFolderPath.generateUniqueFileName(createFileName)
        val folderPath = "$currentFolderPath${File.separator}$createFileName"
        if (requestMode == 1) {
            // Mode 1 needs currentUri; a null value throws here.
            createDirectory(Uri.parse(currentUri!!), createFileName)
        } else {
            try {
                FileUtils.createFolderIfNotExist(folderPath)
            } catch (e: Exception) {
                println("createFolder:${e.message}")

                TODO("Not yet implemented")
            }
        }
        // The folder path is re-read before refresh so the listing reflects the new folder.
        getCurrentFolderPath()
        refresh(requestMode)
    }

    private fun deleteContacts(contactIds: List<Long>, onSuccess: () -> Unit) {

        // Unlike the lifecycleScope tasks here, this keeps running after the activity is
        // destroyed.
        GlobalScope.launch(Dispatchers.IO) {

            deleteContactsTask(contactIds, onSuccess)
        }
    }

    /**
     * 删除选中的文件或文件夹
     */
    private fun deleteFile() {
        // The launch starts on the main thread, and both branches switch to IO for the deletion.
        lifecycleScope.launch {
            if (requestMode == 1) {
                withContext(Dispatchers.IO) {
                    deleteFileFromDocumentTree(this@DocumentActivity)

                }
            } else {
                withContext(Dispatchers.IO) {
                    deleteFileFromFileSystem(this@DocumentActivity)
                }
            }
        }
    }

    //扫一扫
    fun doSweep() {
        if (!AppConfig.isAuthorizeScan()) {
            showPermissionDescDialog(
                "相机存储权限使用目的",
                "用于您在使用示例应用扫描二维码和图片二维码识别，文件传输连接 。",
                2
            )
        } else {
            startScan()
        }
    }

    // 拖动多选时，按范围选中或取消选中列表项
    private fun dragSelectTouchListener(
        activity: DocumentActivity, start: Int, end: Int, select: Boolean
    ) {
        System.out.println("withSelectListener: $start, $end, $select")

        // Inclusive range; if start is greater than end, no item is touched.
        for (i in start..end) {

            if (select) {

                if (!activity.mDocumentAdapter.isSelected(i))
                    activity.mDocumentAdapter.select(i)
                else activity.mDocumentAdapter.deselect(i)
            } else activity.mDocumentAdapter.deselect(i)
        }
    }
}
