/*
 * Wraps RSA for text: keys come in as Base64 strings, X.509 for public and PKCS#8 for private, and
 * ciphertexts and signatures go out as Base64. The string-key methods pair up: encryptByPublic
 * output is read by decryptByPrivate, and encryptByPrivate output by decryptByPublic. Those
 * methods, along with sign, verify and getPublicKeyFromPEM, catch every exception, print it and
 * return null, an empty string or false, so callers must check the result; encrypt,
 * generateKeyPair and the two load methods throw instead. No state is kept between calls.
 */
package com.nortalio.file.core.base.utils.encrypt

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA加密及签名工具
 */
object RsaUtils {
    private const val KEY_RSA_SIGNATURE = ""
    /**
     * PKCS1 padding limits plaintext to the key length in bytes minus 11, e.g. 256 - 11 = 245
     * bytes for a 2048-bit key; longer input makes doFinal throw. Ciphertext is always as long as
     * the key, 256 bytes or 344 Base64 characters for 2048 bits.
     */
    private const val RSA_ALGORITHM = "RSA/ECB/PKCS1Padding"
    private const val KEY_ALGORITHM = "RSA"

    // Base64 解码 / 编码
    fun decryptBase64(key: String?): ByteArray = Base64Utils.decryptBase64(key)
    fun encryptBase64(key: ByteArray?): String = Base64Utils.encryptBase64(key)

