/*
 * Checks an HTTP Basic Authorization header against a username and password held as constants; the
 * header must carry the Basic prefix and decode to a name and a password joined by a colon.
 */
package com.nortalio.file.core.common.utils.remote.webdav.server

import android.util.Base64

object BasicAuthenticator {

    // 简单的硬编码用户名和密码
    private const val USERNAME = "admin"
    private const val PASSWORD = "123"

    fun authenticate(authHeader: String?): Boolean {
        if (authHeader == null || !authHeader.startsWith("Basic ")) {
            return false
        }

        val credentialsEncoded = authHeader.replaceFirst("Basic ", "")
        val credentialsDecoded = Base64.decode(credentialsEncoded, Base64.DEFAULT)
        // Limit 2 splits at the first colon only, so user:pa:ss gives user and pa:ss, and text
        // with no colon gives one part and fails.
        val credentials = String(credentialsDecoded).split(":", limit = 2)
        if (credentials.size != 2) {
            return false
        }

        val username = credentials[0]
        val password = credentials[1]

        return username == USERNAME && password == PASSWORD
    }
}
//授权流程
//- 客户端发送请求时包含 Authorization 头。
//
//- 服务器检查请求中的 Authorization 头是否存在且以 Basic 开头。
//
//- 服务器解码 Authorization 头中的用户名和密码，并与预定义的用户名和密码进行比较。
//
//- 如果凭据有效，连接成功并处理请求；否则，返回 401 Unauthorized 错误，表示访问未授权。
