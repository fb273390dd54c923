/*
 * Exposes SMB operations as suspend functions: most switch to Dispatchers.IO and delegate to
 * package-level task functions, reporting results through callbacks instead of return values. The
 * recursive copy, move and upload helpers build every SmbFile with the shared baseContext, so that
 * field must hold a context before they run; resetContext clears it. Moves either stream each file
 * through this client, ask the server to copy it, or rename it, and then delete the emptied
 * source. Upload failures in a directory tree are collected while the walk goes on and raised once
 * it finishes.
 */
package com.nortalio.file.core.common.utils.remote.smb

import com.nortalio.file.core.entity.FileDoc

import jcifs.CIFSContext

import jcifs.config.PropertyConfiguration

import jcifs.context.BaseContext

import java.io.File
import java.io.InputStream
import java.util.Properties

import jcifs.smb.SmbFile

import jcifs.smb.NtlmPasswordAuthenticator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.nortalio.file.core.common.utils.remote.smb.connect as connectTask
import com.nortalio.file.core.common.utils.remote.smb.createSmbFile as createSmbFileTask
import com.nortalio.file.core.common.utils.remote.smb.createSmbFolder as createSmbFolderTask
import com.nortalio.file.core.common.utils.remote.smb.deleteFilesOrFoldersBatch as deleteFilesOrFoldersBatchTask
import com.nortalio.file.core.common.utils.remote.smb.downloadSingleFiles as downloadSingleFilesTask
import com.nortalio.file.core.common.utils.remote.smb.getCurrentSmbFile as getCurrentSmbFileTask
import com.nortalio.file.core.common.utils.remote.smb.getCurrentSmbFileStream as getCurrentSmbFileStreamTask
import com.nortalio.file.core.common.utils.remote.smb.listShares as listSharesTask
import com.nortalio.file.core.common.utils.remote.smb.renameFileOrFolder as renameFileOrFolderTask
import com.nortalio.file.core.common.utils.remote.smb.updateRemoteTxtFile as updateRemoteTxtFileTask

object SmbHelper {

    /**
     * Shared CIFS context passed to each SmbFile built in this object; it stays null until
     * assigned, and resetContext sets it back to null.
     */
    var baseContext: CIFSContext?=null

    var smbFolder: SmbFile?=null


    suspend fun connect(
        host:String,
        port:Int=0,
        username:String,
        password:String,
        smbUrl:String,
        onConnectCallBack:(code:Boolean,msg:Int,jsonDataStr:String)->Unit
    ){
        // SMB calls block on network I/O, so each wrapper moves the work onto the IO dispatcher
        // and suspends the caller until the task returns.
        withContext(Dispatchers.IO) {
            connectTask(username, password, smbUrl, onConnectCallBack)
        }
    }


    /**
     * Creates destDir with mkdir, which makes one level only, so its parent must already exist. It
     * then recreates each child under it, recursing into directories and streaming file contents.
     */
    private fun copyDirectory(sourceDir: SmbFile, destDir: SmbFile) {

        if (!destDir.exists()){

            destDir.mkdir()

        }

        // A null listing copies nothing and raises no error.
        sourceDir.listFiles()?.forEach { file ->

            val targetFile = SmbFile(destDir.path + file.name, baseContext)

            if (file.isDirectory) {

                copyDirectory(file, targetFile)


            }else {

                copyFile(file, targetFile)

            }


        }

    }
    /**
     * Reads the source and writes the destination through this client; use closes both streams
     * even when copyTo throws.
     */
    private fun copyFile(sourceFile: SmbFile, destFile: SmbFile) {

        sourceFile.inputStream.use { inputStream ->

            destFile.outputStream.use { outputStream ->

                inputStream.copyTo(outputStream)

            }

        }

    }


    /**
     * Works depth-first, removing a folder's contents before the folder itself.
     */
    private fun deleteFolderContentRecursively(folder: SmbFile) {

        folder.listFiles()?.forEach { file ->

            if (file.isDirectory) {

                deleteFolderContentRecursively(file)

            }

            file.delete()

        }

        folder.delete()

    }

