/*
 * Lets the host supply the decoder and render view a player uses, and hear its mute changes and
 * its state transitions with an optional message.
 */
package com.nortalio.file.player.mediaplayer.listener;

import com.nortalio.file.player.mediaplayer.base.MediaPlayer;
import com.nortalio.file.player.mediaplayer.interfaces.IRenderView;
import com.nortalio.file.player.mediaplayer.model.PlayerState;

/**
 * Supplies the player's decoder and render view and hears its state.
 */
public interface OnPlayerEventListener {

    MediaPlayer createMediaPlayer();

    IRenderView createRenderView();

    void onMute(boolean isMute);

    void onPlayerState(PlayerState state, String message);
}
