/*
 * Serializable scan outcome callbacks: success and complete take an optional string defaulting to
 * null, while failure needs an error string.
 */
package cn.weldalia.barcodescanning.interfaces

import java.io.Serializable

interface ScanResultListener : Serializable {
    // 识别成功
    fun onSuccessListener(value: String? = null)

    // 识别完成
    fun onCompleteListener(value: String? = null)

    // 识别失败
    fun onFailureListener(error: String)
}
