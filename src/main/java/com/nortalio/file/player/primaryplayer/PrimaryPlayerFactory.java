/*
 * Singleton whose createPlayer returns a new AndroidMediaPlayer on every call, so each player gets
 * its own decoder instance.
 */
package com.nortalio.file.player.primaryplayer;

import android.content.Context;

import com.nortalio.file.player.mediaplayer.base.MediaPlayer;
import com.nortalio.file.player.mediaplayer.media.AndroidMediaPlayer;

/**
 * Decoder for the videos the screen plays in mode 2 (.mov).
 */
public class PrimaryPlayerFactory {
    private static final PrimaryPlayerFactory INSTANCE = new PrimaryPlayerFactory();

    public static PrimaryPlayerFactory getInstance() {
        return INSTANCE;
    }

    public MediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer();
    }
}
