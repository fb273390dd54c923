/*
 * init reads the PEM asset once into a volatile field, and getPublicKeyPem returns it. The value
 * is null before init, when the file is missing or unreadable, or when its content is blank.
 */
package com.nortalio.file.core.common.constant

import android.content.Context

/**
 * 接口签名用的 RSA 公钥（PEM），随应用放在 assets/public_key.pem；没有该文件时为 null，请求不带签名
 */
object PublicKeyManager {
    const val PUBLIC_KEY_ASSET = "public_key.pem"

    @Volatile
    private var publicKeyPem: String? = null

    fun init(context: Context) {
        publicKeyPem = try {
            context.assets.open(PUBLIC_KEY_ASSET).bufferedReader().use { it.readText() }
                .takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
    }

    fun getPublicKeyPem(): String? = publicKeyPem
}
