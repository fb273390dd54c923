/*
 * Describes one row of the Room table "BrowseEntity": a recently browsed file with its name, full
 * local or FTP path, uri, sizes, timestamps and type codes.
 */
package com.nortalio.file.core.entity.recent

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 最近浏览文件的记录
 */
@Entity(tableName = "BrowseEntity")
data class BrowseEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    var fileMode: Int = 0,
    var lastModified: Long = 0,
    var time: String = "", // 格式化的时间
    var name: String = "", // 名字不带路径
    var path: String = "", // 带完整的路径,或者是ftp路径
    var uri: String = "",
    var size: Long = 0,
    var memorySize: String = "",
    var mediaMode: Int = -1,
    var fileType: Int = 0,
    var gender: Int = 0

) {
    @Ignore
    constructor(
        fileMode: Int,
        lastModified: Long,
        time: String,
        name: String,
        path: String,
        uri: String,
        size: Long,
        memorySize: String,
        mediaMode: Int,
        fileType: Int

    ) : this(0, fileMode, lastModified, time, name, path, uri, size, memorySize, mediaMode, fileType, 0)
}
