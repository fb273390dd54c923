/*
 * Describes one file row stored by Room: mode and type codes, modification stamp, display strings,
 * path, uri and size.
 */
package com.nortalio.file.core.entity.recent

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "CollectEntity")
data class CollectEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var fileMode: Int = 0,
    var lastModified: Long = 0,
    var time: String = "",
    var name: String = "",
    var path: String = "",
    var uri: String = "",
    var size: Long = 0,
    var memorySize: String = "",
    var mediaMode: Int = -1,
    var fileType: Int = 0,

    @Ignore
    var avatar: String = "",
    var gender: Int = 0
) {
    /**
     * Passes id 0, so Room's autoGenerate assigns a key on insert; avatar and gender keep their
     * defaults.
     */
    @Ignore
    constructor(
        fileMode: Int, lastModified: Long, time: String, name: String,
        path: String, uri: String, size: Long, memorySize: String,
        mediaMode: Int, fileType: Int
    )
            : this(
        0,
        fileMode, lastModified,
        time, name, path, uri,
        size, memorySize, mediaMode, fileType
    )
}
