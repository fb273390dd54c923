/*
 * Keeps reader settings in the store from SharedPreferenceUtils, one key per setting. Every getter
 * reads the store again and every setter writes straight through, so no value is cached here.
 * Enums are stored by ordinal, so reordering or inserting PageMode or PageStyle constants changes
 * what saved values mean. There is one instance, created lazily by getInstance.
 */
package com.nortalio.file.core.read.widget

import android.content.Context
import com.nortalio.file.core.read.utils.ScreenUtils
import com.nortalio.file.core.read.utils.SharedPreferenceUtils

/**
 * 阅读器的设置：翻页模式、页面样式、夜间模式、字体大小
 */
class ReadSettingManager private constructor(context: Context) {

    private val sharedPreUtils = SharedPreferenceUtils.getInstance(context)!!

    var pageMode: PageMode
        get() {
            val mode = sharedPreUtils.getInt(SHARED_READ_PAGE_MODE, PageMode.SIMULATION.ordinal)
            // A saved ordinal outside the enum, for example 9 when there are fewer constants,
            // falls back to SIMULATION instead of throwing.
            return PageMode.values().getOrElse(mode) { PageMode.SIMULATION }
        }
        set(value) = sharedPreUtils.putInt(SHARED_READ_PAGE_MODE, value.ordinal)

    var pageStyle: PageStyle
        get() {
            val style = sharedPreUtils.getInt(SHARED_READ_BG, PageStyle.BG_0.ordinal)
            return PageStyle.values().getOrElse(style) { PageStyle.BG_0 }
        }
        set(value) = sharedPreUtils.putInt(SHARED_READ_BG, value.ordinal)

    var isNightMode: Boolean
        get() = sharedPreUtils.getBoolean(SHARED_NIGHT_MODE, false)
        set(value) = sharedPreUtils.putBoolean(SHARED_NIGHT_MODE, value)

    /**
     * The context is used only to convert the 28 sp default to pixels; a stored size is returned
     * as it is.
     */
    fun getTextSize(context: Context): Int =
        sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, ScreenUtils.spToPx(28, context))

    companion object {
        const val SHARED_READ_BG = "shared_read_bg"
        const val SHARED_READ_TEXT_SIZE = "shared_read_text_size"
        const val SHARED_READ_PAGE_MODE = "shared_read_mode"
        const val SHARED_NIGHT_MODE = "shared_night_mode"

        @Volatile
        private var sInstance: ReadSettingManager? = null

        @JvmStatic
        fun getInstance(context: Context): ReadSettingManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists.
            // The second check inside synchronized stops two threads that both passed the first
            // check from each building one. The context of the first call is the one kept.
            return sInstance ?: synchronized(this) {
                sInstance ?: ReadSettingManager(context).also { sInstance = it }
            }
        }
    }
}
