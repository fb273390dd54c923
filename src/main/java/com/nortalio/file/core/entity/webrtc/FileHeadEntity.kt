package com.nortalio.file.core.entity.webrtc

/**
 * Only t and index are mutable; other fields need copy() to change.
 */
data class FileHeadEntity(
    //传输id
    var t: Int,
    //文件文件类型
    val mime: String,
    //文件名称
    val name: String,
    //文件大小
    val size: Long,
    //文件类型
    val type: String,
    //文件已传输大小（用于对比传输是否成功）
    val offset: Long,
    //文件总分片数量
    val total: Int,
    //当前文件索引
    var index: Int,
    //传输内容
    val text: String,
    val path: String,
    //是否为拖拽传输
    val isdrag: Boolean = false
)
