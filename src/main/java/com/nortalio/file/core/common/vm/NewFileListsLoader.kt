/*
 * Builds a FileDoc for each entry of a directory listing, skipping hidden names, and posts the
 * shared fileDocList through fileLists. Directories get a child count and files get a formatted
 * size. Both values pass through the view model's fields countFilesAndFolders and fileMemorySize
 * before being copied into the item. Images and videos are flagged, and files get an icon chosen
 * by their extension.
 */
package com.nortalio.file.core.common.vm

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.ext.countFilesAndFolders
import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isPathMatching
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.ext.isImageFast
import com.nortalio.file.core.common.ext.isVideoFast
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R
import java.io.File

/**
 * 加载文件列表（loadNewFileLists方法）：
 *
 * 通过文件工具（FileUtils）列出指定路径下的文件和目录，并根据条件判断是否精确计算文件夹中的文件数量。
 * 判断文件是否为图片或视频，以及获取文件的扩展名。
 * 对文件信息进行处理，包括文件大小的字符串表示、文件所属绘图等信息的封装。
 * 将处理后的文件信息放入fileLists中，通过LiveData方式提供给前台使用
 * */
private suspend fun DocumentViewModel.loadNewFileLists(targetDirPath: String){
    // Folders come before files, each sorted by name, ascending. A null listing adds nothing, but
    // fileLists is still posted below.
    val fileList = FileUtils.listDirsAndFiles(targetDirPath)
    fileList?.forEach {
        //是否精确统计文件夹内文件数量
       if(it.isDirExists()){
           // When the target path matches, the count is the number of entries in the authorized
           // external-storage tree saved in MMKV, not this folder's own count, and a blank saved
           // URI gives 0.
           val needAccurate =(targetDirPath.isPathMatching())
           countFilesAndFolders = if(needAccurate){
               //统计已授权的外部存储目录下的条目数
               val authorizedUri = MMKVUtil.getInstance().mmKv.decodeString("key_authorize_external_storage", "") as String
               if (!authorizedUri.isNullOrBlank()) {
                   DocumentFile.fromTreeUri(BaseApplication.appContext, Uri.parse(authorizedUri))
                       ?.listFiles()?.size ?: 0
               } else {
                   0
               }
           }else{
               countFilesAndFolders(it).run { first+second }
           }
       }else{
           // Only files update fileMemorySize and only folders update countFilesAndFolders, so
           // each item also carries the other field's value left over from an earlier entry.
           fileMemorySize = it.length().toFileSizeString()
       }
        //mimeType类型
        val mimetype: String = it.mimeType()
        //是否图片或视频文件
        val imageOrVideo: Boolean = it.isImageFast() || it.isVideoFast()
        val isVideo:Boolean = it.isVideoFast()

        //创建FileDoc对象，存储所需的文件信息
        val item = FileDoc().apply {
            this.isImageOrVideo = imageOrVideo
            this.isVideo = isVideo
            this.path = it.path
            this.name = it.name
            this.memorySize = fileMemorySize
            this.isDir = it.isDirectory
            this.lastModified = it.lastModified()
            this.size = it.length()
            this.mimeType = mimetype
            this.countFilesAndFolders = this@loadNewFileLists.countFilesAndFolders
            val mimeType = "extension:${File(it.name).extension}"
            println(mimeType)
            when {
                //文件夹
                it.isDirectory -> {
                    if(it.name.startsWith(".")){
                        // This returns from the forEach lambda, so hidden entries are never added,
                        // though the shared fields above have already changed.
                        return@forEach
                    }else{
                        darwable = getDrawable(R.mipmap.ic_document_default_file)
                    }
                }
                //文件
                else -> {
                    if(it.name.startsWith(".")){
                        return@forEach
                    }else{
                        // Names without an extension leave the drawable null.
                        darwable = it.name.getFileExtension()?.let { ext -> getFileDrawable(ext) }
                    }
                }
            }
        }
        //将FileDoc对象添加到集合中
        fileDocList.add(item)
    }
    // postValue hands the list to observers on the main thread, and this function appends to
    // fileDocList without clearing it.
    fileLists.postValue(fileDocList)
}
