/*
 * Helpers for java.io.File. They create, replace, rename and probe files and folders, test names
 * against image and video extensions, and list a directory as FileDoc entries. They also build
 * breadcrumb lists from a path. getSubdirectories climbs from a path up to a root and attaches any
 * Uri that getCurrentPathUri finds stored in MMKV under each path, then reverses the list so the
 * root comes first.
 */
package com.nortalio.file.core.common.ext

import android.net.Uri
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.constant.FileTypeConstants
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.NavPath
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun areAllFilesImages(directoryPath: String): Boolean {
    val folder = File(directoryPath)

    // A missing path or a plain file gives false, but an empty directory gives true, because all
    // over an empty array is true.
    if (!folder.exists() || !folder.isDirectory) return false

    // listFiles returns null when the directory can't be read, which gives false.
    val files = folder.listFiles() ?: return false
    return files.all { file -> isImageFile(file) }
}

fun File.changeFileExtension(oldExtension: String,newExtension: String):File{
    val currentFileName = name
    // A name without the old suffix is left as is, e.g. photo.png with oldExtension .jpg.
    if (!currentFileName.endsWith(oldExtension)) {
        return this
    }
    // 去除当前后缀名
    val baseName = currentFileName.substring(0, currentFileName.length - oldExtension.length)
    // 添加新的后缀名
    val newFileName = baseName + newExtension
    // 创建修改后的文件对象
    val newFile = File(parent ?: "", newFileName)
    // 重命名文件
    renameTo(newFile)
    return newFile
}

fun File.checkWrite():Boolean{
    return try {
        // Probes write access by having FileUtils create a file named after the current time in
        // milliseconds, opening an output stream on it, then deleting it; any exception gives
        // false.
        FileUtils.createFileIfNotExist(this,System.currentTimeMillis().toString())
            .run {
                FileOutputStream(this).use {  }
                delete()
            }
        true
    }catch (e:Exception){
        false
    }
}

/**
 * 如果文件不存在，创建文件
 */
@Throws(IOException::class)
fun File.createFileIfNotExist():File{
    if (!exists()) {
        // parentFile is null for a bare name; createNewFile throws IOException if the parent still
        // doesn't exist.
        parentFile?.mkdirs()
        createNewFile()
    }
    return this
}

/**
 * 如果文件不存在，创建文件;存在则会直接删除并新建
 */
@Throws(IOException::class)
fun File.createFileReplace():File{
    if (!exists()) {
        parent?.also {
            File(it).mkdirs()
        }
        createNewFile()
    }else{
        // An existing file is deleted and recreated, so the caller always gets an empty file.
        delete()
        createNewFile()
    }
    return this
}

/**
 * 如果文件夹不存在，创建文件夹
 */
fun File.createFolderIfNotExist():File{
    if (!exists())
        this.mkdirs()
    return this
}

/**
 * 创建文件夹，存在时会直接删除然后创建
 */
fun File.createFolderReplace():File{
    // Any existing entry is first handed to FileUtils.delete, then mkdirs recreates the path.
    if (this.exists()) FileUtils.delete(this, true)
    this.mkdirs()
    return this
}

fun File.exists(vararg subDirFiles:String):Boolean = getFile(*subDirFiles).exists()

fun getCurrentPathUri(path:String):Uri?{
    // The path string is the MMKV key, and the empty default means no Uri is stored.
    val result = MMKVUtil.getInstance().mmKv.decodeString(path,"") as String
    return if (result.isEmpty()) null else Uri.parse(result)
}

fun File.getFile(vararg subDirFiles: String):File = File(FileUtils.getPath(this,*subDirFiles))

/**
 * 获取子目录集合
 * @param filePath 子文件路径
 * @param root 根目录
 */
