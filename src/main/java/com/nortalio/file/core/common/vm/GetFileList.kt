/*
 * Builds the FileDoc rows for a local directory and posts them to mFileList: the home directory
 * gets header rows first, then the filtered children are sorted by the chosen property and order,
 * and each becomes one FileDoc with formatted date, size, icon and, for folders, a child count.
 */
package com.nortalio.file.core.common.vm

import android.graphics.drawable.Drawable

import com.nortalio.file.core.base.ext.countFilesAndFolders
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.nortalio.file.core.common.utils.FileUtils2

suspend fun DocumentManagerViewModel.getFileListTask(
    currentPath: String,
    property: FileHelper.FileProperty,
    ascending: Boolean
) {
    var mDateList = ArrayList<FileDoc>()
    //如果是主目录
    if (currentPath == dirPath) {
        //先添加头部item
        mDateList.addAll(getHomeHeadList())
    }
    //大小和类型标记在循环外声明,文件夹沿用上一个文件的值
    var mSize = ""
    var mFileType = 0
    //获取当前目录下面的文件
    var mFileList: List<File>? = null
    // A null result leaves only the header rows, if any, so an unreadable folder still posts a
    // list.
    mFileList = FileUtils2.listFilesWithFilter(currentPath, FileHelper.getFileFilter())
    if (mFileList != null) {
        // Sorting happens before the loop, so the rows keep this order and the loop only appends.
        mFileList = FileHelper.sortFilesByType(mFileList, property, ascending);
        for (mFile in mFileList) {
            val mName = mFile.getName()
            val mLastModifyTimeLong = mFile.lastModified()
            val mLasModifyTime = DateUtils2.formatMillis(mLastModifyTimeLong, "yyyy-MM-dd HH:mm")
            val mPathName = mFile.getAbsolutePath()
            var mDrawable: Drawable?
            val mFileCountNumber: Int
            val isChecked = false
            val isFileDir = mFile.isDirectory
            val mSizeLong: Long
            if (mFile.isDirectory) {
                //文件夹
                mSizeLong = 0L;
                // The pair's two counts are summed, so 3 folders and 5 files give a count of 8.
                val numberArray: Pair<Int, Int> = countFilesAndFolders(mFile)
                //获取文件目录中的文件夹数目+文件数目
                mFileCountNumber =
                    Integer.valueOf((numberArray.first + numberArray.second))
                mDrawable = getDrawable(R.mipmap.ic_document_default_file)
            } else {
                mFileCountNumber = 0
                //文件
                val mTypeCode = mName.fileType()
                // Type code 4 maps to 1, 5 maps to 2 and any other code to 0; this value is passed
                // into the FileDoc.
                mFileType = when (mTypeCode) {
                    4 -> 1
                    5 -> 2
                    else -> 0
                }
                // The readable size string and the raw byte count both come from length(); folders
                // store 0 bytes.
                mSize = mFile.length().toFileSizeString()
                mSizeLong = mFile.length()
                // A name without an extension passes an empty string to getFileDrawable.
                mDrawable = getFileDrawable(mName.fileNameGetExtension() ?: "")
            }
            val mFileDoc: FileDoc = FileDoc(
                mPathName,
                mName,
                isFileDir,
                mSizeLong,
                mSize,
                mLastModifyTimeLong,
                mLasModifyTime,
                "",
                null,
                mDrawable,
                mFileCountNumber,
                false,
                false,
                null,
                isChecked,
                null,
                mFileType,
                0
            );
            mDateList.add(mFileDoc);
        }
    }
    // Only the post runs on the main dispatcher; the file reads above run on whatever context
    // called this suspend function.
    withContext(Dispatchers.Main) {
        this@getFileListTask.mFileList.postValue(mDateList)
    }
}
