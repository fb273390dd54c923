/*
 * Lists page-turn styles; PageView animates every mode except NONE and SCROLL, and moves both
 * pages only for SLIDE.
 */
package com.nortalio.file.core.read.widget

/**
 * 翻页模式
 */
enum class PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
