package com.nortalio.file.core.entity.remote

/**
 * 远程连接种类
 * @see FTP 文件传输协议
 * @see SMB Server Message Block ，是局域网共享文件的协议，比如 Windows 共享文件夹
 * @see WEBDAV 基于 HTTP 的文件共享系统
 */
enum class ConnectionType {
    /**
     * Stored in the RemoteConnect type column, so renaming constants affects saved rows.
     */
    FTP, SMB, WEBDAV,
}
