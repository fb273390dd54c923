/*
 * Shows the player's error message with a retry button. The error state fills in the text and
 * shows the view. The button hides the view, then resets and prepares the same player again.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import androidx.core.view.ViewCompat
import android.widget.TextView
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R

/**
 * 播放出错时显示原因和“重试”
 */
class ControlStatusView(context: Context?) : BaseControlWidget(context) {

    private lateinit var mTips: TextView

    override fun getLayoutId(): Int = R.layout.player_control_status

    override fun initViews() {
        mTips = ViewCompat.requireViewById(this, R.id.player_status_tips)
        hide()
        ViewCompat.requireViewById<TextView>(this, R.id.player_status_btn).setOnClickListener {
            // A click does nothing while no player is attached.
            val player = player ?: return@setOnClickListener
            hide()
            player.reset()
            player.prepare()
        }
    }

    override fun onPlayerState(state: PlayerState?, message: String?) {
        if (state == PlayerState.STATE_ERROR) {
            // A null message falls back to a fixed failure text.
            mTips.text = message ?: "播放失败"
            show()
        } else if (state != PlayerState.STATE_RESET) {
            hide()
        }
    }
}
