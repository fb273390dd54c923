/*
 * Stores a remote server connection of one ConnectionType as a Room row that can also be passed
 * between Android components as a Parcelable.
 */
package com.nortalio.file.core.entity.remote

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

@Entity(tableName = "RemoteConnect")
@Parcelize
data class RemoteConnect(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "type")
    var type: ConnectionType = ConnectionType.FTP,
    var hostname: String = "", // 主机地址
    var port: Int = 0, // 端口
    var username: String = "", // 用户名
    var password: String = "", // 密码
    var remotePath: String = "", // 服务器路径
    var needAuth: Boolean = true, // 是否需要身份认证

    @Ignore
    var avatar: String = "",
    var gender: Int = 0
) : Parcelable {

    /**
     * Builds a new connection with id 0 for autoGenerate; avatar and gender take their defaults.
     */
    @Ignore
    constructor(
        type: ConnectionType,
        hostname: String,
        port: Int,
        username: String,
        password: String,
        remotePath: String,
        needAuth: Boolean
    )
            : this(
        0,
        type,
        hostname,
        port,
        username,
        password,
        remotePath,
        needAuth
    )
}