    /**
     * Builds a new context from properties with an empty domain and the given credentials, then
     * wraps it with an NTLM authenticator using the same values. The result is returned only, not
     * stored in baseContext.
     */
    fun createCIFSContext(username: String, password: String): CIFSContext {

        val properties = Properties().apply {

            setProperty("jcifs.smb.client.domain", "")

            setProperty("jcifs.smb.client.username", username)

            setProperty("jcifs.smb.client.password", password)

        }

        val config = PropertyConfiguration(properties)

        val baseContext = BaseContext(config)

        return baseContext.withCredentials(NtlmPasswordAuthenticator("", username, password))

    }

    suspend fun createSmbFile(
        fileUrl: String,
        onFileCreateCallback: (Boolean,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            createSmbFileTask(fileUrl, onFileCreateCallback)

        }
    }
    suspend fun createSmbFolder(
        folderUrl: String,
        onFolderCreateCallback: (Boolean,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            createSmbFolderTask(folderUrl, onFolderCreateCallback)

        }
    }
    suspend fun deleteFilesOrFoldersBatch(
        smbUrls: List<String>,
        onBatchDeleteCallback: (Boolean, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            deleteFilesOrFoldersBatchTask(smbUrls, onBatchDeleteCallback)

        }
    }

    suspend fun deleteSingleFileOrFolder(
        fileUrl: String,
        onDeleteCallback: (Boolean,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            smbDeleteSingleFileOrFolder(fileUrl, onDeleteCallback)

        }
    }
    suspend fun disconnect(
        onLoginOutCallBack: (Boolean,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            smbDisconnect(onLoginOutCallBack)

        }
    }
    suspend fun downloadSingleFile(
        smbFileUrl: String,
        localFilePath: String,
        onDownloadCallback: (Boolean, String,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            smbDownloadSingleFile(smbFileUrl, localFilePath, onDownloadCallback)

        }
    }

    //将远程地址的多个文件下载到本地
    suspend fun downloadSingleFiles(
        smbFileUrls: List<String>,
        localParentPath: String,
        onDownloadCallback: (Boolean, List<String>, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            // filterNotNull drops null entries before the caller sees them, so a task result of
            // ["a.txt", null] arrives as ["a.txt"].
            downloadSingleFilesTask(smbFileUrls, localParentPath) { isSuccess, files, msg -> onDownloadCallback(isSuccess, files.filterNotNull(), msg) }

        }
    }
    suspend fun getCurrentSmbFile(smbFileUrl:String): SmbFile? {

        return withContext(Dispatchers.IO) {

            getCurrentSmbFileTask(smbFileUrl)

        }
    }

    suspend fun getCurrentSmbFileStream(smbFileUrl:String): InputStream? {

        return withContext(Dispatchers.IO) {

            getCurrentSmbFileStreamTask(smbFileUrl)

        }
    }
    suspend fun listShares(
        folderUrl: String,
        onShareCallBack: (Boolean, List<FileDoc>, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            // Null FileDoc entries are removed the same way before the callback runs.
            listSharesTask(folderUrl) { isSuccess, files, msg -> onShareCallBack(isSuccess, files.filterNotNull(), msg) }

        }
    }
    /**
     * Files move by server-side rename. A directory gets a matching target, created with mkdirs if
     * absent, has its contents moved recursively, and is then deleted once empty.
     */
    fun moveContents(sourceDir: SmbFile, targetDir: SmbFile) {

        val files = sourceDir.listFiles()

        "files:${files.size};;;${sourceDir.path}".apply {

            println(this)


        }

        files.forEach { file ->

            val targetFilePath = targetDir.path + file.name

            "targetFilePath:${files.size};${file.name}".apply {

                println(this)

            }

            val targetFile = SmbFile(targetFilePath, baseContext)

            if (file.isDirectory) {

                if (!targetFile.exists()) {

                    targetFile.mkdirs()

                }

                // Rebuilds the child from its path so that the recursion uses the shared
                // baseContext.
                moveContents(SmbFile(file.path, baseContext), targetFile)

                file.delete()

            } else {

                file.renameTo(targetFile)

            }

        }

    }

