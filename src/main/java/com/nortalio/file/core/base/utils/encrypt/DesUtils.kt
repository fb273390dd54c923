/*
 * Encrypts and decrypts strings with DES in ECB mode and PKCS5 padding, carrying ciphertext as
 * Base64 without line breaks. Each call rebuilds the cipher and the key from SECRET_KEY's UTF-8
 * bytes, so nothing is shared between calls and only a string encrypted with the same key and
 * transformation decrypts. Provider and key errors propagate to the caller instead of being
 * caught.
 */
package com.nortalio.file.core.base.utils.encrypt

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * DES加密和解密工具类
 */
object DesUtils {
    private const val ALGORITHM = "DES"
    private const val TRANSFORMATION = "DES/ECB/PKCS5Padding"
    private const val CHARSET = "UTF-8"
    private const val SECRET_KEY = "" // 秘钥
    private const val IV = "YourIVVector" // 初始化向量

    /**
     * DES加密 对字符串进行DES加密，返回BASE64编码的加密字符串
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(input: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION) // 获得密钥加密工具
        // DESKeySpec takes the first 8 bytes of the array and throws InvalidKeyException when
        // fewer than 8 are given.
        val keySpec = DESKeySpec(SECRET_KEY.toByteArray(charset(CHARSET))) // 设置密钥
        val keyFactory = SecretKeyFactory.getInstance(ALGORITHM) // 用密钥加密材料的密钥工厂,DES算法
        val key = keyFactory.generateSecret(keySpec) // 用密钥工厂把密钥转换为密钥实例
        cipher.init(Cipher.ENCRYPT_MODE, key) // 初始密码器，第一个参数为加密(Encrypt_mode)或者解密(解密模式)，第二个参数为使用的KEY；ECB模式不使用初始化向量
        // Padding fills to 8-byte blocks: a 5-byte input gives 8 cipher bytes, an 8-byte input
        // gives 16, which Base64 turns into 24 characters.
        return Base64.encodeToString(cipher.doFinal(input.toByteArray(charset(CHARSET))), Base64.NO_WRAP)
    }

    /**
     * DES解密 对BASE64编码的加密字符串进行解密，返回解密后的字符串
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(input: String?): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val keySpec = DESKeySpec(SECRET_KEY.toByteArray(charset(CHARSET)))
        val keyFactory = SecretKeyFactory.getInstance(ALGORITHM)
        val key = keyFactory.generateSecret(keySpec)
        cipher.init(Cipher.DECRYPT_MODE, key)
        // Decoded input whose length is not a multiple of 8 raises IllegalBlockSizeException; a
        // wrong key or altered bytes usually raises BadPaddingException.
        return String(cipher.doFinal(Base64.decode(input, Base64.NO_WRAP)), charset(CHARSET))
    }
}
