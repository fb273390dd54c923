/*
 * Enumerates thirteen player states, from reset through buffering, playing, pausing, stopping,
 * completion, mobile network, error and destroy; the enum holds no transition rules, so it does
 * not itself restrict which state may follow which.
 */
package com.nortalio.file.player.mediaplayer.model;

public enum PlayerState {

    /**
     * 重置状态
     */
    STATE_RESET,

    STATE_PREPARE,

    /**
     * 数据缓冲
     */
    STATE_BUFFER,

    STATE_START,

    /**
     * 暂停中状态
     */
    STATE_ON_PAUSE,

    /**
     * 暂停状态
     */
    STATE_PAUSE,

    /**
     * 播放中状态
     */
    STATE_PLAY,

    STATE_ON_PLAY,

    /**
     * 停止状态
     */
    STATE_STOP,

    /**
     * 播放完成
     */
    STATE_COMPLETION,

    /**
     * 移动网络连接状态
     */
    STATE_MOBILE,

    /**
     * 播放器错误状态
     */
    STATE_ERROR,

    STATE_DESTROY;
}
