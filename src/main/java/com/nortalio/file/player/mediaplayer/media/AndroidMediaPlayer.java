/*
 * Adapts the platform android.media.MediaPlayer to the MediaPlayer contract. The constructor
 * forwards every platform callback to mediaEventListener. A prepared flag is set when preparation
 * completes and cleared on error, stop, reset, release or a new data source. It gates duration,
 * position, playing and speed calls. setDataSource chooses the source by the path's form, and an
 * FTP source is kept so reset and release can close its connection.
 */
package com.nortalio.file.player.mediaplayer.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import com.nortalio.file.player.mediaplayer.base.MediaPlayer;

/**
 * Decoder over the platform's android.media.MediaPlayer. Local files and content:// uris play
 * directly, ftp:// urls through FtpMediaDataSource.
 */
public class AndroidMediaPlayer extends MediaPlayer {
    private final android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();
    /**
     * Makes reads of the platform player return 0 or false before preparation and after an error.
     */
    private boolean prepared = false;
    /**
     * Last requested speed. getSpeed returns it even when the platform player never received it.
     */
    private float speed = 1f;
    private FtpMediaDataSource ftpDataSource;

    public AndroidMediaPlayer() {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (mediaEventListener != null) mediaEventListener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mediaEventListener != null) mediaEventListener.onCompletion();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mediaEventListener != null) mediaEventListener.onBufferingUpdate(percent);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mediaEventListener != null) mediaEventListener.onInfo(what, extra);
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mediaEventListener != null) mediaEventListener.onVideoSizeChanged(width, height);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (mediaEventListener != null) mediaEventListener.onError(what, extra, null);
            // Returning true marks the error handled, so the platform does not also call the
            // completion listener. The message is null because only the two codes arrive here.
            return true;
        });
    }

    @Override
    public void setDataSource(Context context, String path) throws Exception {
        prepared = false;
        if (path.startsWith("ftp://")) {
            ftpDataSource = new FtpMediaDataSource(path);
            mediaPlayer.setDataSource(ftpDataSource);
        } else if (path.contains("://")) {
            mediaPlayer.setDataSource(context, Uri.parse(path));
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        // Cleared after stopping, so position and duration report 0 until the player is prepared
        // again.
        prepared = false;
    }

    @Override
    public void reset() {
        prepared = false;
        mediaPlayer.reset();
        // The FTP connection is closed only after the platform player has let go of the source.
        closeFtpDataSource();
    }

    @Override
    public void release() {
        prepared = false;
        mediaPlayer.release();
        closeFtpDataSource();
    }

    private void closeFtpDataSource() {
        if (ftpDataSource != null) {
            try {
                // Close failures are ignored, and the reference is dropped either way.
                ftpDataSource.close();
            } catch (Exception ignored) {
            }
            ftpDataSource = null;
        }
    }

    @Override
    public void seekTo(long position) {
        mediaPlayer.seekTo((int) position);
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Before preparation only the stored value changes.
        if (!prepared) return;
        // The playing state is read before the change so it can be restored afterwards.
        boolean playing = mediaPlayer.isPlaying();
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        } catch (Exception ignored) {
            // Some decoders refuse a speed change; playback goes on at the old speed
        }
        // Setting a speed starts a paused player; keep it paused
        if (!playing && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }
}
