/*
 * Each code is its own bit, from 0x01 to 0x80, so any combination fits in one byte and each flag
 * can be tested on its own.
 */
package com.nortalio.file.core.common.popup.enum_

/**
 * Where a popup sits relative to its anchor. Codes are bit flags, so a horizontal and a vertical
 * flag can be combined with `or` and tested with `and` (PopGravityUtil).
 */
enum class PopGravity(val code: Int) {
    TO_LEFT(0x01),
    TO_RIGHT(0x02),
    ALIGN_LEFT(0x04),
    ALIGN_RIGHT(0x08),
    TO_ABOVE(0x10),
    TO_BELOW(0x20),
    ALIGN_TOP(0x40),
    ALIGN_BOTTOM(0x80)
}
