/*
 * Lists playback speeds, each with its speed factor, where NORMAL is 1.0.
 */
package com.nortalio.file.core.entity.video

/**
 * 播放速度枚举类
 */
enum class PlaybackSpeed(val speedFactor: Float) {
    NORMAL(1.0f),
    FAST_0_5X(0.5f),
    FAST_0_75X(0.75f),
    FAST_1_25X(1.25f),
    FAST_1_5X(1.5f),
    FAST_2X(2.0f)
}
