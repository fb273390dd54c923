package com.nortalio.file.core.base.utils

import com.nortalio.file.core.base.ext.isEightDigitNumber
import com.nortalio.file.core.base.ext.isIP
import com.nortalio.file.core.base.utils.encrypt.Base64Utils
import com.nortalio.file.core.base.utils.encrypt.RsaUtils
import com.nortalio.file.core.common.utils.encrypt.AESUtil
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.File
import java.nio.file.Files
import java.util.TimeZone
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptAndCheckRulesTest {

    @Test
    fun rsaRoundTripsBetweenThePublicAndThePrivateKey() {
        val pair = RsaUtils.generateKeyPair(1024)
        val publicKey = Base64Utils.encryptBase64(pair.public.encoded)
        val privateKey = Base64Utils.encryptBase64(pair.private.encoded)

        // the request signature: public key read from its PEM, text encrypted with it
        val pem = "-----BEGIN PUBLIC KEY-----\n" + publicKey.chunked(64).joinToString("\n") + "\n-----END PUBLIC KEY-----"
        val fromPem = RsaUtils.getPublicKeyFromPEM(pem)
        assertNotNull(fromPem)
        val signed = RsaUtils.encrypt("a=1&b=2", fromPem!!)
        assertEquals("a=1&b=2", RsaUtils.decryptByPrivate(signed, privateKey))

        val byPublic = RsaUtils.encryptByPublic("文件管家", publicKey)
        assertEquals("文件管家", RsaUtils.decryptByPrivate(byPublic, privateKey))
        val byPrivate = RsaUtils.encryptByPrivate("文件管家", privateKey)
        assertEquals("文件管家", RsaUtils.decryptByPublic(byPrivate, publicKey))
    }

    @Test
    fun aFileEncryptedWithAesDecryptsWhole() {
        val dir = Files.createTempDirectory("aes").toFile()
        val plain = File(dir, "plain").apply { writeText("文件管家 ".repeat(5)) }
        val key = SecretKeySpec(ByteArray(16) { it.toByte() }, AESUtil.ALGORITHM)
        val iv = ByteArray(16)
        FileHelper.encryptFile(plain, File(dir, "enc"), key, iv)
        FileHelper.decryptFile(File(dir, "enc"), File(dir, "dec"), key, iv)
        assertEquals(plain.readText(), File(dir, "dec").readText())
    }

    @Test
    fun ipAddressesAndTransferCodesAreRecognised() {
        assertTrue("192.168.1.10".isIP())
        assertTrue("0.0.0.0".isIP())
        assertFalse("256.1.1.1".isIP())
        assertFalse("192.168.1".isIP())
        assertFalse("192.168.1.a".isIP())
        assertFalse("".isIP())

        assertTrue("01234567".isEightDigitNumber())
        assertFalse("1234567".isEightDigitNumber())
        assertFalse("123456789".isEightDigitNumber())
        assertFalse("1234 567".isEightDigitNumber())
    }

    @Test
    fun tenDigitTimestampsAreSecondsAndOthersMilliseconds() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals("2023-11-14 22:13", DateUtils2.formatTimestamp(1_700_000_000L, "yyyy-MM-dd HH:mm"))
            assertEquals("2023-11-14 22:13", DateUtils2.formatTimestamp(1_700_000_000_000L, "yyyy-MM-dd HH:mm"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
