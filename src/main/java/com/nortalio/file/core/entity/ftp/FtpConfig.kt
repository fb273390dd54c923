/*
 * FTP connection settings that default to user anonymous, an empty password, the root path "/" and
 * no port.
 */
package com.nortalio.file.core.entity.ftp

data class FtpConfig(
	var relativePath: String = "/",
	var username: String = "anonymous",
	var password: String = "",
	var hostname: String = "",
	var port: Int? = null,
	var needAuth: Boolean = true
)
