/*
 * Shows a text file in an editable field and saves the edits back to where the file came from;
 * ARouter fills the @Autowired fields from the route's extras. renderData loads the text either
 * from the content URI in currentUri or from the local path in mFilePath, and the toolbar's right
 * button starts a save. A save goes through the document tree when currentUri is set. Otherwise it
 * writes mFilePath and then, by mCurrentFileManagerMode, pushes the edit to a remote server or
 * rewrites the local file, shows a toast with the result and closes after 800 ms. URI reads, URI
 * writes and remote uploads run off the main thread and switch back to it for UI work.
 */
package com.nortalio.file.core.common.v.app

import android.net.Uri
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.isOnMainThread
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.showSoftInput
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.ActivityTextEditorBinding
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.ext.URI_DATA_DOCUMENT
import com.nortalio.file.core.common.ext.URI_OBB_DOCUMENT
import com.nortalio.file.core.common.ext.deleteFileOrDirectory
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.FileIOUtils
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/common/TextEditorActivity")
class TextEditorActivity : AppActivity<ActivityTextEditorBinding, BaseViewModel>() {

    /**
     * When this is non-blank, both loading and saving use the content-resolver path instead of the
     * plain file at mFilePath.
     */
    @JvmField
    @Autowired(name = "key_jump_select_uri")
    var currentUri: String? = null

    @Autowired(name = "key_txt_file_mode")
    @JvmField
    var mTxtFileMode: Int = 0

    @JvmField
    @Autowired(name = "key_open_txt_path")
    var mFilePath: String = ""

    @JvmField
    @Autowired(name = "key_remote_path")
    var mRemotePath: String = ""

    @JvmField
    @Autowired(name = "key_remote_host")
    var mRemoteHost: String = ""

    @JvmField
    @Autowired(name = "key_remote_port")
    var mRemotePort: String = ""

    @JvmField
    @Autowired(name = "key_remote_account")
    var mRemoteAccount: String = ""

    @JvmField
    @Autowired(name = "key_remote_password")
    var mRemotePassword: String = ""

    /**
     * Chooses the remote protocol used by the save button; the default -1 falls through to the
     * local-file branch.
     */
    @JvmField
    @Autowired(name = "key_file_mode")
    var mCurrentFileManagerMode: Int = -1

    /**
     * Creates a text/plain document named fileName under the tree URI and writes content as UTF-8
     * bytes. If either fromTreeUri or createFile gives null, nothing is written and the activity
     * stays open.
     */
    fun createAndWriteToFile(directoryUri: Uri, fileName: String, content: String) {
        val documentFile = DocumentFile.fromTreeUri(this, directoryUri)
        val file = documentFile?.createFile("text/plain", fileName)

        file?.let {
            try {
                // use closes the stream even when write throws; the catch below then logs the
                // message and the screen is not closed.
                contentResolver.openOutputStream(it.uri)?.use { outputStream ->
                    outputStream.write(content.toByteArray())
                }
                println("文件创建并写入成功。")
                // saveDocument calls this from an IO coroutine, so finish is posted to the UI
                // thread, and only after a successful write.
                runOnUiThread {
                    finish()
                }
            } catch (e: Exception) {
                println("创建文件时出现错误: ${e.message}")
            }
        }
    }


    override fun ActivityTextEditorBinding.initView() {
    }

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")

