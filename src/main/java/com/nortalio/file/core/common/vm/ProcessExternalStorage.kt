/*
 * Lists a document folder's children and processes the first batch of up to 20 through the view
 * model.
 */
package com.nortalio.file.core.common.vm

import androidx.documentfile.provider.DocumentFile

fun processExternalStorage(
    rootUri: DocumentFile,
    model: DocumentViewModel,
    callBackResult: (List<DocumentFile>, List<DocumentFile>) -> Unit
) {
    val files = rootUri.listFiles()
    println("files:${files.size}")
    // With 35 files, indices 0–19 are processed now and 20–34 are passed on as remaining; with 20
    // or fewer files the callback is never invoked.
    if (files.size > 20) {
        // Process the first 20 files now and hand both parts to the caller
        val first20 = files.slice(0 until 20)
        val remainingFiles = files.slice(20 until files.size)
        model.processFiles(first20, 1)
        callBackResult(first20, remainingFiles)
    } else {
        model.processFiles(files.toList(), 1)
    }
}
