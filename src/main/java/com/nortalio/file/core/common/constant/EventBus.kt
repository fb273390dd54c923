/*
 * String and integer codes identifying event kinds, grouped in nested singletons so senders and
 * receivers can refer to the same values. The outer object holds only constants and no dispatch
 * logic. RequestCode values identify message types and ExceptionCode holds a separate failure
 * code.
 */
package com.nortalio.file.core.common.constant

object EventBus {
    /**
     * Theme names as plain strings; any equality check against them is exact and case-sensitive,
     * so callers should use these constants rather than retyped text.
     */
    const val SWITCH_LIGHT_MODE = "light"
    const val SWITCH_DARK_MODE = "dark"

    /**
     * Every value below is distinct, so a receiver can tell events apart by the code alone, and a
     * new code must not reuse one. The largest, 2025021016, is close to Int.MAX_VALUE 2147483647;
     * a literal above that becomes a Long, or fails to compile where the type is Int.
     */
    object RequestCode {
        const val WEBRTC_RECEIVED_FILE_INDEX: Int = 2024111315
        const val WEBSOCKET_VERIFY_INFO: Int = 2024110416
        const val WEBSOCKET_SEND_FILE_PROGRESS: Int = 2024110417
        const val CURRENT_DRAG_URL: Int = 2024052916
        const val FLUSHED: Int = 20240312
        const val SELECT_FILE_COUNT: Int = 20231122
        const val CLOSE_DRAG: Int = 2024052917
        const val PREVIEW_PICTURE_IMAGES_SWITCH_MULTI_MODE: Int = 2025020923
        const val EXIT_TRANSFER_MODE = 2025020816
        const val EXIT_PREVIEW_MODE_PATH = 202502118
        const val EXIT_MULTI_MODE = 20250209
        const val EXIT_PREVIEW_MODE_SWITCH_MULTI_MODE = 250211816
        const val EXIT_CUT_MODE = 20250208
        const val CLOSE_CUT_MODE : Int = 2024081520
        const val CURRENT_NET_TYPE = 2025012023
        const val NET_WORK_CHANGE_REFRESH = 2025012217
        const val WEBRTC_RECEIVED_FILE_PROGRESS : Int = 2024111316
        const val CLEAR_LOCAL_RECORDS = 2025021015
        const val COMMON_FLUSHED: Int = 20240306
        const val CLEAR_ALL_STATE = 20250210
        const val TO_NAV_TO_ACT_MAIN = 2025011719
        const val REFRESH_LIST = 20240529
        const val CLEAR_STATE_AND_REFRESH = 2025011815
        const val SELECTED_REMOTE_FILE_COUNT: Int = 20240425
        const val CURRENT_FILE_PREVIEW_MODE: Int = 20240812
        const val OPEN_GLOBAL_BOTTOM_DIALOG_MODE = 2024081311
        const val UPDATE_SEARCH_DEVICE = 20231129
        const val WEBRTC_RECEIVED_FILE_LENGTH : Int = 2024111318
        const val WEBRTC_SEND_FILE_INDEX = 2024111411
        const val UPDATE_START_TCP_SERVER = 20231130
        const val DRAG_PICTURE_PREVIEW_CURRENT_INDEX: Int = 20240531
        const val TO_MAIN_NAV_PATH: Int = 2025021016
        const val WEBRTC_SEND_FILE_PROGRESS = 2024111319
        const val SWITCH_HIDE_SHOW_BOTTOM_NAV = 20231123
        const val REFRESH_FILE_LIST = 2024081310
        const val WEBRTC_TRANSFER_COMPLETE = 2024111414
        const val WEBSOCKET_PEER_LEFT: Int = 2024111214
        const val NAV_FILE_PATH: Int = 25022116
        const val WEBRTC_RECEIVED: Int = 2024111317
        const val WEBRTC_SEND_FILE_SIZE_PROGRESS = 2024111320
        const val SWITCH_THEME = 20231115
        const val NOTIFICATION_SEND_DATA_AND_VERIFY: Int = 2024121816
        const val WEBRTC_RECEIVED_FILE_PROGRESS_REST = 2025011513
        const val CURRENT_FILE_PREVIEW_CLEAR: Int = 2024081223
        const val WEBRTC_FILE_SPEED: Int = 2025011514
        const val UPDATE_OPERATE_MODE: Int = 2024082717
        const val NET_WORK_CLOSE: Int = 2025012013
        const val WEBSOCKET_PEER_JOINED: Int = 2024111213
        const val SWITCH_MULTIPLE_MODE: Int = 20240528
        const val MARK_IS_LOCAL = 20231201
        const val SWITCH_BOTTOM_NAV_INDEX: Int = 20231124
    }

    /**
     * Kept apart from RequestCode; its one value, 2025011517, matches none of the request codes.
     */
    object ExceptionCode {
        const val CONNECT_EXCEPTION = 2025011517
    }
}
