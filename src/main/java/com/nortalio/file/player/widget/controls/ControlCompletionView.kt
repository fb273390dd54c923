/*
 * Replay control shown only while the player is in STATE_COMPLETION and hidden in every other
 * state, including before the first state arrives.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import androidx.core.view.ViewCompat
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R

/**
 * 播放完成后显示“重新播放”
 */
class ControlCompletionView(context: Context?) : BaseControlWidget(context) {

    override fun getLayoutId(): Int = R.layout.player_control_completion

    override fun initViews() {
        hide()
        ViewCompat.requireViewById<android.view.View>(this, R.id.controller_replay).setOnClickListener {
            // Hides at once rather than waiting for the next state, then toggles playback on the
            // attached player.
            hide()
            player?.togglePlay()
        }
    }

    override fun onPlayerState(state: PlayerState?, message: String?) {
        if (state == PlayerState.STATE_COMPLETION) show() else hide()
    }
}
