/*
 * Builds the multipart parts for an upload action. It adds a token field first, then every param
 * pair whose key and value are both non-blank. Last comes the optional file, sent as octet-stream
 * and wrapped in ProgressRequestBody with the action's progress callback.
 */
package com.nortalio.file.core.net.extensions

import com.nortalio.file.core.net.action.UpLoadFileAction
import com.nortalio.file.core.net.requestbody.ProgressRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun <T> createPartList(action: UpLoadFileAction<T>): List<MultipartBody.Part> {
    val builder = MultipartBody.Builder().addFormDataPart("token", "")
    action.params?.let {
        it.forEach { (key, value) ->
            if (key.isNotBlank() && value.isNotBlank()) {
                builder.addFormDataPart(key, value)
            }
        }
    }

    action.fileData?.let { fileData ->
        builder.addFormDataPart(fileData.fileKey, fileData.file.name, ProgressRequestBody(fileData.file.asRequestBody("application/octet-stream".toMediaTypeOrNull()), action.progress))
    }

    return builder.build().parts
}
