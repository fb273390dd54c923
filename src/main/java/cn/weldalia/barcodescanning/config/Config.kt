/*
 * Bundles the scanner settings: an enabled flag, a ScanType integer defaulting to QR code, and
 * optional album and result listeners, all Serializable.
 */
package cn.weldalia.barcodescanning.config

import cn.weldalia.barcodescanning.interfaces.AlbumOnClickListener
import cn.weldalia.barcodescanning.interfaces.ScanResultListener
import java.io.Serializable

data class Config constructor(
    val enabled: Boolean = true,
    @ScanType
    val scanType: Int = ScanType.QR_CODE,
    // 相册配置
    var albumOnClickListener: AlbumOnClickListener? = null,
    // 扫描结果监听
    val scanResultListener: ScanResultListener? = null,
) : Serializable
