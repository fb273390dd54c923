/*
 * Declares the decoder contract the player works through: a caller sets a data source, prepares
 * asynchronously, then drives playback, seeking, speed, volume, looping and the output surface.
 * Results come back through one OnMediaEventListener, which implementations fire from their
 * decoder callbacks. setDataSource may throw, so a bad path reaches the caller as an exception.
 */
package com.nortalio.file.player.mediaplayer.base;

import android.content.Context;
import android.view.Surface;

/**
 * A decoder the player drives; the factories create the implementations.
 */
public abstract class MediaPlayer {

    /**
     * Set through setOnMediaEventListener. Subclasses read it on each decoder callback and skip
     * the call while it is null.
     */
    protected OnMediaEventListener mediaEventListener;

    public void setOnMediaEventListener(OnMediaEventListener listener) {
        this.mediaEventListener = listener;
    }

    /**
     * @param path a file path, a content:// uri or a remote url
     */
    public abstract void setDataSource(Context context, String path) throws Exception;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(long position);

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void setSpeed(float speed);

    public abstract void setVolume(float left, float right);

    public abstract void setLooping(boolean looping);

    public abstract void setSurface(Surface surface);

    /**
     * Decoder events, reported on the main thread.
     */
    public interface OnMediaEventListener {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);

        void onError(int what, int extra, String message);
    }
}
