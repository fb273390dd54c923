/*
 * Reads app settings and state from a shared MMKV key-value store. Each getter decodes one key and
 * supplies a default for when that key is absent. Nothing in this object writes those keys, so
 * every read returns whatever was last stored, or the default. A few getters combine stored values
 * with other data: the transfer name appends the phone model, the host check compares against the
 * current IP address, and the WebRTC getters parse a stored JSON string. Two list extensions test
 * file lists for directories.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.ext.getDeviceN
import com.nortalio.file.core.base.ext.getPhoneModel
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.entity.webrtc.RtcDisplayNameEntity

object AppConfig {
    /**
     * 获取当前主题的索引
     * @return 主题索引
     */
    fun getModeThemeIndex(): Int =
        MMKVUtil.getInstance().mmKv.decodeInt("key_theme_mode_index", 1)

    /**
     * 當前的主题模式
     */
    fun isDarkModeTheme(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_theme_mode", false)

    /**
     * 文件是否加密传输
     */
    fun isTransferFileEncrypt(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeInt("key_transfer_encrypted_type", 2) == 2
    /**
     * 是否为移动文件模式
     */
    fun isMoveFile(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_move_file_mode", false)

    /**
     * 请求系统相册访问
     */
    fun isAuthorizeAlbum(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_authorize_system_album", false)
    /**
     * 请求系统Android/data 访问权限
     */
    fun isAuthorizeAndroidData(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_authorize_system_saf_android_data", false)
    /**
     * 请求系统Android/obb 访问权限
     */
    fun isAuthorizeAndroidObb(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_authorize_system_saf_android_obb", false)

    /**
     * 请求系统通讯录
     */
    fun isAuthorizeContract(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_authorize_system_contract", false)
    /**
     * 当前的存储传输名称
     */
    fun getTransferName(): String {
        // The device name is only the fallback, used when no custom transfer name has been stored.
        val deviceN = getDeviceN()
        val deviceNTemp = MMKVUtil.getInstance().mmKv.decodeString("key_transfer_name", deviceN) as String
        // The result joins the stored name and the phone model with a comma, so a stored "Desk" on
        // model "M1" gives "Desk,M1".
        return "$deviceNTemp,${getPhoneModel()}"
    }
    /**
     * 判断是否有外部存储权限
     */
    fun isAuthorizeExternalStorage(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_authorize_external_storage", false)
    /**
     * 判斷是否携带通讯录
     */
    fun isAuthorizeContact(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_authorize_contact", false)
    /**
     * 判斷是否携带通话通讯录
     */
    fun isPhoneState(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_phone_state", false)
    /**
     * 电话状态的授权状态
     */
    fun isAuthorizePhoneState(): Int =
        MMKVUtil.getInstance().mmKv.decodeInt("key_authorize_phone_state", 0)
    /**
     * 用户是否同意获取协议弹窗
     */
    fun isProtocolDialog(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_agree_protocol", false)
    /**
     * 用户是否同意协议
     */
    fun isAuthorizeAgree(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_agree_protocol", false)
    /**
     * 判斷是否携带相机
     */
    fun isAuthorizeCamera(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_authorize_camera", false)
    /**
     * 判断是否开启引导页面
     */
    fun isDisplayGuide(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_display_guide", false)
    /**
     * 判断启动次数
     */
    fun getStartCount(): Int = MMKVUtil.getInstance().mmKv.decodeInt("key_statistics_start_count", 0)
    /**
     * 首页是否是网格处理
     */
    fun isGridLayout() = MMKVUtil.getInstance().mmKv.decodeBool("key_grid_layout", false)

    /**
     * 是否复制APP使用文档的文件
     */
    fun isCopyAppIntroTxt() =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_copy_app_intro_txt_file", false)

    /**
     * 是否授权系统扫一扫
     */
    fun isAuthorizeSweep(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_authorize_sweep", false)

    /**
     * 是否搜索局域网设备
     */
    fun isLocalNetSearchDevices(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_search_local_device", false)

    /**
     * 是否授权开启扫码
     */
    fun isAuthorizeScan(): Boolean =
        MMKVUtil.getInstance().mmKv.decodeBool("key_is_authorize_scan", false)

    /**
     * WEBRTC 获取代发IP本地地址
     */
    fun getRtcRemoteIpAddress(): String = getWebRtcInfoEntity()?.message?.ip ?: ""

    /**
     * WEBRTC获取代发IP设备名称
     */
    fun getRTCDisplayName(): String = getWebRtcInfoEntity()?.message?.displayName ?: ""
    /**
     * Both WebRTC getters above call this on every access, so the stored JSON is parsed again each
     * time, and a null result becomes an empty string there.
     */
    fun getWebRtcInfoEntity(): RtcDisplayNameEntity? {
        val str = MMKVUtil.getInstance().mmKv.decodeString("key_webrtc_devices_info", "") as String
        // An empty stored string counts as "nothing recorded" and yields null without calling
        // Gson.
        return if (str.isNotEmpty()) {
            GsonUtil.fromJson(str, RtcDisplayNameEntity::class.java)
        } else {
            null
        }
    }

    /**
     * 记录的本机Host是否已变化
     */
    fun isLocalHostChange(): Boolean {
        // When no host has been recorded, the stored value is empty, so the result is true
        // whenever the current address is non-empty.
        val host = MMKVUtil.getInstance().mmKv.decodeString("KEY_RECORD_LOCAL_HOST", "") as String
        return host != NetWorkUtil.getIPAddress()
    }

    /**
     * 是否使用手机4G或者5G网络
     */
    fun isPhoneNet4Or5G(): Boolean {
        // This reads the same key as currentNetWorkType, with the same default of 0, so a missing
        // value never counts as 4G/5G.
        val currentType = MMKVUtil.getInstance().mmKv.decodeInt("key_net_work_type", 0)
        return currentType == 2
    }

    /**
     * 最后的网络状态
     */
    fun getCurrentNetState(): Int {
        // The default of -1 marks that no network state has been recorded yet.
        return MMKVUtil.getInstance().mmKv.decodeInt("key_record_current_net_state", -1)
    }
    /**
     * 是否有网络
     */
    fun isNetConnectState(): Boolean {
        // Before any state is stored this reports no connection, because only -1 is treated as
        // disconnected.
        return getCurrentNetState() != -1
    }

    /**
     * 网络类型
     */
    fun currentNetWorkType(): Int {
        return MMKVUtil.getInstance().mmKv.decodeInt("key_net_work_type", 0)
    }
    /**
     * 设备暂停时间
     */
    fun currentPauseTime(): Long {
        // Defaulting to the current time means that, with no recorded pause, any elapsed time
        // measured from this value is close to zero.
        return MMKVUtil.getInstance().mmKv.decodeLong("key_record_app_paused_time", System.currentTimeMillis())
    }
    /**
     * 文件下载目录
     */
    fun downloadPath(): String {
        // Falls back to the app's external download path until a custom directory is stored.
        return MMKVUtil.getInstance().mmKv.decodeString(
            "key_down_path",
            FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH
        ) as String
    }

    /**
     * True if at least one entry is a directory; an empty list gives false.
     */
    fun List<FTPModel>.isContainDir(): Boolean = any { it.isDir }  // 数据中是否包含目录文件

    /**
     * Same check as the FTPModel version, applied to local FileDoc lists.
     */
    fun List<FileDoc>.isContainsDir(): Boolean = any { it.isDir }  // 数据中是否包含目录文件
}
