/*
 * Singleton whose createPlayer builds a fresh AndroidMediaPlayer per call, so no decoder is ever
 * shared between players.
 */
package com.nortalio.file.player.secondaryplayer;

import android.content.Context;

import com.nortalio.file.player.mediaplayer.base.MediaPlayer;
import com.nortalio.file.player.mediaplayer.media.AndroidMediaPlayer;

/**
 * Decoder for every other video.
 */
public class SecondaryPlayerFactory {
    private static final SecondaryPlayerFactory INSTANCE = new SecondaryPlayerFactory();

    public static SecondaryPlayerFactory getInstance() {
        return INSTANCE;
    }

    public MediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer();
    }
}