    /**
     * Signs the UTF-8 bytes of the text with the private key using the algorithm named by
     * KEY_RSA_SIGNATURE; an empty string is returned on any failure.
     */
    fun sign(encryptedStr: String, privateKey: String?): String {
        return try {

            // 密文字符串转字节
            val plainTextBytes = encryptedStr.toByteArray(StandardCharsets.UTF_8)
            // base64编码的私钥
            val decoded = decryptBase64(privateKey)
            val pkcs8KeySpec = PKCS8EncodedKeySpec(decoded)
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val priKey = keyFactory.generatePrivate(pkcs8KeySpec)
            // 用私钥对信息生成数字签名
            val signature = Signature.getInstance(KEY_RSA_SIGNATURE)
            signature.initSign(priKey)
            signature.update(plainTextBytes)
            // BASE64 编码签名信息
            encryptBase64(signature.sign())
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A false result covers both a signature that does not match and any failure to decode the
     * key, build the verifier or parse the signature.
     */
    fun verify(encryptedStr: String, publicKey: String?, sign: String?): Boolean {
        return try {

            // 密文字符串转字节
            val plainTextBytes = encryptedStr.toByteArray(StandardCharsets.UTF_8)
            // 解密BASE64的公钥
            val decoded = decryptBase64(publicKey)
            val x509KeySpec = X509EncodedKeySpec(decoded)
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val pubKey = keyFactory.generatePublic(x509KeySpec)
            // 某加密的签名信息
            val signature = Signature.getInstance(KEY_RSA_SIGNATURE)
            signature.initVerify(pubKey)
            signature.update(plainTextBytes)
            // A signature of the wrong length or form throws rather than returning false, and that
            // exception is caught below.
            signature.verify(decryptBase64(sign)) //签名校验结果
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 公钥加密
     * @param data      明文
     * @param publicKey 公钥对象
     * @return 密文
     */
    fun encrypt(data: String, publicKey: PublicKey): String {
        // Unlike the string-key methods this one lets exceptions reach the caller; PKCS1
        // encryption padding is random, so the same input gives different ciphertext on each call.
        val cipher = Cipher.getInstance(RSA_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey) //第一个参数为初始化Cipher的参数 有公钥加密模式与密钥解密模式
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP) //NO_WRAP 表示不进行换行
    }

    /**
     * 公钥加密
     */
    fun encryptByPublic(encryptingStr: String, publicKeyStr: String?): String? {
        // Returns null when the key is not valid X.509 data or the text exceeds the padding limit.
        return try {
            // base64编码的公钥
            val decoded = decryptBase64(publicKeyStr)
            val x509KeySpec = X509EncodedKeySpec(decoded)
            val plainTextBytes = encryptingStr.toByteArray(StandardCharsets.UTF_8)
            // RSA加密
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val pubKey = keyFactory.generatePublic(x509KeySpec)
            val cipher = Cipher.getInstance(RSA_ALGORITHM)
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            val cipherData = cipher.doFinal(plainTextBytes)
            encryptBase64(cipherData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 公钥解密
     */
    fun decryptByPublic(encryptedStr: String?, publicKeyStr: String?): String? {
        // Only ciphertext produced with the matching private key, as by encryptByPrivate, decrypts
        // here; anything else ends in null.
        return try {
            // base64编码的公钥
            val decoded = decryptBase64(publicKeyStr)
            val x509KeySpec = X509EncodedKeySpec(decoded)
            // RSA解密
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val pubKey = keyFactory.generatePublic(x509KeySpec)
            val cipher = Cipher.getInstance(RSA_ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, pubKey)
            val cipherData = cipher.doFinal(decryptBase64(encryptedStr))
            String(cipherData, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 私钥加密
     */
    fun encryptByPrivate(encryptingStr: String, privateKeyStr: String?): String? {
        // Counterpart of decryptByPublic: anyone holding the public key can read the result, so
        // this proves origin rather than hiding content.
        return try {
            // base64编码的私钥
            val decoded = decryptBase64(privateKeyStr)
            val pk8KeySpec = PKCS8EncodedKeySpec(decoded)
            // RSA加密
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val priKey: PrivateKey = keyFactory.generatePrivate(pk8KeySpec)
            val cipher = Cipher.getInstance(RSA_ALGORITHM)
            cipher.init(Cipher.ENCRYPT_MODE, priKey)
            val source = encryptingStr.toByteArray(StandardCharsets.UTF_8)
            val cipherData = cipher.doFinal(source)
            encryptBase64(cipherData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 私钥解密
     */
    fun decryptByPrivate(encryptedStr: String?, privateKeyStr: String?): String? {
        return try {
            // base64编码的私钥
            val decoded = decryptBase64(privateKeyStr)
            val pk8KeySpec = PKCS8EncodedKeySpec(decoded)
            // RSA解密
            val cipherData = decryptBase64(encryptedStr)
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val priKey = keyFactory.generatePrivate(pk8KeySpec)
            val cipher = Cipher.getInstance(RSA_ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, priKey)
            // A key that does not match the one used to encrypt typically fails here with
            // BadPaddingException, turned into null.
            val data = cipher.doFinal(cipherData)

            String(data, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // --------------------------------------------- 拓展区 ---------------------------------------------
    /**
     * 从pem获取publickey
     * @param publicKeyStr
     * @return PublicKey | null
     */
    fun getPublicKeyFromPEM(publicKeyStr: String?): PublicKey? {
        var publicKey: PublicKey? = null
        // Only the standard public-key header, footer and newline characters are removed; any
        // other header text stays in the string, makes decoding or key parsing fail, and leaves
        // the result null.
        val publicKeyPEM: String? = publicKeyStr // "-----BEGIN PUBLIC KEY-----\nYOUR_PUBLIC_KEY_STRING\n-----END PUBLIC KEY-----"
                ?.replace("-----BEGIN PUBLIC KEY-----", "")
                ?.replace("-----END PUBLIC KEY-----", "")
                ?.replace("\n", "") // All the new lines should not be there for the decode to work properly.

        try {
            val decoded = Base64.decode(publicKeyPEM, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(decoded)
            val kf = KeyFactory.getInstance("RSA")
            publicKey = kf.generatePublic(keySpec)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return publicKey
    }

    /**
     * 生成密钥对
     */
    @Throws(NoSuchAlgorithmException::class)
    fun generateKeyPair(keySize: Int = 2048): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM)
        // The generated keys encode as X.509 (public) and PKCS#8 (private), the formats the other
        // methods expect once Base64 encoded.
        keyPairGenerator.initialize(keySize, SecureRandom())
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * 加载私钥
     * @param privateKeyStr 私钥字符串
     * @throws Exception
     */
    @Throws(Exception::class)
    fun loadPrivateKey(privateKeyStr: String): PrivateKey {
        // Three exception types are rethrown as a plain Exception carrying only a message, with
        // the original not attached; any other exception from decoding passes through unchanged.
        return try {
            val buffer = Base64Utils.decode(privateKeyStr)
            val keySpec = PKCS8EncodedKeySpec(buffer)
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            keyFactory.generatePrivate(keySpec) as RSAPrivateKey
        } catch (e: NoSuchAlgorithmException) {
            throw Exception("")
        } catch (e: InvalidKeySpecException) {
            throw Exception("")
        } catch (e: NullPointerException) {
            throw Exception("私钥数据为空")
        }
    }

    /**
     * 加载公钥
     * @param publicKeyStr 公钥数据字符串
     * @throws Exception 加载公钥时产生的异常
     */
    @Throws(Exception::class)
    fun loadPublicKey(publicKeyStr: String): PublicKey {
        // Same handling as loadPrivateKey, with X.509 key data instead of PKCS#8.
        return try {
            val buffer = Base64Utils.decode(publicKeyStr)
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            val keySpec = X509EncodedKeySpec(buffer)
            keyFactory.generatePublic(keySpec) as RSAPublicKey
        } catch (e: NoSuchAlgorithmException) {
            throw Exception("")
        } catch (e: InvalidKeySpecException) {
            throw Exception("")
        } catch (e: NullPointerException) {
            throw Exception("公钥数据为空")
        }
    }
}
