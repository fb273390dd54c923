package com.nortalio.file.core.entity.transfer

/**
 * A-aes加密
 * R:RSA
 * N不加密
 */
enum class EncryptionType(val value: Char) {
    /**
     * Each constant carries its own distinct single-character code in value.
     */
    NONE('N'), AES('A'), RSA('R')
}
