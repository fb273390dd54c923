/*
 * Sits over the video as a full-size FrameLayout, owns the control widgets, and passes player
 * state and progress to them while turning touches into actions on the attached BasePlayer. A
 * scroll picks one slide mode on its first event and keeps it until the finger lifts. On release a
 * position slide commits its seek and a long press restores the saved speed. Every show restarts a
 * five-second hide timer on a main-thread handler; completion, error, hide-all and detaching
 * cancel it. Widgets that also implement PlayerGestureListener hear slide, brightness, volume and
 * long-press feedback.
 */
package com.nortalio.file.player.mediaplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nortalio.file.player.mediaplayer.base.BaseControlWidget;
import com.nortalio.file.player.mediaplayer.base.BasePlayer;
import com.nortalio.file.player.mediaplayer.listener.PlayerGestureListener;
import com.nortalio.file.player.mediaplayer.model.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player's controls and turns touches into player actions: a tap shows or hides the
 * bars, a double tap plays or pauses, a horizontal slide seeks, a vertical slide on the left half
 * sets the brightness and on the right half the volume, and a long press plays fast until
 * released.
 */
public class VideoController extends FrameLayout {
    /**
     * Milliseconds the controls stay visible after the last show or control change before autoHide
     * runs.
     */
    private static final long AUTO_HIDE_DELAY = 5000L;
    private static final float LONG_PRESS_SPEED = 2.0f;
    /**
     * Slide modes held in slideMode. SLIDE_NONE means the current touch has not scrolled yet.
     */
    private static final int SLIDE_NONE = 0;
    private static final int SLIDE_POSITION = 1;
    private static final int SLIDE_BRIGHTNESS = 2;
    private static final int SLIDE_VOLUME = 3;

    private final List<BaseControlWidget> controls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private final AudioManager audioManager;
    private BasePlayer player;
    private boolean controllerVisible = true;
    private boolean locked = false;
    private boolean longPressing = false;
    private float speedBeforeLongPress = 1f;
    private int slideMode = SLIDE_NONE;
    /**
     * Positions in milliseconds: where the slide began, and where it points now. slidePosition is
     * only sought to when the finger lifts.
     */
    private int slideStartPosition;
    private int slidePosition;
    /**
     * Start values captured on the first scroll. Each later event applies its whole offset from
     * the touch-down point to them instead of adding step by step.
     */
    private float slideStartBrightness;
    private int slideStartVolume;

    /**
     * When this runs, setControllerVisible(false) reschedules nothing, because controllerVisible
     * is then false.
     */
    private final Runnable autoHide = () -> setControllerVisible(false);

