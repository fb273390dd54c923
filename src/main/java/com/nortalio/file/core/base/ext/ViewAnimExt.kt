/*
 * Builds property animations on views: a vertical slide that sets the final visibility, fade-out
 * and fade-in, a spin, and a spin played together with a fade. Each call creates a fresh
 * ObjectAnimator or AnimatorSet, and any callback passed in runs when the animation ends.
 * createDropAnimator returns its animator unstarted, so the caller must start it; the other
 * helpers start theirs at once.
 */
package com.nortalio.file.core.base.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

fun createDropAnimator(v: View, start: Int, end: Int, isVisible: Boolean): ObjectAnimator {
    val animator = ObjectAnimator.ofFloat(
        v, "translationY", start.toFloat(), end
            .toFloat()
    )
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = 300
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Visibility is set only when the slide ends, so a view that is being hidden stays on
            // screen while it moves. Android also calls onAnimationEnd after a cancel, so a
            // cancelled slide still applies the visibility.
            if (isVisible) {
                v.visibility = View.VISIBLE
            } else {
                v.visibility = View.GONE
            }
        }
    })
    return animator
}


fun View.hideAnim(duration: Long, listener: AnimatorListenerAdapter?): Animator {
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    animator.duration = duration
    listener?.let { animator.addListener(it) }
    animator.start()
    // The started animator is returned so the caller can cancel it. Visibility is never changed
    // here, so the view ends at alpha 0 but still takes up layout space.
    return animator
}


fun View.rotate(
    duration: Long = 1000L,
    startDegree: Float = 0f,
    endDegree: Float = 360f,
    repeatCount: Int = 0,
    onEnd: (() -> Unit)? = null
) {
    val animator = ObjectAnimator.ofFloat(
        this,
        View.ROTATION,
        startDegree,
        endDegree
    ).apply {
        this.duration = duration
        // repeatCount counts extra runs: 0 plays once and 2 plays three times. With
        // ValueAnimator.INFINITE, onEnd runs only if the animation is cancelled.
        this.repeatCount = repeatCount
        interpolator = LinearInterpolator()
    }

    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // Runs once, after the last repeat, and also after a cancel.
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    })

    animator.start()
}

fun View.rotateFade(
    duration: Long = 1000L,
    startDegree: Float = 0f,
    endDegree: Float = 360f,
    startAlpha: Float = 1f,
    endAlpha: Float = 0f,
    onEnd: (() -> Unit)? = null
) {
    // 旋转动画
    val rotationAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, startDegree, endDegree)

    // 透明度动画
    val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, startAlpha, endAlpha)

    // 组合动画
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(rotationAnimator, alphaAnimator)
    // The set's duration is applied to both child animators, so the rotation and the fade finish
    // together.
    animatorSet.duration = duration
    animatorSet.interpolator = AccelerateDecelerateInterpolator()

    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) { onEnd?.invoke() }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    })

    animatorSet.start()
}

fun View.showAnim(duration: Long, listener: AnimatorListenerAdapter?){
    // The animation always starts from alpha 0, so a view that is partly faded first jumps to
    // fully transparent. Visibility is not touched, so a GONE view stays hidden.
    val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
    animator.duration = duration
    listener?.let { animator.addListener(it) }
    animator.start()
}
