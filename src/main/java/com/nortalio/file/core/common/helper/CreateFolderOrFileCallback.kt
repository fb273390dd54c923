/*
 * Creates a text file (type 0) or a folder (any other type) named from user input inside dirPath,
 * and picks the backend by currentMode. The code comments mark 6 as FTP, 7 as WebDav and 8 as SMB;
 * any other mode uses local storage or SAF. The remote branches, apart from the FTP file branch,
 * launch on AppCoroutineScope.io and return before the work ends. Their result reaches onCallback
 * through whatever helper they call. The local branch runs inline and calls onCallback itself.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.utils.FileUtils2
import kotlinx.coroutines.launch

class CreateFolderOrFileCallback(
    private val type: Int,
    private val dirPath: String,
    private val currentMode: Int,
    private val onCallback: (Boolean, String) -> Unit
) : (String) -> Unit {

    override fun invoke(input: String) {
        if (type == 0) {
            // uniquePath is worked out for every file mode but only the FTP and plain local
            // branches use it. WebDav, SMB and SAF build their names differently.
            val newFileName = FileHelper.addFileExtension(input, "txt")
            val uniquePath = FileHelper.generateUniqueFileName(dirPath, newFileName)
            when (currentMode) {
                // FTP：先确保临时目录存在
                6 -> {
                    // The FTP file is only attempted when the temp directory already exists or
                    // could be made.
                    if (FileUtils2.createOrExistsDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)) {
                        FileHelper.ensureUniqueFileName(uniquePath, CreateFolderOrFileLambda(onCallback))
                    }
                }
                // WebDav
                7 -> {
                    // dirPath and the name are joined with no separator, so dirPath must already
                    // end in one. No uniqueness check is made here.
                    val filePath = dirPath + FileHelper.addFileExtension(input, "txt")
                    AppCoroutineScope.io.launch {
                        createWebDavEmptyFile(filePath, onCallback)
                    }
                }
                // SMB
                8 -> {
                    AppCoroutineScope.io.launch {
                        SmbHelper.createSmbFile(dirPath + FileHelper.addFileExtension(input, "txt"), onCallback)
                    }
                }
                else -> {
                    // SAF is used only when Android data access is authorised and dirPath is a SAF
                    // path. Every other case falls back to createTxtFile.
                    val success = if (AppConfig.isAuthorizeAndroidData()) {
                        if (SAFUtils.isSafPath(dirPath)) {
                            val documentUri =
                                if (dirPath == ANDROID_DATA_PATH || dirPath == ANDROID_OBB_PATH) {
                                    SAFUtils.pathToUri(dirPath, 1)
                                } else {
                                    SAFUtils.pathToUri(dirPath)
                                }
                            // The SAF name comes from the raw input, without the txt extension
                            // that the other local branch adds.
                            val finalFileName = FileHelper.getUniqueFileName(documentUri, input)
                            // If the directory cannot be resolved to a DocumentFile, the result is
                            // false.
                            SAFUtils.uriToDocumentFileDir(documentUri)?.let { homeFile ->
                                SAFUtils.createTextFile(homeFile, finalFileName)
                            } ?: false
                        } else {
                            FileHelper.createTxtFile(uniquePath, dirPath)
                        }
                    } else {
                        FileHelper.createTxtFile(uniquePath, dirPath)
                    }
                    // The same message is sent whether or not success is true.
                    onCallback(success, "file is create success")
                }
            }
        } else {
            // 非 0 类型：创建文件夹逻辑
            val realFolderName = FileHelper.generateUniqueFolderName(dirPath, input)

            // realFolderName is used only by the FTP and plain local branches. WebDav and SMB use
            // the raw input instead.
            when (currentMode) {
                // FTP
                6 -> {
                    AppCoroutineScope.io.launch {
                        createFtpFolder(realFolderName, onCallback)
                    }
                }
                // WebDav
                7 -> {
                    // This is plain concatenation, so dirPath "/a/" with input "b" gives "/a/b".
                    val folderPath = "$dirPath$input"
                    AppCoroutineScope.io.launch {
                        WebDavFolderCreator(folderPath, onCallback).create()
                    }
                }
                // SMB
                8 -> {
                    AppCoroutineScope.io.launch {
                        // SmbFolderCreator joins dirPath and input itself and passes the result
                        // through FolderResultLogger.
                        SmbFolderCreator(input, dirPath, onCallback).create()
                    }
                }
                else -> {
                    val success = if (AppConfig.isAuthorizeAndroidData()) {
                        if (SAFUtils.isSafPath(dirPath)) {
                            val documentUri =
                                if (dirPath == ANDROID_DATA_PATH || dirPath == ANDROID_OBB_PATH) {
                                    SAFUtils.pathToUri(dirPath, 1)
                                } else {
                                    SAFUtils.pathToUri(dirPath)
                                }
                            val targetDir = SAFUtils.uriToDocumentFileDir(documentUri)
                            val uniqueName = FileHelper.getUniqueFileName(documentUri, input)
                            // An unresolvable SAF directory reports false instead of throwing.
                            targetDir?.let { SAFUtils.createDirectory(it, uniqueName) } ?: false
                        } else {
                            FileHelper.createFolder(realFolderName, dirPath)
                        }
                    } else {
                        FileHelper.createFolder(realFolderName, dirPath)
                    }
                    onCallback(success, "folder is create success")
                }
            }
        }
    }
}
