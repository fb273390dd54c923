/*
 * Builds a request signature by sorting parameters by key, joining them into a key=value string,
 * and encrypting that string with an RSA public key parsed from PEM text.
 */
package com.nortalio.file.core.common.http

import com.nortalio.file.core.base.utils.encrypt.RsaUtils

object SignatureUtils {

    /**
     * 拼接待签名字符串
     * 去除请求参数值为空字符的key，按 key=value 以 & 连接
     * PS: 格式示例：
     * currentVer=0.1.0&deviceId=xxx
     */
    fun buildParamsString(paramsMap: Map<String, Any>): String {
        val filterMap = mutableMapOf<String, Any>().apply {
            // Entries whose value prints as an empty string are dropped, and input order is kept,
            // so the caller decides the ordering.
            paramsMap.entries.filter { it.value.toString().isNotEmpty() }.forEach { (key, value) ->
                put(key, value)
            }
        }
        val mapping = filterMap.entries.map { "${it.key}=${it.value}" }
        return mapping.joinToString("&")
    }

    fun generateSignature(publicKeyPem: String?, paramsMap: Map<String, Any>?): String? {
        // 参数的key升序
        val sortMap = (paramsMap ?: emptyMap()).toSortedMap(compareBy { it })
        // For example, {deviceId=x, currentVer=0.1.0, note=""} becomes
        // "currentVer=0.1.0&deviceId=x".
        val waitSignStr = buildParamsString(sortMap)
        // If RsaUtils yields no key, the call returns null.
        val publicKey = RsaUtils.getPublicKeyFromPEM(publicKeyPem) ?: return null
        return RsaUtils.encrypt(waitSignStr, publicKey)
    }
}