    override fun onBindViewClick() {
        super.onBindViewClick()
        setOnclickNoRepeat(mViewTitleLayoutBinding.toolbar.rightView) {
            // The listener may be shared with other views, so only a click on the right toolbar
            // view saves.
            if (it == mViewTitleLayoutBinding.toolbar.rightView) {
                val content = mBinding.textEditorEditText.textStringTrim()
                val file = File(mFilePath)
                // A non-blank currentUri sends the save through saveDocument, and the branch below
                // is skipped.
                currentUri?.takeIf { it.isNotBlank() }?.let {
                    saveDocument(uri = it.toUri(), content = mBinding.textEditorEditText.textStringTrim())
                } ?: kotlin.run {
                    // The local copy at mFilePath is written first in every mode, and its
                    // modification time is refreshed only when that write reports success.
                    if (FileIOUtils.writeFileFromString(mFilePath, content)) {
                        file.setLastModified(System.currentTimeMillis())
                    }
                    val updateContent = mBinding.textEditorEditText.textStringTrim()
                    when (mCurrentFileManagerMode) {
                        // FTP
                        3 -> {
                            // The FTP callback can arrive on any thread, so the toast and finish
                            // are relaunched on the main scope.
                            AppCoroutineScope.io.launch {
                                FtpHelper.updateRemoteTxtFile(mRemotePath, updateContent) { isSizeNotExceeded, reason ->
                                    println("updateRemoteTxtFile:" + isSizeNotExceeded + ";" + reason + ";" + isOnMainThread)
                                    AppCoroutineScope.main.launch {
                                        if (isSizeNotExceeded) {
                                            ToastHelper.successToast(this@TextEditorActivity, "保存成功")
                                        } else {
                                            ToastHelper.errorToast(this@TextEditorActivity, "保存失败")
                                        }
                                        delay(800)
                                        finish()
                                    }
                                }
                            }
                        }

                        // WebDAV
                        4 -> {
                            AppCoroutineScope.io.launch {
                                // For example, a mRemotePath of "/docs/a.txt" gives the temp path
                                // APP_SERVER_FTP_TEMP_PATH + separator + "a.txt".
                                val tempPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + mRemotePath.substringAfterLast("/")
                                // Unlike the FTP and SMB branches, WebDAV is given the temp file
                                // path instead of the edited text.
                                WebDavHelper.syncTxtFile(mRemotePath, tempPath) { isSuccess, errorMessage ->
                                    AppCoroutineScope.main.launch {
                                        if (isSuccess) {
                                            ToastHelper.successToast(this@TextEditorActivity, "保存成功")
                                        } else {
                                            ToastHelper.errorToast(this@TextEditorActivity, "保存失败")
                                        }
                                        delay(800)
                                        finish()
                                    }
                                }

                            }
                        }

                        // SMB
                        5 -> {
                            AppCoroutineScope.io.launch {
                                SmbHelper.updateRemoteTxtFile(mRemotePath, updateContent) { isSuccess, errorMessage ->
                                    AppCoroutineScope.main.launch {
                                        if (isSuccess) {
                                            ToastHelper.successToast(this@TextEditorActivity, "保存成功")
                                        } else {
                                            ToastHelper.errorToast(this@TextEditorActivity, "保存失败")
                                        }
                                        delay(800)
                                        finish()
                                    }
                                }
                            }
                        }

                        else -> {
                            // This runs synchronously on the click thread, writing mFilePath a
                            // second time; the result of this write alone decides which toast is
                            // shown.
                            val writeFile = FileUtils.writeText(mFilePath, updateContent)
                            AppCoroutineScope.main.launch {
                                if (writeFile) {
                                    ToastHelper.successToast(this@TextEditorActivity, "保存成功")
                                } else {
                                    ToastHelper.errorToast(this@TextEditorActivity, "保存失败")
                                }
                                // The pause gives the toast time to be seen before the activity
                                // closes, the same as in the remote branches.
                                delay(800)
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The title and the "save" action are reapplied on every resume, with the title taken from
        // the last segment of mFilePath.
        setTitle(File(mFilePath).name, true, 0)
        mViewTitleLayoutBinding.toolbar.setRightTitle("保存")
        mViewTitleLayoutBinding.toolbar.setRightTitleColor(resources.getColor(R.color.app_text_color))
        // Focus is requested before the keyboard is shown so that the soft input attaches to the
        // editor.
        if (!mBinding.textEditorEditText.hasFocus()) {
            mBinding.textEditorEditText.requestFocus()
            mBinding.textEditorEditText.isFocusableInTouchMode = true
        }
        mBinding.textEditorEditText.showSoftInput()
    }

    override fun renderData() {
        super.renderData()

        // The URI path loads asynchronously, while the file path below reads the whole file
        // synchronously on the main thread.
        if (!currentUri.isNullOrBlank()) {
            openDocument(currentUri?.toUri()!!)
        } else {
            // readText decodes the file as UTF-8.
            val mFileContent = File(mFilePath).readText()
            mBinding.textEditorEditText.setText(mFileContent.toEditable())
            // The cursor goes to the length of the text as returned by textStringTrim.
            mBinding.textEditorEditText.setSelection(mBinding.textEditorEditText.textStringTrim().length)
        }
    }

    /**
     * Reads the document line by line on Dispatchers.IO, then sets the text on Main; only
     * IOException is caught, and then the field keeps its current text.
     */
    private fun openDocument(uri: Uri) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val inputStream = contentResolver.openInputStream(uri)
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val stringBuilder = StringBuilder()
                    var line: String? = ""
                    // Each line gets "\n" appended, so non-empty content always ends with a
                    // newline and any original line endings become "\n"; an empty stream yields
                    // "".
                    while ((reader.readLine().also { line = it }) != null) {
                        stringBuilder.append(line).append("\n")
                    }
                    reader.close()
                    inputStream!!.close()
                    withContext(Dispatchers.Main) {
                        mBinding.textEditorEditText.setText(stringBuilder.toString())
                        mBinding.textEditorEditText.setSelection(mBinding.textEditorEditText.textStringTrim().length)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Rebuilds a document URI for the parent folder of mFilePath from its path under Android/data
     * or Android/obb, deletes the document that currentUri points to, and recreates the file with
     * the new content.
     */
    private fun saveDocument(uri: Uri, content: String) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val documentFile = DocumentFile.fromTreeUri(this@TextEditorActivity, uri)
                    // A path with no parent becomes "", which matches neither prefix and so ends
                    // the save early.
                    val parentDirPath = File(mFilePath).parent ?: ""
                    val documentUri = when {
                        parentDirPath.startsWith(ANDROID_DATA_PATH) -> {
                            // The part after the prefix is percent-encoded as a whole, so a
                            // remainder of "com.x/files" becomes "com.x%2Ffiles" before being
                            // appended to the document URI prefix.
                            val relativePath = parentDirPath.substring(ANDROID_DATA_PATH.length)
                            val encodedPath = Uri.encode(relativePath)
                            "${URI_DATA_DOCUMENT}$encodedPath"
                        }

                        parentDirPath.startsWith(ANDROID_OBB_PATH) -> {
                            val relativePath = parentDirPath.substring(ANDROID_OBB_PATH.length)
                            val encodedPath = Uri.encode(relativePath)
                            "${URI_OBB_DOCUMENT}$encodedPath"
                        }

                        else -> {
                            ""
                        }
                    }
                    // Outside the data and obb folders nothing is deleted or written, and the
                    // activity stays open.
                    if (documentUri.isEmpty()) return@withContext
                    // Deletion comes before creation, so createFile does not meet a document that
                    // already has the same name.
                    deleteFileOrDirectory(this@TextEditorActivity, documentFile!!)
                    val uri = documentUri.toUri()
                    val fileName = File(mFilePath).name
                    // The new file keeps the name of the last segment of mFilePath, and the
                    // activity closes only if this write succeeds.
                    createAndWriteToFile(uri, fileName, content)
                } catch (e: IOException) {
                    println("保存失败")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns the opposite of the superclass result.
     */
    override fun showNavBar(isNavBar: Boolean): Boolean {
        if (super.showNavBar(isNavBar))
            return false
        return true
    }
}
