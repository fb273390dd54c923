/*
 * A FrameLayout that drives one MediaPlayer and reports its lifecycle to a VideoController and an
 * OnPlayerEventListener. The render container is added in the constructor and the controller is
 * added after it, so the controls draw over the picture. prepare() creates the decoder and render
 * view lazily, taking them from the listener or falling back to AndroidMediaPlayer, and playback
 * begins from the prepared event. Every state change goes through setState, and progress is posted
 * on a main-thread Handler while the player is prepared.
 */
package com.nortalio.file.player.mediaplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nortalio.file.player.mediaplayer.controller.VideoController;
import com.nortalio.file.player.mediaplayer.interfaces.IRenderView;
import com.nortalio.file.player.mediaplayer.listener.OnPlayerEventListener;
import com.nortalio.file.player.mediaplayer.media.AndroidMediaPlayer;
import com.nortalio.file.player.mediaplayer.model.PlayerState;

/**
 * The player view: a render view at the bottom, the controller on top. It takes a data source,
 * creates its decoder through the OnPlayerEventListener, and reports each state change to the
 * listener, the controller and onPlayerStateChanged().
 */
public abstract class BasePlayer extends FrameLayout {
    private final FrameLayout renderContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoController controller;
    private OnPlayerEventListener playerEventListener;
    private MediaPlayer mediaPlayer;
    private IRenderView renderView;
    private String dataSource;
    /**
     * Only setState writes this field.
     */
    private PlayerState playerState = PlayerState.STATE_RESET;
    private boolean loop = false;
    private int zoomModel = 0;
    /**
     * Milliseconds between progress reports.
     */
    private int progressSpaceTime = 500;
    private float speed = 1f;
    private boolean muted = false;
    private boolean autoChangeOrientation = false;
    /**
     * True from onPrepared until reset, release or an error; start, seekTo and setSpeed do nothing
     * while it is false.
     */
    private boolean prepared = false;
    /**
     * The last percent from onBufferingUpdate, sent with every progress report.
     */
    private int bufferPercent = 0;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself, so a single post keeps reports coming. It stops itself
            // once the decoder is gone or not prepared.
            if (mediaPlayer != null && prepared) {
                if (controller != null) {
                    controller.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), bufferPercent);
                }
                handler.postDelayed(this, progressSpaceTime);
            }
        }
    };

    public BasePlayer(Context context) {
        this(context, null);
    }

    public BasePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        renderContainer = new FrameLayout(context);
        // Added first, so every later child, such as the controller, draws on top of the picture.
        addView(renderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called after every state change.
     */
    public abstract void onPlayerStateChanged();

    public void setController(VideoController controller) {
        // The old controller view is removed before the new one is added; passing null only
        // removes it.
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            controller.attachPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public VideoController getController() {
        return controller;
    }

    public void setOnPlayerActionListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Applied now if a decoder exists, and prepare applies it again to a newly created one.
        if (mediaPlayer != null) mediaPlayer.setLooping(loop);
    }

    /**
     * @param zoomModel 0 keeps the aspect ratio inside the view, 1 stretches, 2 crops to fill
     */
    public void setZoomModel(int zoomModel) {
        this.zoomModel = zoomModel;
        if (renderView != null) renderView.setZoomModel(zoomModel);
    }

    /**
     * How often, in milliseconds, the controller hears the playing position.
     */
    public void setProgressCallBackSpaceTime(int spaceTime) {
        // For example, 50 becomes 100 and 500 stays 500. The runnable reads the field on each
        // repost, so the change takes effect from the next report.
        this.progressSpaceTime = Math.max(spaceTime, 100);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Before preparation the value is only stored, and onPrepared applies it if it is not 1.
        if (mediaPlayer != null && prepared) mediaPlayer.setSpeed(speed);
    }

    public float getSpeed() {
        return speed;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null) {
            // Mute means full silence or full volume, and onPrepared applies the same rule to a
            // new decoder.
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
        // The listener hears the change even when no decoder exists yet.
        if (playerEventListener != null) playerEventListener.onMute(muted);
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Lets the full-screen button turn the screen to landscape and back.
     */
    public void setAutoChangeOrientation(boolean autoChangeOrientation) {
        this.autoChangeOrientation = autoChangeOrientation;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Opens the data source; playback starts once the decoder is prepared.
     */
    public void prepare() {
        // A null or empty source goes straight to STATE_ERROR and creates nothing.
        if (dataSource == null || dataSource.isEmpty()) {
            setState(PlayerState.STATE_ERROR, "播放地址为空");
            return;
        }
        // The decoder is created once and reused by later prepare calls until release sets it to
        // null.
        if (mediaPlayer == null) {
            mediaPlayer = playerEventListener != null ? playerEventListener.createMediaPlayer() : null;
            if (mediaPlayer == null) mediaPlayer = new AndroidMediaPlayer();
            mediaPlayer.setOnMediaEventListener(mediaEventListener);
        }
        // The render view is attached before the source is set; it passes each new surface to the
        // decoder.
        attachRenderView();
        try {
            mediaPlayer.setDataSource(getContext(), dataSource);
            mediaPlayer.setLooping(loop);
            // STATE_PREPARE is reported before prepareAsync is called.
            setState(PlayerState.STATE_PREPARE, "准备播放");
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(PlayerState.STATE_ERROR, "播放失败：" + e.getMessage());
        }
    }

    private void attachRenderView() {
        if (renderView != null) return;
        renderView = playerEventListener != null ? playerEventListener.createRenderView() : null;
        // Without a listener, or when the listener returns null, no render view is attached, and a
        // later prepare asks again.
        if (renderView == null) return;
        View view = renderView.getView();
        // A view that already has a parent stays where it is and is not added to the container.
        if (view.getParent() == null) {
            renderContainer.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        renderView.setZoomModel(zoomModel);
        // The lambda reads mediaPlayer each time it runs, so a surface that arrives later still
        // reaches the current decoder.
        renderView.setSurfaceListener(surface -> {
            if (mediaPlayer != null) mediaPlayer.setSurface(surface);
        });
    }

    public void start() {
        // Ignored until the player is prepared; onPrepared calls it itself, so playback starts
        // without a caller.
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.start();
        setKeepScreenOn(true);
        setState(PlayerState.STATE_PLAY, "播放中");
        startProgress();
    }

    public void pause() {
        // When the decoder is not playing, nothing happens and playerState keeps its value.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setKeepScreenOn(false);
            setState(PlayerState.STATE_PAUSE, "已暂停");
        }
    }

    /**
     * Goes on after pause(); does nothing in any other state.
     */
    public void resume() {
        if (playerState == PlayerState.STATE_PAUSE && mediaPlayer != null && prepared) {
            mediaPlayer.start();
            setKeepScreenOn(true);
            setState(PlayerState.STATE_PLAY, "继续播放");
            startProgress();
        }
    }

    /**
     * Play and pause in turn; after the end it starts over.
     */
    public void togglePlay() {
        // All other states, such as STATE_PREPARE, STATE_BUFFER or STATE_ERROR, are ignored.
        if (playerState == PlayerState.STATE_PLAY) {
            pause();
        } else if (playerState == PlayerState.STATE_PAUSE) {
            resume();
        } else if (playerState == PlayerState.STATE_COMPLETION) {
            // onCompletion leaves prepared true, so the seek to 0 is applied and start sets
            // STATE_PLAY again.
            seekTo(0);
            start();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(position);
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no decoder, for example after release.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Stops playing and clears the data source, so another one can be set and prepared.
     */
    public void reset() {
        // The decoder object and render view are kept, so the next prepare reuses them.
        stopProgress();
        prepared = false;
        bufferPercent = 0;
        setKeepScreenOn(false);
        if (mediaPlayer != null) mediaPlayer.reset();
        setState(PlayerState.STATE_RESET, "重置");
    }

    public void release() {
        stopProgress();
        prepared = false;
        setKeepScreenOn(false);
        if (mediaPlayer != null) {
            // The listener is cleared before release, so later events from this decoder no longer
            // reach setState.
            mediaPlayer.setOnMediaEventListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (renderView != null) {
            renderView.setSurfaceListener(null);
            renderContainer.removeView(renderView.getView());
            renderView = null;
        }
        // After this, mediaPlayer and renderView are null, so the next prepare builds both again.
        setState(PlayerState.STATE_DESTROY, "已销毁");
    }

    /**
     * Full screen: landscape and back (with setAutoChangeOrientation(true)).
     */
    public void toggleFullScreen() {
        Activity activity = getActivity();
        // Does nothing unless setAutoChangeOrientation(true) was called and the view sits inside
        // an Activity.
        if (activity == null || !autoChangeOrientation) return;
        activity.setRequestedOrientation(isFullScreen()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public boolean isFullScreen() {
        Activity activity = getActivity();
        // Only a landscape orientation that the activity requested counts as full screen.
        return activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * False while locked or in full screen (which back first leaves).
     */
    public boolean canExit() {
        // A locked controller blocks exit; otherwise, full screen is left first and the second
        // call returns true.
        if (controller != null && controller.isLocked()) return false;
        if (isFullScreen()) {
            toggleFullScreen();
            return false;
        }
        return true;
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found, and returns null for a context
        // chain without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void startProgress() {
        // Removing the pending post first keeps at most one in the queue, so repeated start or
        // resume does not double the report rate.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressRunnable);
    }

    private void setState(PlayerState state, String message) {
        // The order is fixed: the field is set first, then the subclass, the controller and the
        // listener each see the new state.
        playerState = state;
        onPlayerStateChanged();
        if (controller != null) controller.onPlayerState(state, message);
        if (playerEventListener != null) playerEventListener.onPlayerState(state, message);
    }

    private final MediaPlayer.OnMediaEventListener mediaEventListener = new MediaPlayer.OnMediaEventListener() {
        @Override
        public void onPrepared() {
            // Must be true before start(), which returns early otherwise.
            prepared = true;
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
            // STATE_START is followed at once by STATE_PLAY from start(), so listeners see both
            // states.
            setState(PlayerState.STATE_START, "开始播放");
            start();
            // Speed is applied after start, and only when it differs from 1.
            if (speed != 1f) mediaPlayer.setSpeed(speed);
        }

        @Override
        public void onCompletion() {
            stopProgress();
            setKeepScreenOn(false);
            if (controller != null) {
                // A final report with the position equal to the duration, for example 60000 of
                // 60000, so the controller's progress ends full.
                controller.onProgress(getDuration(), getDuration(), bufferPercent);
            }
            setState(PlayerState.STATE_COMPLETION, "播放完成");
        }

        @Override
        public void onBufferingUpdate(int percent) {
            bufferPercent = percent;
        }

        @Override
        public void onInfo(int what, int extra) {
            // Buffering start always sets STATE_BUFFER, but buffering end restores STATE_PLAY only
            // while the decoder is playing, and otherwise leaves STATE_BUFFER.
            if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(PlayerState.STATE_BUFFER, "缓冲中");
            } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END && isPlaying()) {
                setState(PlayerState.STATE_PLAY, "播放中");
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (renderView != null) renderView.setVideoSize(width, height);
        }

        @Override
        public void onError(int what, int extra, String message) {
            stopProgress();
            prepared = false;
            setKeepScreenOn(false);
            // Without a message, the text carries both codes; for example, what 1 and extra 2 give
            // 播放失败(1,2).
            setState(PlayerState.STATE_ERROR, message != null ? message : "播放失败(" + what + "," + extra + ")");
        }
    };
}
