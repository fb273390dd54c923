/*
 * Keeps a factory lambda that builds a new AnimatorSet on each call.
 */
package com.nortalio.file.core.common.v.app

import android.animation.AnimatorSet

private val NEW_ANIMATOR_SET = {  AnimatorSet() }
