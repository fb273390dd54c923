/*
 * Declares a second animator listener whose end callback likewise does nothing when an animation
 * finishes.
 */
package com.nortalio.file.core.common.v.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SwitchBottomNavEndListener2 : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {

    }
}
