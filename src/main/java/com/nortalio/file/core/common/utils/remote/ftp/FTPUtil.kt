package com.nortalio.file.core.common.utils.remote.ftp

object FTPUtil {

    /**
     * 拼接 ftp://账号:密码@地址:端口/路径 形式的连接地址
     */
    class UrlBuilder {
        private var hostname: String = ""
        private var port: String = "21"
        private var username: String = ""
        private var password: String = ""
        private var path: String = "/"

        fun setHostname(hostname: String) = apply { this.hostname = hostname }

        fun setPort(port: String) = apply { this.port = port }

        fun setUsername(username: String) = apply { this.username = username }

        fun setPassword(password: String) = apply { this.password = password }

        fun setPath(path: String) = apply { this.path = path }

        fun build(): String {
            val user = encodeUserInfo(username)
            val pass = encodeUserInfo(password)
            // With no user there is no user info, even if a password is set. A user with an empty
            // password gives user@. For example, user a:b with password p becomes a%3Ab:p@.
            val userInfo = if (username.isEmpty()) "" else if (password.isEmpty()) "$user@" else "$user:$pass@"
            // A missing leading slash is added, so "pub" becomes "/pub".
            val fullPath = if (path.startsWith("/")) path else "/$path"
            return "ftp://$userInfo$hostname:$port$fullPath"
        }

        // Only the characters that end the user info ("@", ":", "/") and "%" itself are escaped,
        // so an address built from any other account keeps the form it was saved with.
        private fun encodeUserInfo(value: String): String =
            value.replace("%", "%25").replace("@", "%40").replace(":", "%3A").replace("/", "%2F")
    }
}
