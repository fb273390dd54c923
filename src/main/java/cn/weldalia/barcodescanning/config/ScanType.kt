/*
 * Lists the accepted scan type integers for annotated parameters: QR code 0, barcode 1.
 */
package cn.weldalia.barcodescanning.config

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ScanType {
    companion object{
        const val QR_CODE = 0 // 二维码扫码
        const val CODE_BAR = 1 // 条形码扫码
    }
}
