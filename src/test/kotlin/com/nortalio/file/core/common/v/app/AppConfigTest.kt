/*
 * Checks AppConfig's getters against their MMKV keys. Each test starts from a cleared store, reads
 * the value an unset key gives, writes the key through MMKVUtil and reads again. Boolean flags are
 * tested as a table of key and getter pairs, numbers and strings one by one, and the WebRTC info
 * as stored JSON. Clearing before each test is what lets the default checks hold in any test
 * order.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.ext.getDeviceN
import com.nortalio.file.core.base.ext.getPhoneModel
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.image.FTPModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AppConfig reads every flag from MMKV on each call: what the screens store is what the next read
 * reports, and an unset key gives the documented default.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    /**
     * This is a getter, so every use asks MMKVUtil.getInstance() again.
     */
    private val mmkv get() = MMKVUtil.getInstance()

    @Before
    fun freshStore() {
        mmkv.init(RuntimeEnvironment.getApplication())
        // commit clears synchronously, so the first read in a test sees an empty store.
        mmkv.mmKv.edit().clear().commit()
    }

    @Test
    fun booleanFlagsRoundTripAndDefaultToFalse() {
        // key_is_agree_protocol appears twice because two getters read the same key, and both are
        // checked.
        val flags: List<Pair<String, () -> Boolean>> = listOf(
            "key_theme_mode" to AppConfig::isDarkModeTheme,
            "key_move_file_mode" to AppConfig::isMoveFile,
            "key_authorize_system_album" to AppConfig::isAuthorizeAlbum,
            "key_authorize_system_saf_android_data" to AppConfig::isAuthorizeAndroidData,
            "key_authorize_system_saf_android_obb" to AppConfig::isAuthorizeAndroidObb,
            "key_authorize_system_contract" to AppConfig::isAuthorizeContract,
            "key_authorize_external_storage" to AppConfig::isAuthorizeExternalStorage,
            "key_is_authorize_contact" to AppConfig::isAuthorizeContact,
            "key_is_authorize_camera" to AppConfig::isAuthorizeCamera,
            "key_phone_state" to AppConfig::isPhoneState,
            "key_is_agree_protocol" to AppConfig::isProtocolDialog,
            "key_is_agree_protocol" to AppConfig::isAuthorizeAgree,
            "key_is_display_guide" to AppConfig::isDisplayGuide,
            "key_grid_layout" to AppConfig::isGridLayout,
            "key_is_copy_app_intro_txt_file" to AppConfig::isCopyAppIntroTxt,
            "key_authorize_sweep" to AppConfig::isAuthorizeSweep,
            "key_search_local_device" to AppConfig::isLocalNetSearchDevices,
            "key_is_authorize_scan" to AppConfig::isAuthorizeScan,
        )
        // The first pass checks every flag is false before any key is written.
        flags.forEach { (key, read) -> assertFalse(key, read()) }
        // Each key is set true and then back to false, so no flag is left true for the pairs after
        // it.
        flags.forEach { (key, read) ->
            mmkv.encode(key, true)
            assertTrue(key, read())
            mmkv.encode(key, false)
            assertFalse(key, read())
        }
    }

    @Test
    fun numberSettingsRoundTripWithTheirDefaults() {
        // The defaults differ: the theme index is 1, while the start count and phone-state
        // authorization are 0.
        assertEquals(1, AppConfig.getModeThemeIndex())
        mmkv.encode("key_theme_mode_index", 3)
        assertEquals(3, AppConfig.getModeThemeIndex())

        assertEquals(0, AppConfig.getStartCount())
        mmkv.encode("key_statistics_start_count", 7)
        assertEquals(7, AppConfig.getStartCount())

        // isAuthorizePhoneState returns a number: unset gives 0, and a stored 2 reads back as 2.
        assertEquals(0, AppConfig.isAuthorizePhoneState())
        mmkv.encode("key_authorize_phone_state", 2)
        assertEquals(2, AppConfig.isAuthorizePhoneState())

        // Encryption is on unless type 2 is replaced by another type.
        assertTrue(AppConfig.isTransferFileEncrypt())
        mmkv.encode("key_transfer_encrypted_type", 1)
        assertFalse(AppConfig.isTransferFileEncrypt())
    }

    @Test
    fun networkStateMinusOneMeansNoNetwork() {
        // Unset reads as -1, which counts as no network. A stored 0 counts as connected, and
        // storing -1 again returns to disconnected.
        assertEquals(-1, AppConfig.getCurrentNetState())
        assertFalse(AppConfig.isNetConnectState())
        mmkv.encode("key_record_current_net_state", 0)
        assertEquals(0, AppConfig.getCurrentNetState())
        assertTrue(AppConfig.isNetConnectState())
        mmkv.encode("key_record_current_net_state", -1)
        assertFalse(AppConfig.isNetConnectState())

        // Unset gives false. A stored type 2 makes isPhoneNet4Or5G true and is returned as is by
        // currentNetWorkType.
        assertFalse(AppConfig.isPhoneNet4Or5G())
        mmkv.encode("key_net_work_type", 2)
        assertTrue(AppConfig.isPhoneNet4Or5G())
        assertEquals(2, AppConfig.currentNetWorkType())
    }

    @Test
    fun transferNameIsTheStoredOrDeviceNameThenTheModel() {
        // With nothing stored, the name is getDeviceN() and getPhoneModel() joined by a comma. A
        // stored name replaces only the first part, so Lab gives Lab,<model>.
        assertEquals("${getDeviceN()},${getPhoneModel()}", AppConfig.getTransferName())
        mmkv.encode("key_transfer_name", "Lab")
        assertEquals("Lab,${getPhoneModel()}", AppConfig.getTransferName())
    }

    @Test
    fun downloadPathFallsBackToTheAppDownloadFolder() {
        // Unset falls back to APP_EXTERNAL_DOWNLOAD_PATH, and a stored path is returned unchanged.
        assertEquals(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, AppConfig.downloadPath())
        mmkv.encode("key_down_path", "/sdcard/Download/mine")
        assertEquals("/sdcard/Download/mine", AppConfig.downloadPath())
    }

    @Test
    fun webRtcInfoIsParsedFromTheStoredJson() {
        // With no JSON stored the entity is null, and both derived strings are empty rather than
        // null.
        assertNull(AppConfig.getWebRtcInfoEntity())
        assertEquals("", AppConfig.getRtcRemoteIpAddress())
        assertEquals("", AppConfig.getRTCDisplayName())

        mmkv.encode(
            "key_webrtc_devices_info",
            """{"type":"display-name","message":{"displayName":"Blue Fox","ip":"192.168.1.20","id":"p1"}}"""
        )
        // The getters read the nested message object: its id, ip and displayName.
        assertEquals("p1", AppConfig.getWebRtcInfoEntity()?.message?.id)
        assertEquals("192.168.1.20", AppConfig.getRtcRemoteIpAddress())
        assertEquals("Blue Fox", AppConfig.getRTCDisplayName())
    }

    @Test
    fun localHostChangeComparesTheRecordedHost() {
        mmkv.encode("KEY_RECORD_LOCAL_HOST", "203.0.113.250")
        // A recorded host that differs from the current one makes the check report a change.
        assertTrue(AppConfig.isLocalHostChange())
    }

    @Test
    fun selectionContainsDirOnlyWithAFolder() {
        val file = FTPModel().apply { isDir = false }
        val dir = FTPModel().apply { isDir = true }
        // with(AppConfig) brings the list extensions declared in AppConfig into scope.
        with(AppConfig) {
            // isContainDir works on FTPModel lists and isContainsDir on FileDoc lists. Each is
            // true only when some element is a folder, and an empty list gives false.
            assertFalse(emptyList<FTPModel>().isContainDir())
            assertFalse(listOf(file).isContainDir())
            assertTrue(listOf(file, dir).isContainDir())

            assertFalse(listOf(FileDoc(isDir = false)).isContainsDir())
            assertTrue(listOf(FileDoc(isDir = false), FileDoc(isDir = true)).isContainsDir())
        }
    }
}