    public VideoController(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new touch starts without a mode, so the first scroll of this gesture
                // chooses it afresh.
                slideMode = SLIDE_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                setControllerVisible(!controllerVisible);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null) player.togglePlay();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Without e1 no offset from the down point can be measured. A long press in
                // progress suppresses slides, so moving a little while holding does not also seek.
                if (e1 == null || player == null || longPressing) return false;
                // Offsets are measured from the touch-down point, not from the per-event
                // distanceX/distanceY deltas.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (slideMode == SLIDE_NONE) {
                    // The direction of the first scroll decides the mode for the rest of the
                    // gesture, so a seek that drifts vertically never turns into a volume change.
                    slideMode = startSlide(e1, dx, dy);
                }
                onSlide(dx, dy);
                return true;
            }
        });
    }

    public void attachPlayer(BasePlayer player) {
        this.player = player;
    }

    public BasePlayer getPlayer() {
        return player;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Null and already added widgets are skipped, so passing the same widget twice adds it once.
     * Each added widget fills the controller, and the hide timer restarts.
     */
    public void addControl(BaseControlWidget... widgets) {
        for (BaseControlWidget widget : widgets) {
            if (widget == null || controls.contains(widget)) continue;
            controls.add(widget);
            widget.attachController(this);
            addView(widget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scheduleAutoHide();
    }

    public List<BaseControlWidget> getControls() {
        return controls;
    }

    /**
     * Hides every control but the given one.
     */
    public void hideAllControl(BaseControlWidget except, boolean isAnim) {
        // Cancelling the timer and clearing controllerVisible makes the next tap show the controls
        // rather than hide them again. Widgets are not told through onControllerVisible.
        handler.removeCallbacks(autoHide);
        controllerVisible = false;
        for (BaseControlWidget widget : controls) {
            if (widget == except || !widget.isShowing()) continue;
            if (isAnim) {
                // The fade ends by hiding the widget and restoring full alpha, so its next show is
                // not invisible at alpha 0.
                widget.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                    widget.hide();
                    widget.setAlpha(1f);
                }).start();
            } else {
                widget.hide();
            }
        }
    }

    public void setControllerVisible(boolean visible) {
        // Every widget decides for itself how to react. The timer is restarted on show and only
        // cancelled on hide.
        controllerVisible = visible;
        for (BaseControlWidget widget : controls) {
            widget.onControllerVisible(visible);
        }
        scheduleAutoHide();
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    private void scheduleAutoHide() {
        handler.removeCallbacks(autoHide);
        // Removing first keeps at most one pending hide, so repeated shows extend the timeout
        // instead of stacking.
        if (controllerVisible) handler.postDelayed(autoHide, AUTO_HIDE_DELAY);
    }

    public void onPlayerState(PlayerState state, String message) {
        for (BaseControlWidget widget : controls) {
            widget.onPlayerState(state, message);
        }
        // After completion or an error the pending hide is dropped, so the controls stay as they
        // are.
        if (state == PlayerState.STATE_COMPLETION || state == PlayerState.STATE_ERROR) {
            handler.removeCallbacks(autoHide);
        }
    }

    public void onProgress(long position, long duration, int bufferPercent) {
        for (BaseControlWidget widget : controls) {
            widget.onProgress(position, duration, bufferPercent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Buttons of the bars get their own taps; everything else comes here
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked controller consumes every touch that reaches it without running gestures, so no
        // tap, slide or long press reaches the player.
        if (locked) return true;
        // The detector runs first so its callbacks have updated slideMode and longPressing before
        // the release handling below reads them.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Cancel is handled like a lift, so an interrupted gesture still restores the speed and
        // ends the slide.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (longPressing) {
                stopLongPress();
            }
            if (slideMode != SLIDE_NONE) {
                if (slideMode == SLIDE_POSITION && player != null) {
                    // The seek happens once, on release. During the slide only the listeners see
                    // the target position.
                    player.seekTo(slidePosition);
                }
                slideMode = SLIDE_NONE;
                for (PlayerGestureListener listener : gestureListeners()) listener.onStopSlide();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Horizontal wins only when |dx| strictly exceeds |dy|; a tie goes to the vertical modes.
     * Listeners get onStartSlide for every mode. A vertical slide sets brightness on the left half
     * of the view and volume on the right.
     */
    private int startSlide(MotionEvent down, float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            slideStartPosition = (int) player.getCurrentPosition();
            slidePosition = slideStartPosition;
            for (PlayerGestureListener listener : gestureListeners()) listener.onStartSlide();
            return SLIDE_POSITION;
        }
        for (PlayerGestureListener listener : gestureListeners()) listener.onStartSlide();
        if (down.getX() < getWidth() / 2f) {
            Activity activity = getActivity();
            // A negative screenBrightness means the window follows the system setting, so the
            // slide starts from 0.5 instead.
            float brightness = activity != null ? activity.getWindow().getAttributes().screenBrightness : -1f;
            slideStartBrightness = brightness < 0 ? 0.5f : brightness;
            return SLIDE_BRIGHTNESS;
        }
        slideStartVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        return SLIDE_VOLUME;
    }

    private void onSlide(float dx, float dy) {
        // Sizes are floored at 1 so a view not yet laid out cannot divide by zero.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        switch (slideMode) {
            case SLIDE_POSITION: {
                int duration = (int) player.getDuration();
                // A full-width slide moves two minutes at most
                int delta = (int) (dx / width * Math.min(duration, 120_000));
                // Example: width 1000, dx 250 and duration 600000 give delta 0.25 × 120000 =
                // 30000. Starting at 60000, the target is 90000, clamped to 0..duration.
                slidePosition = Math.max(0, Math.min(duration, slideStartPosition + delta));
                for (PlayerGestureListener listener : gestureListeners()) {
                    listener.onPositionChange(slidePosition, slideStartPosition, duration);
                }
                break;
            }
            case SLIDE_BRIGHTNESS: {
                // Sliding up (negative dy) brightens: from 0.5, a 200 px rise on a 1000 px view
                // gives 0.7, reported as 70. The 0.01 floor keeps the value positive.
                float brightness = Math.max(0.01f, Math.min(1f, slideStartBrightness - dy / height));
                Activity activity = getActivity();
                if (activity != null) {
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    attributes.screenBrightness = brightness;
                    activity.getWindow().setAttributes(attributes);
                }
                for (PlayerGestureListener listener : gestureListeners()) {
                    listener.onBrightnessChange((int) (brightness * 100));
                }
                break;
            }
            case SLIDE_VOLUME: {
                if (audioManager == null) break;
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: max 15, start 7, and a 500 px rise on a 1000 px view adds (int) 7.5 =
                // 7, giving 14, reported as 14 × 100 / 15 = 93 percent. Flags 0 change the volume
                // without the system volume panel.
                int volume = Math.max(0, Math.min(max, slideStartVolume + (int) (-dy / height * max)));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                for (PlayerGestureListener listener : gestureListeners()) {
                    listener.onVolumeChange(max > 0 ? volume * 100 / max : 0);
                }
                break;
            }
            default:
                break;
        }
    }

    private void startLongPress() {
        // Only a playing player speeds up. Otherwise longPressing stays false, so the release
        // handling has nothing to restore.
        if (player == null || !player.isPlaying()) return;
        longPressing = true;
        // The current speed is saved so release returns to it rather than to 1x.
        speedBeforeLongPress = player.getSpeed();
        player.setSpeed(LONG_PRESS_SPEED);
        for (PlayerGestureListener listener : gestureListeners()) listener.onLongClick();
    }

    private void stopLongPress() {
        longPressing = false;
        if (player != null) player.setSpeed(speedBeforeLongPress);
        for (PlayerGestureListener listener : gestureListeners()) listener.onDisLongClick();
    }

    private List<PlayerGestureListener> gestureListeners() {
        // Built fresh on each call from the current controls, so widgets added later are included.
        List<PlayerGestureListener> listeners = new ArrayList<>();
        for (BaseControlWidget widget : controls) {
            if (widget instanceof PlayerGestureListener) listeners.add((PlayerGestureListener) widget);
        }
        return listeners;
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks the wrapper chain until an Activity appears. It returns null when none does, and
        // brightness slides are then not applied to any window.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending hide so it cannot run against a detached view.
        handler.removeCallbacks(autoHide);
    }
}