fun getSubdirectories(filePath:String,root:String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH):List<NavPath>{
    val subdirectories = mutableListOf<NavPath>()
    val subdirectory = File(filePath)
    val rootFile  = File(root)
    var currentDir = subdirectory.absoluteFile
    val rootDir = rootFile.absoluteFile

    // 检查当前目录是否在根目录下
    if (!currentDir.absolutePath.startsWith(rootDir.absolutePath)) {
        println("The file or directory is not under the root directory.")
        return subdirectories
    }

    // 从当前目录向上迭代直到根目录，添加路径节点
    while (true) {
        // Example with root /r and file /r/a/b: it adds /r/a/b, then /r/a, and stops at /r.
        if(currentDir == rootDir.parentFile || currentDir == rootDir) break
        subdirectories.add(
            NavPath(
                path = currentDir.path,
                name = currentDir.name,
                uri = getCurrentPathUri(currentDir.path)
            )
        )
        // A null parent at the top of the file system also ends the loop.
        currentDir = currentDir.parentFile ?: break
    }

    // 添加根目录
    subdirectories.add(
        NavPath(
            path = rootFile.path,
            name = if (root == FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH) "首页" else "根目录",
            isRoot = true
        )
    )

    // Reversed so the root comes first, e.g. [root, a, b].
    return subdirectories.reversed()
}


fun File.isImageFast():Boolean{
    // Matches the end of the whole absolute path, ignoring case.
    return FileTypeConstants.photoExtensions.any {
        absolutePath.endsWith(it, ignoreCase = true)
    }
}

fun isImageFile(file: File):Boolean{
    // Lowercasing lets .JPG match; this fixed list is separate from
    // FileTypeConstants.photoExtensions.
    val fileName = file.name.lowercase()
    return fileName.endsWith(".jpg") ||
            fileName.endsWith(".jpeg") ||
            fileName.endsWith(".png") ||
            fileName.endsWith(".gif") ||
            fileName.endsWith(".bmp") ||
            fileName.endsWith(".webp") ||
            fileName.endsWith(".tif") ||
            fileName.endsWith(".tiff") ||
            fileName.endsWith(".heic")
}

/**
 * 判断路径是否在根路径下
 */
fun isPathOnThRoot(targetPath:String):Boolean = targetPath.startsWith(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH)


fun File.isVideoFast():Boolean{
    return FileTypeConstants.videoExtensions.any {
        absolutePath.endsWith(it, ignoreCase = true)
    }
}


/**
 * Turns each direct child into a FileDoc. A null filter keeps every entry, and an unreadable
 * directory gives an empty list.
 */
@Throws(Exception::class)
fun File.listFileDocs(filter: ((FileDoc) -> Boolean)? = null):ArrayList<FileDoc>{
    val result = arrayListOf<FileDoc>()
    listFiles()?.forEach { file->
        val fileDoc = file.run {
            FileDoc(
                path,
                name,
                isDirectory,
                length(),
                "",
                lastModified(),
                null,
                mimeType(),
                "",
            )
        }
        if (filter == null || filter(fileDoc)) {
            result.add(fileDoc)
        }
    }
    return result
}

fun File.mimeType():String{
    return if (FileUtils.getMimeType(path) == "*/*") "" else FileUtils.getMimeType(path)
}

/**
 * 拆分路径并拼接导航栏集合
 * @param filePath 当前路径
 * @param rootPath 根目录
 */
fun parseFilePath(rootPath:String,filePath: String): List<String>{
    // Empty segments from leading or doubled slashes are skipped, and the first segment with a dot
    // ends the list, e.g. /a/b.txt/c gives [根目录, a, b.txt].
    val parts = filePath.split('/')
    val result = mutableListOf<String>().apply {
        add("根目录")
    }
    for (part in parts) {
        if (part.isEmpty()) continue  // 跳过空字符串部分
        if (part.contains('.')) {
            result.add(part)
            break
        }
        result.add(part)
    }
    return result
}

fun File.reNewNameTo(newName:String):Boolean{
    // The name is resolved in the same parent, and the result of renameTo is returned.
    val newFile = File(parent,newName)
    return renameTo(newFile)
}

/**
 * 文件夹的子项数描述，如 12 -> "12项"
 */
fun countFilesAndFolders(count: Int): String = "${count}项"
