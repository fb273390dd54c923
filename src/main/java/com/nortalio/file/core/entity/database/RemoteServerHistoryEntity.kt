package com.nortalio.file.core.entity.database

/**
 * 远程连接服务的历史记录
 */
data class RemoteServerHistoryEntity(
    var id: Long = 0,
    var time: Long = 0,

    var path: String? = "",
    var host: String? = "",
    var port: Int = 0,
    var username: String? = "",
    var password: String? = "",

    var serverMode: Int = 0,
)
