/*
 * Small play/pause and progress control that starts hidden and follows player state and progress.
 * Its button toggles playback on the attached player.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import androidx.core.view.ViewCompat
import android.widget.ImageView
import android.widget.ProgressBar
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R

/**
 * 小窗播放时的控制（播放/暂停、进度）；只在小窗中显示，全屏页面里一直隐藏
 */
class ControWindowView(context: Context?) : BaseControlWidget(context) {

    private lateinit var mPlay: ImageView
    private lateinit var mProgress: ProgressBar

    override fun getLayoutId(): Int = R.layout.player_control_window

    override fun initViews() {
        mPlay = ViewCompat.requireViewById(this, R.id.window_play)
        mProgress = ViewCompat.requireViewById(this, R.id.window_progress)
        mPlay.setOnClickListener { player?.togglePlay() }
        hide()
    }

    override fun onPlayerState(state: PlayerState?, message: String?) {
        // Both STATE_PLAY and STATE_START show the pause icon; any other state shows play.
        val playing = state == PlayerState.STATE_PLAY || state == PlayerState.STATE_START
        mPlay.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    override fun onProgress(position: Long, duration: Long, bufferPercent: Int) {
        // Progress is in thousandths of the duration: 30000 of 120000 ms gives 250. A zero
        // duration gives 0 instead of dividing by zero.
        mProgress.progress = if (duration > 0) (position * 1000 / duration).toInt() else 0
    }
}
