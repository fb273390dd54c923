/*
 * Player overlay shown while a long press is held and faded out when it ends; of its gesture
 * callbacks only the long-press pair does anything, and initViews starts it hidden.
 */
package com.nortalio.file.player.widget.controls

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.widget.R
import com.nortalio.file.core.base.ext.vibrate
import com.nortalio.file.player.mediaplayer.listener.PlayerGestureListener

class ControlMultipleView(context: Context?) : BaseControlWidget(context),
    PlayerGestureListener {

    override fun getLayoutId(): Int {
        return R.layout.player_control_multiple
    }

    override fun initViews() {
        hide()
    }

    override fun onStartSlide() {

    }

    override fun onStopSlide() {

    }

    override fun onPositionChange(slidePosition: Int, currentPosition: Int, duration: Int) {

    }

    override fun onLongClick() {
        context.vibrate()
        hideAllController(true)
        show()
        // Alpha is reset to opaque because the release fade leaves it at 0.
        alpha = 1f
    }

    override fun onDisLongClick() {
        // Fades to transparent over 300 ms and hides the view only when the animation ends, so it
        // stays visible while fading.
        this.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hide()
                }
            }).start()
    }

    override fun onBrightnessChange(percent: Int) {

    }

    override fun onVolumeChange(percent: Int) {

    }
}
