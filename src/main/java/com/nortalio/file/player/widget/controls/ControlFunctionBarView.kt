/*
 * Bottom bar whose play and full-screen buttons act on the attached player, while speed and list
 * taps go to an optional FunctionBarActionListener. It shows and hides with the controller and
 * mirrors progress in milliseconds on a SeekBar whose max is the duration. While the user drags,
 * isTouchSeekBar keeps progress updates from moving the bar, and releasing seeks to the dragged
 * position.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import androidx.core.view.ViewCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R

/**
 * 底部功能栏：播放/暂停、进度、倍速、选集、全屏
 */
class ControlFunctionBarView(context: Context?) : BaseControlWidget(context) {

    private lateinit var mPlay: ImageView
    private lateinit var mCurrent: TextView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mTotal: TextView
    private lateinit var mSpeed: TextView
    private lateinit var mVideoList: TextView
    private lateinit var mFullScreen: TextView
    private var mListener: FunctionBarActionListener? = null
    /**
     * True from the start to the stop of a drag on the seek bar.
     */
    private var isTouchSeekBar = false

    override fun getLayoutId(): Int = R.layout.player_control_functionbar

    override fun initViews() {
        mPlay = ViewCompat.requireViewById(this, R.id.controller_start)
        mCurrent = ViewCompat.requireViewById(this, R.id.controller_current_duration)
        mSeekBar = ViewCompat.requireViewById(this, R.id.controller_seek_bar)
        mTotal = ViewCompat.requireViewById(this, R.id.controller_total_duration)
        mSpeed = ViewCompat.requireViewById(this, R.id.tvMultiple)
        mVideoList = ViewCompat.requireViewById(this, R.id.ivVideoList)
        mFullScreen = ViewCompat.requireViewById(this, R.id.controller_btn_fullscreen)
        mPlay.setOnClickListener { player?.togglePlay() }
        mSpeed.setOnClickListener { mListener?.onClickSpeed() }
        mVideoList.setOnClickListener { mListener?.onClickVideoList() }
        mFullScreen.setOnClickListener { player?.toggleFullScreen() }
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags rewrite the current time here; player updates set it in
                // onProgress.
                if (fromUser) mCurrent.text = formatPlayerTime(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouchSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTouchSeekBar = false
                // The seek bar's units are milliseconds, so its progress is the seek target.
                player?.seekTo(seekBar.progress.toLong())
            }
        })
    }

    fun setControlFunActionBarClickListener(listener: FunctionBarActionListener?) {
        mListener = listener
    }

    /**
     * 倍速和选集按钮是否显示
     */
    fun setSpeedAndListVisible(speedVisible: Boolean, listVisible: Boolean) {
        mSpeed.visibility = if (speedVisible) View.VISIBLE else View.GONE
        // GONE rather than INVISIBLE, so hidden buttons give up their space.
        mVideoList.visibility = if (listVisible) View.VISIBLE else View.GONE
    }

    override fun onControllerVisible(visible: Boolean) {
        if (visible) show() else hide()
    }

    override fun onPlayerState(state: PlayerState?, message: String?) {
        val playing = state == PlayerState.STATE_PLAY || state == PlayerState.STATE_START
        mPlay.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        // A reset zeroes the bar, the buffer and both times, so no stale position shows before the
        // next progress update.
        if (state == PlayerState.STATE_RESET) {
            mSeekBar.progress = 0
            mSeekBar.secondaryProgress = 0
            mCurrent.text = formatPlayerTime(0)
            mTotal.text = formatPlayerTime(0)
        }
    }

    override fun onProgress(position: Long, duration: Long, bufferPercent: Int) {
        // Skipped mid-drag so the thumb stays under the finger.
        if (isTouchSeekBar) return
        mSeekBar.max = duration.toInt()
        mSeekBar.progress = position.toInt()
        // Buffered part in milliseconds: 50 percent of 200000 gives 100000.
        mSeekBar.secondaryProgress = (duration * bufferPercent / 100).toInt()
        mCurrent.text = formatPlayerTime(position)
        mTotal.text = formatPlayerTime(duration)
    }

    interface FunctionBarActionListener {
        fun onClickSpeed()

        fun onClickVideoList()
    }
}

/**
 * 毫秒转成 mm:ss（一小时以上 hh:mm:ss）
 */
internal fun formatPlayerTime(millis: Long): String {
    // Negative input clamps to 0. Examples: 65000 gives "01:05", and 3725000 is 3725 s, or 1 h 2
    // min 5 s, giving "01:02:05".
    val totalSeconds = (millis / 1000).coerceAtLeast(0)
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}
