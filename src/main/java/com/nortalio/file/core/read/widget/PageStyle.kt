/*
 * Is a fixed set of six page styles, declared in this order.
 */
package com.nortalio.file.core.read.widget

/**
 * 页面样式，BG_NIGHT 为夜间样式
 */
enum class PageStyle {
    BG_0, BG_1, BG_2, BG_3, BG_4, BG_NIGHT
}
