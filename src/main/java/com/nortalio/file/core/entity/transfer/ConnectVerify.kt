package com.nortalio.file.core.entity.transfer

/**
 * 建立连接时的验证信息
 */
data class ConnectVerify(
    var verifyInfoLength: Int = 0,
)
