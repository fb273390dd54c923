/*
 * Keeps the scan screen's Config in a process-wide singleton and decodes codes with ZXing.
 * openScanningActivity stores the config before it starts ScanningActivity, which reads it in
 * onCreate and clears it in onDestroy. The Bitmap decode turns pixels into a luminance source and
 * passes it to the LuminanceSource decode. That decode tries two binarizers, using format hints
 * chosen by scan type.
 */
package cn.weldalia.barcodescanning

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import cn.weldalia.barcodescanning.config.Config
import cn.weldalia.barcodescanning.config.ScanType
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

/**
 * 扫一扫入口：打开扫码页面（相机取景或相册图片），识别结果经 Config.scanResultListener 回调
 */
class ScanningManager private constructor() {

    companion object {
        /**
         * A Kotlin lazy is synchronized by default, so only one instance exists even if the first
         * call comes from a background thread.
         */
        private val INSTANCE: ScanningManager by lazy { ScanningManager() }

        @JvmStatic
        fun getInstance(): ScanningManager = INSTANCE
    }

    // 当前扫码页面使用的配置（监听不可序列化时无法经 Intent 传递）
    internal var config: Config? = null

    /**
     * The config must be set before startActivity, because the activity reads it in onCreate.
     */
    fun openScanningActivity(activity: Activity, config: Config) {
        this.config = config
        activity.startActivity(Intent(activity, ScanningActivity::class.java))
    }

    private fun hints(@ScanType scanType: Int): Map<DecodeHintType, Any> {
        // CODE_BAR selects nine one-dimensional formats; any other value scans QR codes only.
        val formats = if (scanType == ScanType.CODE_BAR) {
            listOf(
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.CODABAR, BarcodeFormat.ITF
            )
        } else {
            listOf(BarcodeFormat.QR_CODE)
        }
        return mapOf(
            DecodeHintType.POSSIBLE_FORMATS to formats,
            DecodeHintType.TRY_HARDER to true,
            DecodeHintType.CHARACTER_SET to "UTF-8"
        )
    }

    /**
     * 识别亮度数据中的码，未识别到返回 null
     */
    internal fun decode(source: LuminanceSource, @ScanType scanType: Int): String? {
        // Each call builds its own reader, so no reader state is shared between calls.
        val reader = MultiFormatReader().apply { setHints(hints(scanType)) }
        // HybridBinarizer goes first and GlobalHistogramBinarizer second. The first one to find a
        // code returns its text.
        for (bitmap in listOf(
            BinaryBitmap(HybridBinarizer(source)),
            BinaryBitmap(GlobalHistogramBinarizer(source))
        )) {
            try {
                return reader.decodeWithState(bitmap).text
            } catch (e: NotFoundException) {
                // 换一种二值化再试
            } catch (e: ReaderException) {
                // 换一种二值化再试
            } finally {
                // Runs even after a successful return, so the reader is cleared before the next
                // attempt.
                reader.reset()
            }
        }
        return null
    }

    /**
     * 识别图片中的码（相册图片），未识别到返回 null
     */
    internal fun decode(bitmap: Bitmap, @ScanType scanType: Int): String? {
        val width = bitmap.width
        val height = bitmap.height
        // One ARGB int per pixel, so a 4000 by 3000 image needs 12 million ints, about 48 MB. For
        // this reason the album path in the activity catches OutOfMemoryError.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        return decode(RGBLuminanceSource(width, height, pixels), scanType)
    }
}
