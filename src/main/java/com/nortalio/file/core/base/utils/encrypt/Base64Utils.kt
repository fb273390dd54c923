/*
 * Wraps android.util.Base64; null inputs are treated as empty.
 */
package com.nortalio.file.core.base.utils.encrypt

import android.util.Base64

/**
 * Base64 for keys and signatures (no line breaks in what it writes).
 */
object Base64Utils {

    /**
     * A null key is treated like an empty string.
     */
    fun decryptBase64(key: String?): ByteArray = decode(key.orEmpty())

    fun encryptBase64(key: ByteArray?): String = Base64.encodeToString(key ?: ByteArray(0), Base64.NO_WRAP)

    /**
     * DEFAULT decoding throws IllegalArgumentException on input that is not valid Base64.
     */
    fun decode(str: String): ByteArray = Base64.decode(str, Base64.DEFAULT)
}
