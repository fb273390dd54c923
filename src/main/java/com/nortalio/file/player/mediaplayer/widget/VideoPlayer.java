/*
 * Extends BasePlayer with three constructors that pass their arguments straight through, plus a
 * method that builds a VideoController on the view's own context and attaches it through
 * setController.
 */
package com.nortalio.file.player.mediaplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nortalio.file.player.mediaplayer.base.BasePlayer;
import com.nortalio.file.player.mediaplayer.controller.VideoController;

public class VideoPlayer extends BasePlayer {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call creates a new controller, installs it on this player, and returns that same
     * instance so the caller can configure it further.
     */
    public VideoController initController() {
        VideoController controller = new VideoController(getContext());
        setController(controller);

        return controller;
    }

    @Override
    public void onPlayerStateChanged() {

    }
}
