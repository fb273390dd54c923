/*
 * Renders a QR code with ZXing into an ARGB_8888 bitmap of black and white pixels, returning null
 * when the encoder rejects the content.
 */
package com.nortalio.file.core.base.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeGenerator {

    /**
     * A [size]×[size] black-on-white QR code of [content] with a quiet zone of [margin] modules, or
     * null when the content can't be encoded.
     */
    fun newGenerateQRCode(content: String, size: Int, margin: Int): Bitmap? {
        // MARGIN is counted in modules, and the UTF-8 character set lets non-ASCII content encode.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to margin)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: WriterException) {
            return null
        }
        // Pixels are in row-major order, with x = i % size and y = i / size; with size 300, i =
        // 301 is the pixel at (1, 1).
        val pixels = IntArray(size * size) { i ->
            if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
