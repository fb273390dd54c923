/*
 * Holds the AES algorithm name and the CBC/PKCS5 transformation string as shared constants.
 */
package com.nortalio.file.core.common.utils.encrypt

/**
 * AES 加解密参数（CBC 模式需要 16 字节 IV）
 */
object AESUtil {
    const val ALGORITHM = "AES"
    const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
}
