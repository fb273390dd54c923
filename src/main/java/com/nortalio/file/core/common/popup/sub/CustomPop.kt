/*
 * A popup container: a plain FrameLayout built on an Activity context.
 */
package com.nortalio.file.core.common.popup.sub

import android.app.Activity
import android.widget.FrameLayout

class CustomPop(activity: Activity) : FrameLayout(activity)
