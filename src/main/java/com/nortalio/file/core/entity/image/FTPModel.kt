package com.nortalio.file.core.entity.image

import android.graphics.drawable.Drawable

class FTPModel {
    //当前模式
    var protocolMode = 0

    //服务器IP
    var server: String? = null

    //服务器端口
    var port: String? = null
    var username //用户名
            : String? = "anonymous"
    var password //密码
            : String? = ""
    var remoteUrl //远程FTP地址
            : String? = ""

    var filePath //路径
            : String? = null
    var parentPath //上一级路径
            : String? = null
    var isDir //是否为目录
    = false
    var fileName //文件或目录名称
            : String? = null
    var ftpPath //整体FTP路径
            : String? = null
    var darwable //文件图标
            : Drawable? = null
    var memorySize = "" //文件大小
    var countFilesAndFolders //子文件数
    = 0
    var lastModified = "" //最后修改时间
    var size: Long = 0
    var isDrag //是否拖拽
    = false
    var mimeType: Int = 0
    /**
     * Two models are equal when their ftpPath values match, including when both are null.
     */
    override fun equals(obj: Any?): Boolean {
        return ftpPath == (obj as FTPModel).ftpPath
    }

    fun parseFTPUrl(ftpPath: String?) {
        if (ftpPath != null && ftpPath != "") {
            val result = ftpPath.split("@".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (result.size > 1) {
                val hostReg = result[1].split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (hostReg.size > 0) {
                    var filePath = ""
                    // For example "host:21" gives server "host" and port "21"; three or more
                    // pieces leave both null.
                    val hostPortReg = hostReg[0].split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // Fields are only written once the whole URL has been parsed
                    val mServer: String?
                    val mPort: String?
                    if (hostPortReg.size == 1) {
                        mServer = hostPortReg[0]
                        mPort = null
                    } else if (hostPortReg.size == 2) {
                        mServer = hostPortReg[0]
                        mPort = hostPortReg[1]
                    } else {
                        mServer = null
                        mPort = null
                    }
                    // Rebuilds the path from the remaining segments, so "host/a/b/" gives "/a/b"
                    // and a bare host gives "".
                    for (i in 1 until hostReg.size) {
                        filePath += "/" + hostReg[i]
                    }
                    val mUserName =
                        result[0].substring("ftp://".length, result[0].length) //Get username:password
                    val userPasswordReg = mUserName.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    server = mServer
                    port = mPort
                    // With "u:" the empty password is dropped, leaving one piece, so both fields
                    // become null.
                    if (userPasswordReg.size == 2) {
                        username = userPasswordReg[0]
                        password = userPasswordReg[1]
                    } else {
                        username = null
                        password = null
                    }
                    this.filePath = filePath
                    return
                }
            }
        }
        // Reached for a null or empty URL, no "@", or nothing after it; filePath becomes empty
        // rather than null.
        server = null
        port = null
        filePath = ""
        username = null
        password = null
    }
}
