/*
 * Copies every file of a document tree chosen through the storage framework into a same-named
 * folder under the app cache directory, keeping each file's path relative to the tree root. The
 * tree is walked on the calling thread, and the byte copying then runs in a coroutine on the IO
 * dispatcher. Two module-level values are shared: the cached directory name, read by
 * getCachedDirectory, and the list of copied files. Both stay unset or empty until
 * copyFilesToCache has run.
 */
package com.nortalio.file.core.common.utils.compress

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.documentfile.provider.DocumentFile
import com.nortalio.file.core.base.BaseApplication
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Depth-first collection of regular files; passing a plain file yields a one-element list.
 */
private fun getFilesInCacheDirectory(directory: File): List<File> {
    val filesList = mutableListOf<File>()
    getFilesInCacheDirectoryTraverseDirectory(filesList, directory)
    return filesList
}

/**
 * Appended from the IO coroutine in copy order and never cleared, so repeated copies accumulate
 * entries.
 */
private val cachedFiles = mutableListOf<File>()
/**
 * Overwritten by each copyFilesToCache call, even with null, which makes getCachedDirectory return
 * null.
 */
private var cachedDirectoryName: String? = null

private fun copyFilesToCache(context: Context, directoryUri: Uri) {
    val contentResolver = context.contentResolver

    val sourceDirectory = DocumentFile.fromTreeUri(context, directoryUri)
    cachedDirectoryName = sourceDirectory?.name
    if (sourceDirectory != null && cachedDirectoryName != null) {
        val cacheDir = File(context.cacheDir, cachedDirectoryName!!)
        cacheDir.mkdirs()

        val files = mutableListOf<DocumentFile>()
        getAllFilesInDirectory(sourceDirectory, files)

        // Launches and returns at once, so cachedFiles is still filling when copyFilesToCache
        // returns.
        GlobalScope.launch(Dispatchers.IO) {
            files.forEach { file ->
                val relativePath = getRelativePath(sourceDirectory, file)
                val cachedFile = File(cacheDir, relativePath)
                cachedFile.parentFile?.mkdirs()

                // If this returns null, the use block is skipped and an empty file is still
                // created and recorded.
                val inputStream = contentResolver.openInputStream(file.uri)
                val outputStream = FileOutputStream(cachedFile)
                inputStream?.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                }
                cachedFiles.add(cachedFile)
            }
            withContext(Dispatchers.Main) {
                // Walks the whole cache directory, not just this tree's folder.
                getFilesInCacheDirectory(context.cacheDir)
            }
        }
    }
}

/**
 * Null or non-directory input adds nothing; entries that are neither files nor directories are
 * skipped.
 */
private fun getAllFilesInDirectory(directory: DocumentFile?, fileList: MutableList<DocumentFile>) {
    if (directory != null && directory.isDirectory) {
        directory.listFiles().forEach { file ->
            if (file.isFile) {
                fileList.add(file)
            } else if (file.isDirectory) {
                getAllFilesInDirectory(file, fileList)
            }
        }
    }
}

private fun getFilesInCacheDirectoryTraverseDirectory(list: MutableList<File>, file: File) {
    if (file.isDirectory) {
        // listFiles returns null on an I/O error, so that directory contributes nothing.
        file.listFiles()?.forEach { nestedFile ->
            getFilesInCacheDirectoryTraverseDirectory(list, nestedFile)
        }
    } else {
        list.add(file)
    }
}

private fun getCachedDirectory(): File? {
    return cachedDirectoryName?.let { name ->
        File(BaseApplication.appContext.cacheDir, name)
    }
}

/**
 * Strips the tree URI path as a textual prefix; base "/a/b" and file "/a/b/c/d.txt" give
 * "/c/d.txt". Otherwise the bare name is used, which flattens the structure.
 */
private fun getRelativePath(baseDirectory: DocumentFile, file: DocumentFile): String {
    val basePath = baseDirectory.uri.path ?: ""
    val filePath = file.uri.path ?: ""

    return if (filePath.startsWith(basePath)) {
        filePath.substring(basePath.length)
    } else {
        file.name ?: ""
    }
}


@SuppressLint("Range")
private fun getZipFileName(context: Context, selectedFileUri: Uri?): String? {
    // Null is returned for a null URI, an empty or null cursor, or a missing display-name column.
    selectedFileUri ?: return null
    val contentResolver = context.contentResolver
    val cursor = contentResolver.query(selectedFileUri, null, null, null, null)

    cursor.use {
        if (it?.moveToFirst() == true) {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            return if (nameIndex != -1) it.getString(nameIndex) else null
        }
    }
    return null
}

/**
 * The prefix test is textual, so base "/c/Docs" and file "/c/Docs2/z" give "2/z".
 */
private fun getRelativePathForFile(baseDirectory: File, file: File): String {
    val basePath = baseDirectory.path
    val filePath = file.path

    return if (filePath.startsWith(basePath)) {
        filePath.substring(basePath.length)
    } else {
        file.name
    }
}
