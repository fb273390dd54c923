/*
 * Shows one text and one progress bar while the user slides on the player. It appears when a slide
 * starts and hides when it stops. Each change callback overwrites both views, so the view shows
 * whichever of seek, brightness or volume changed last. The long-press callbacks do nothing.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import androidx.core.view.ViewCompat
import android.widget.ProgressBar
import android.widget.TextView
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.listener.PlayerGestureListener
import com.nortalio.file.player.widget.R

/**
 * 滑动时显示进度、亮度、音量
 */
class ControlGestureView(context: Context?) : BaseControlWidget(context), PlayerGestureListener {

    private lateinit var mText: TextView
    private lateinit var mProgress: ProgressBar

    override fun getLayoutId(): Int = R.layout.player_control_gesture

    override fun initViews() {
        mText = ViewCompat.requireViewById(this, R.id.gesture_present_text)
        mProgress = ViewCompat.requireViewById(this, R.id.gesture_present_progress)
        // The widget starts hidden, so it shows nothing until the first slide starts.
        hide()
    }

    override fun onStartSlide() {
        show()
    }

    override fun onStopSlide() {
        hide()
    }

    override fun onPositionChange(slidePosition: Int, currentPosition: Int, duration: Int) {
        mText.text = "${formatPlayerTime(slidePosition.toLong())}/${formatPlayerTime(duration.toLong())}"
        // The percent of duration is computed in Long so that slidePosition times 100 cannot
        // overflow Int on long videos; for example, 30000 of 120000 gives 25. A duration of zero
        // or less gives 0 instead of dividing by zero.
        mProgress.progress = if (duration > 0) (slidePosition * 100L / duration).toInt() else 0
    }

    override fun onLongClick() {
    }

    override fun onDisLongClick() {
    }

    override fun onBrightnessChange(percent: Int) {
        mText.text = "亮度 $percent%"
        mProgress.progress = percent
    }

    override fun onVolumeChange(percent: Int) {
        mText.text = "音量 $percent%"
        mProgress.progress = percent
    }
}
