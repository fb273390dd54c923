/*
 * Callbacks VideoController sends to controls that implement this interface. One
 * onStartSlide/onStopSlide pair surrounds each slide of any kind, with position, brightness or
 * volume updates in between, and another pair surrounds each long press.
 */
package com.nortalio.file.player.mediaplayer.listener;

/**
 * Gestures on the player, told to the controls that implement it.
 */
public interface PlayerGestureListener {

    /** A horizontal slide (seek) begins */
    void onStartSlide();

    void onStopSlide();

    /**
     * @param slidePosition position the slide points at, in milliseconds
     * @param currentPosition position when the slide began
     * @param duration video length
     */
    void onPositionChange(int slidePosition, int currentPosition, int duration);

    /** A long press begins (fast playback) */
    void onLongClick();

    /** The long press ends */
    void onDisLongClick();

    /**
     * Percent from 1 to 100, since brightness is clamped to 0.01..1 before scaling.
     */
    void onBrightnessChange(int percent);

    void onVolumeChange(int percent);
}
