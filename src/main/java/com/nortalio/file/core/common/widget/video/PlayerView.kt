/*
 * Video widget built from a VideoView with a play/pause button, a seek bar and elapsed and total
 * time labels. A runnable posted on the main-thread handler copies the video's position and
 * duration into the bar and labels, then posts itself again every 500 ms while the video plays.
 * The loop is started when the video is prepared and each time the button starts playback, and it
 * is removed when the view is detached. While the user drags the seek bar, only the elapsed label
 * changes; the seek happens when the finger lifts.
 */
package com.nortalio.file.core.common.widget.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import com.nortalio.file.core.common.databinding.WidgetPlayerViewBinding
import java.util.Locale

/**
 * 简单播放器视图（widget_player_view）：VideoView 加上播放按钮、进度条和时间
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true in the property initializer, so the children exist before
     * the init block wires their listeners.
     */
    private val mBinding = WidgetPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val mHandler = Handler(Looper.getMainLooper())

    private val mRefreshRunnable = object : Runnable {
        override fun run() {
            val video = mBinding.vvPlayerViewVideo
            // A VideoView reports a negative duration before it is prepared, so the max is held at
            // 0 or more.
            mBinding.sbPlayerViewProgress.max = video.duration.coerceAtLeast(0)
            mBinding.sbPlayerViewProgress.progress = video.currentPosition
            mBinding.tvPlayerViewPlayTime.text = conversionTime(video.currentPosition)
            mBinding.tvPlayerViewTotalTime.text = conversionTime(video.duration)
            // The loop stops by itself once playback pauses or ends. The play button and the
            // prepared listener post it again.
            if (video.isPlaying) mHandler.postDelayed(this, REFRESH_TIME)
        }
    }

    init {
        mBinding.ivPlayerViewControl.setOnClickListener {
            val video = mBinding.vvPlayerViewVideo
            if (video.isPlaying) {
                video.pause()
            } else {
                video.start()
                mHandler.post(mRefreshRunnable)
            }
        }
        mBinding.sbPlayerViewProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by the refresh loop already updated the label, so only drags by the
                // user rewrite it here.
                if (fromUser) mBinding.tvPlayerViewPlayTime.text = conversionTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek happens once, on release, rather than at every step of the drag.
                mBinding.vvPlayerViewVideo.seekTo(seekBar.progress)
            }
        })
        mBinding.vvPlayerViewVideo.setOnPreparedListener { mHandler.post(mRefreshRunnable) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending refresh so the loop does not keep touching the views of a detached
        // widget.
        mHandler.removeCallbacks(mRefreshRunnable)
    }

    /**
     * Converts milliseconds to mm:ss, truncating partial seconds: 125400 ms becomes 125 s, shown
     * as "02:05". A negative input becomes "00:00", and minutes are not capped, so 3725 s shows
     * "62:05".
     */
    private fun conversionTime(time: Int): String {
        val seconds = (time / 1000).coerceAtLeast(0)
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        private const val REFRESH_TIME = 500L
    }
}
