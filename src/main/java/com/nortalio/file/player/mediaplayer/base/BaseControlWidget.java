/*
 * Base class for the controls a VideoController stacks over the video. The constructor inflates
 * the subclass layout and then calls initViews, so subclasses can find their views there, although
 * their own field initialisers have not run yet. attachController later gives access to the
 * controller and, through it, the player. The controller calls the empty hooks with visibility,
 * state and progress changes.
 */
package com.nortalio.file.player.mediaplayer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nortalio.file.player.mediaplayer.controller.VideoController;
import com.nortalio.file.player.mediaplayer.model.PlayerState;

/**
 * One control of the player (tool bar, function bar, loading, …), laid over the video by the
 * VideoController. It inflates getLayoutId() and hears the player's state and progress.
 */
public abstract class BaseControlWidget extends FrameLayout {
    private VideoController controller;
    private String target;

    public BaseControlWidget(Context context) {
        super(context);
        int layoutId = getLayoutId();
        // A layout id of 0 means no layout is inflated, but initViews still runs.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void attachController(VideoController controller) {
        this.controller = controller;
    }

    public VideoController getController() {
        return controller;
    }

    public BasePlayer getPlayer() {
        // Returns null until attachController has been called with a controller.
        return controller != null ? controller.getPlayer() : null;
    }

    /**
     * A name for this control, e.g. "toolBar".
     */
    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also frees the widget's space in the layout.
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Hides every other control of the controller.
     * @param isAnim fade them out rather than hiding them at once
     */
    public void hideAllController(boolean isAnim) {
        if (controller != null) controller.hideAllControl(this, isAnim);
    }

    /**
     * The tap that shows or hides the bars: only the bars answer it.
     */
    public void onControllerVisible(boolean visible) {
    }

    public void onPlayerState(PlayerState state, String message) {
    }

    public void onProgress(long position, long duration, int bufferPercent) {
    }
}
