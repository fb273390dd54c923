/*
 * Supports a hybrid scheme built on JCA ciphers. generateAESKey makes a 256-bit key that
 * encryptData and decryptData use with AES/CBC. An RSA-2048 pair wraps that key or encrypts small
 * chunks directly. Keys can also be rebuilt from raw bytes or from a password hash. A separate
 * pair of functions layers Base64 under AES keyed by a string's bytes. Every call creates its own
 * Cipher, so no state is shared between calls.
 */
package com.nortalio.file.core.common.ext

import android.util.Base64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 *
 * @return KeyPair
 */
fun generateRSAKeyPair(): KeyPair {
    val keyGen = KeyPairGenerator.getInstance("RSA")
    // With PKCS#1 v1.5 padding, a 2048-bit key encrypts at most 256 - 11 = 245 bytes per doFinal.
    keyGen.initialize(2048)
    return keyGen.genKeyPair()
}

/**
 *
 * @return SecretKey
 */
fun generateAESKey(): SecretKey {
    // 1. 创建一个KeyGenerator对象来支持AES密钥的生成
    val keyGenerator = KeyGenerator.getInstance("AES")
    // 2. 指定密钥的长度（AES 支持128, 192, 256位）
    keyGenerator.init(256)
    // 3. 生成密钥
    return keyGenerator.generateKey()
}

/**
 *
 * @param publicKey PublicKey
 * @return ByteArray
 */
fun encryptChunk(chunk: ByteArray, publicKey: PublicKey): ByteArray {
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    // A chunk over 245 bytes for a 2048-bit key throws IllegalBlockSizeException, so callers must
    // split larger data.
    return cipher.doFinal(chunk)
}


/**
 *
 * @param data ByteArray
 * @param key SecretKey
 * @return ByteArray
 */
fun encryptData(data: ByteArray, key: SecretKey): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    // decryptData builds its IV the same way, and the IV is not returned with the output, so only
    // that function reverses this output.
    val iv = ByteArray(16) { 0 }
    val base64EncodedIv: String = Base64.encodeToString(iv, Base64.NO_WRAP)

    val gcmParameterSpec = IvParameterSpec(iv)
    cipher.init(Cipher.ENCRYPT_MODE, key, gcmParameterSpec)
    // PKCS5 padding always adds 1 to 16 bytes: 20 input bytes become 32, and 32 become 48.
    val encryptData = cipher.doFinal(data)
    val base64IvString = Base64.encodeToString(encryptData, Base64.NO_WRAP)
    val base64EncryptedData = Base64.encodeToString(encryptData, Base64.NO_WRAP)
    return encryptData
}

/**
 *
 * @param encryptedChunk ByteArray
 * @param privateKey PrivateKey
 * @return ByteArray
 */
fun decryptChunk(encryptedChunk: ByteArray, privateKey: PrivateKey): ByteArray {
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, privateKey)
    return cipher.doFinal(encryptedChunk)
}

fun bytesToSecretKey(keyBytes: ByteArray, algorithm: String = "AES"): SecretKey {
    // Length is not checked here; a size invalid for AES surfaces as InvalidKeyException at cipher
    // init.
    return SecretKeySpec(keyBytes, algorithm)
}
/**
 *
 * @param encryptedData ByteArray
 * @param key SecretKey
 * @return ByteArray
 */
fun decryptData(encryptedData: ByteArray, key: SecretKey): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val iv = ByteArray(16) { 0 }

    val gcmParameterSpec = IvParameterSpec(iv)
    cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec)
    // A wrong key or altered data usually fails the padding check with BadPaddingException.
    return cipher.doFinal(encryptedData)
}

/**
 *
 * @param aesKey SecretKey
 * @param rsaPublicKey PublicKey
 * @return ByteArray
 */
fun encryptAESKeyWithRSA(aesKey: SecretKey, rsaPublicKey: PublicKey): ByteArray {
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)
    // The 32 encoded bytes of a 256-bit key fit well under the 245-byte RSA limit.
    return cipher.doFinal(aesKey.encoded)
}

/**
 *
 * @param encryptedAESKey ByteArray
 * @param rsaPrivateKey PrivateKey
 * @return SecretKey
 */
fun decryptAESKeyWithRSA(encryptedAESKey: ByteArray, rsaPrivateKey: PrivateKey): SecretKey {
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey)
    val decryptedAESKeyBytes = cipher.doFinal(encryptedAESKey)
    return SecretKeySpec(decryptedAESKeyBytes, 0, decryptedAESKeyBytes.size, "AES")
}

/**
 *
 * @param password String
 * @return SecretKey
 */
fun generateSecretKeyFromPassword(password: String): SecretKey {
    // 使用SHA-256哈希函数将字符串转换为字节数组
    val digest = MessageDigest.getInstance("SHA-256")
    // SHA-256 always yields 32 bytes, so every password gives a 256-bit key, and the same password
    // always gives the same key.
    val keyBytes = digest.digest(password.toByteArray())
    // 注意：这里可能需要根据实际情况处理哈希长度到AES密钥长度的转换（例如，是否截断）
    return SecretKeySpec(keyBytes, "AES")
}

fun encryptBase64ThenAES(input: String, secretKey: String): ByteArray {
    // Step 1: Encode the input string to Base64
    val base64EncodedBytes = Base64.encodeToString(input.toByteArray(), Base64.DEFAULT)
    // The string's UTF-8 bytes are the key as-is, so they must total 16, 24 or 32 bytes. Plain
    // "AES" leaves the mode and padding to the provider default.
    val secretKeySpec = SecretKeySpec(secretKey.toByteArray(), "AES")
    val cipher = Cipher.getInstance("AES")
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
    return cipher.doFinal(base64EncodedBytes.toByteArray())
}

fun decryptAESThenBase64(encrypted: ByteArray, secretKey: String): String {
    val secretKeySpec = SecretKeySpec(secretKey.toByteArray(), "AES")
    val cipher = Cipher.getInstance("AES")
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
    val decryptedBytes = cipher.doFinal(encrypted)
    // The UTF-8 decoding here and below mirrors the toByteArray calls in encryptBase64ThenAES,
    // undoing its steps in reverse.
    val base64Decoded = String(decryptedBytes)
    val plainBytes = Base64.decode(base64Decoded, Base64.DEFAULT)
    return String(plainBytes)
}
