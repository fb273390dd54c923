/*
 * Fills the view model's fileDocList with directory entries, either from a storage-access document
 * tree or from a plain filesystem path. With a tree root, only existing, named, non-hidden
 * directories are added, and each document URI is turned back into a path under the SD card
 * directory. Without a tree root, FileUtils lists the path and hidden names are skipped. Both
 * branches write the shared basePath, fileMemorySize or countFilesAndFolders fields along the way,
 * and nothing is posted to observers here.
 */
package com.nortalio.file.core.common.vm

import androidx.documentfile.provider.DocumentFile
import com.nortalio.file.core.base.ext.countFilesAndFolders
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R
import java.io.File
import java.net.URLDecoder

private suspend fun DocumentViewModel.listDirs(rootUri: DocumentFile?, targetDirPath: String) {
    if (rootUri!=null){
        val uriStr = rootUri.uri.toString()
        // The prefix is the OTG tree URI when the root starts with it, otherwise the OBB one, and
        // %3A is an encoded colon after the partition.
        basePath = when(uriStr.startsWith(OTGTreeUri)){
            true -> OTGTreeUri
            else -> OBBTreeUri
        } +"/document/$OTGPartition%3A"
        (rootUri.listFiles()?.filter { childDocument ->
            childDocument.exists()
        } ?: emptyList()).forEach {
            //跳过无名或隐藏文件
            val name = it.name
            if (name == null || name.startsWith(".")) {
                return@forEach
            }
            //判断是文件夹还是文件
            val isDir = it.isDirectory
            if(isDir){
                val uri = it.uri.toString()
                // Each child URI must begin with basePath, and the rest of the URI is the encoded
                // path inside the partition.
                val subLink = uri.substring(basePath.length)
                // Decoding turns, for example, Music%2FRock into Music/Rock, which is then joined
                // onto the SD card directory.
                val dirPath = File(getSdCardDirectoryPath(),URLDecoder.decode(subLink,"UTF-8")).path
                // Within this branch isDir is true, so the size string is always empty.
                fileMemorySize = when (isDir) {
                    false -> {
                        //获取该文件大小
                        it.length().toFileSizeString()
                    }else -> ""
                }
                //判断是否是文件夹，如果是，则获取其中的文件数量,否则返回0
                val fileCount:Int = when(isDir){
                    // A null child listing counts as 0 entries.
                    true -> it.listFiles()?.size ?: 0
                    else -> 0
                }
                //最近修改时间
                val lastModified:Long = it.lastModified()
                //创建FileDoc对象，存储所需的文件信息
                val item = FileDoc().apply {
                    this.isImageOrVideo = false
                    this.isVideo = false
                    this.path = dirPath
                    this.name = name
                    this.memorySize = fileMemorySize
                    this.isDir = isDir
                    this.lastModified = lastModified
                    this.size = 0
                    this.countFilesAndFolders = fileCount
                    this.uri = it.uri.toString()
                    this.documentFile = it
                    this.darwable = getDrawable(R.mipmap.ic_document_default_file)
                }
                fileDocList.add(item)
            }
        }
        return
    }else {

        val myList = FileUtils.listDirs(targetDirPath)
        myList?.forEach {
            val item = FileDoc()
            //跳过隐藏文件
            if(!it.name.startsWith(".")){
                // The sum of files and folders goes into the shared field first and is then copied
                // into the item.
                countFilesAndFolders = countFilesAndFolders(it).run { first+second }
                item.apply {
                    this.isImageOrVideo = false
                    this.isVideo = false
                    this.path = it.path
                    this.name = it.name
                    this.memorySize = "0"
                    this.isDir = it.isDirectory
                    this.countFilesAndFolders = this@listDirs.countFilesAndFolders
                    this.lastModified = it.lastModified()
                    this.size = it.length()
                    this.darwable = getDrawable(R.mipmap.ic_document_default_file)
                }
                fileDocList.add(item)
            }
        }
    }

}
