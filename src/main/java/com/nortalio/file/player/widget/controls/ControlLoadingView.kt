/*
 * A spinner that is visible only while the player is in the prepare or buffer state; every other
 * state, null included, hides it.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R

/**
 * 准备和缓冲时显示的加载圈
 */
class ControlLoadingView(context: Context?) : BaseControlWidget(context) {

    override fun getLayoutId(): Int = R.layout.player_control_loading

    override fun initViews() {
        // Starts hidden until the first prepare or buffer state arrives.
        hide()
    }

    override fun onPlayerState(state: PlayerState?, message: String?) {
        if (state == PlayerState.STATE_PREPARE || state == PlayerState.STATE_BUFFER) show() else hide()
    }
}