    /**
     * Moves by copy-then-delete without switching dispatcher, so it runs wherever the caller
     * already is. When isShared is true each file uses SmbFile.copyTo; otherwise the bytes are
     * streamed through copyFile.
     */
    suspend fun moveDirectory(sourceDir: SmbFile, destDir: SmbFile,isShared:Boolean) {

        try {

            if (!destDir.exists()) {

                destDir.mkdirs()

            }

            sourceDir.listFiles()?.forEach { file ->


                val targetFile = SmbFile(destDir.path + file.name, baseContext)

                if (file.isDirectory) {

                    moveDirectory(file, targetFile,isShared)

                } else {

                    if (isShared){

                        file.copyTo(targetFile)

                    }else{

                        copyFile(file, targetFile)

                    }

                }

            }

            // Source files are never deleted one by one; the source tree is removed only by this
            // delete, after all children have been copied.
            sourceDir.delete()

        }catch ( e:Exception){

            e.printStackTrace()

            throw Exception("移动目录失败: ${e.message}")

        }

    }

    suspend fun moveFilesOrFoldersBatch(
        sourceUrls: List<String>,
        fileNameSets: Set<String>,
        destFolderUrl: String,
        onBatchMoveCallback: (Boolean, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            // The arguments are passed in a different order from this method's parameters:
            // destination before name set.
            batchMoveFiles(sourceUrls, destFolderUrl, fileNameSets, onBatchMoveCallback)

        }
    }

    suspend fun moveSingleFileOrFolder(
        sourceUrl: String,
        destUrl: String,
        fileNameSets:Set<String>,
        isShared:Boolean=false,
        onMoveCallback: (Boolean,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            // The name set is passed before destUrl, so the order differs from this method's
            // signature.
            singleMoveFileOrFolder(sourceUrl,fileNameSets, destUrl, isShared,onMoveCallback)

        }
    }
    suspend fun renameFileOrFolder(
        sourceUrl: String,
        newFileName: String,
        onRenameCallback: (Boolean,String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            renameFileOrFolderTask(sourceUrl, newFileName, onRenameCallback)

        }
    }

    /**
     * Later SmbFile constructions here receive a null context until baseContext is assigned again.
     */
    fun resetContext() {

        baseContext = null

        // This only asks the JVM to collect garbage; it forces nothing.
        System.gc()


    }
    suspend fun updateRemoteTxtFile(
        fileUrl: String,
        newTextContent: String,
        onUpdateCallback: (Boolean, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            updateRemoteTxtFileTask(fileUrl,newTextContent, onUpdateCallback)

        }
    }
    suspend fun uploadDirRecursively(
        localDir: File,
        remoteFolderUrl: String
    ){

        val remoteDir = SmbFile(remoteFolderUrl, baseContext)

        // mkdirs also creates missing parents of the target folder.
        if (!remoteDir.exists()) {

            remoteDir.mkdirs()

        }


        // Upload results for individual files are recorded by the callback, so a failed file does
        // not stop the loop; the last failure is thrown once the loop ends.
        var failedMsg: String? = null

        // listFiles returns null for a non-directory or an unreadable one; nothing is uploaded
        // then, and no error is raised.
        localDir.listFiles()?.forEach { file ->

            when {
                file.isDirectory -> {
                    // 递归上传子目录
                    try {
                        uploadDirRecursively(file, "$remoteFolderUrl/${file.name}")
                    } catch (e: Exception) {
                        // A failed subtree is recorded and the remaining siblings are still
                        // uploaded.
                        failedMsg = e.message
                    }
                }
                else -> {
                    // 上传文件
                    uploadFile(file.absolutePath, remoteFolderUrl) { isSuccess, msg ->
                        if (!isSuccess) failedMsg = msg
                    }
                }
            }

        }

        // Only the last recorded failure is reported; earlier messages are overwritten.
        failedMsg?.let { throw Exception("上传目录失败: $it") }

    }

    suspend fun uploadDirectory(
        localDirPath: String,
        remoteFolderUrl: String,
        onUploadCallback: (Boolean, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            uploadDirectoryTask(localDirPath, remoteFolderUrl, onUploadCallback)

        }
    }
    suspend fun uploadFile(
        localFilePath: String,
        remoteFolderUrl: String,
        onUploadCallback: (Boolean, String) -> Unit
    ) {
        withContext(Dispatchers.IO) {

            uploadFileTask(localFilePath, remoteFolderUrl, onUploadCallback)

        }
    }


}
