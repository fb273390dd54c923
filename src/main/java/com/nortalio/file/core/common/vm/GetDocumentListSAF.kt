/*
 * Lists a SAF directory for the view: the URI becomes a decoded path for the navigation bar, its
 * children are read, and the list is posted to mFileList, empty when no children come back.
 */
package com.nortalio.file.core.common.vm

import android.net.Uri

import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.entity.FileDoc

import java.net.URLDecoder

import unnamed.runOnUI

suspend fun DocumentManagerViewModel.getDocumentListSAFTask(
    uri: Uri
) {
    val mPath = uri.toString()
    val mCurrentPath = (URLDecoder.decode(SAFUtils.uriToPath(mPath), "UTF-8") ?: "")
    val fileDocList = SAFUtils.getLocalFiles(uri)
    //获取目录层级
    getNavPathList(mCurrentPath, true)
    runOnUI {
        //赋值一次,触发LiveData
        if (fileDocList != null) {
            mFileList.postValue(fileDocList.toMutableList())
        } else {
            mFileList.postValue(ArrayList<FileDoc>())
        }

    }
}
