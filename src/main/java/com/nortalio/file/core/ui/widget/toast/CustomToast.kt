/*
 * Builds a Toast whose view is a padded TextView on a rounded GradientDrawable tinted by type,
 * with sizes scaled from dp by the screen density. The entrance animation is tied to the view
 * attaching to a window, so it runs when the toast actually appears rather than when toastic
 * returns. Callers still have to call show on the returned toast.
 */
package com.nortalio.file.core.ui.widget.toast

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

/**
 * 自定义Toast: a rounded toast coloured by its type (1 success, 2 warning, 3 error, 4 info,
 * 5 default). With isAppear it plays a short entrance animation when shown: a shake for errors and
 * warnings, a pulse for the others.
 */
object CustomToast {
    const val SUCCESS = 1
    const val WARNING = 2
    const val ERROR = 3
    const val INFO = 4
    const val DEFAULT = 5

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     * @return the toast, not yet shown
     */
    @Suppress("DEPRECATION")
    fun toastic(context: Context, message: String, duration: Int, type: Int, isAppear: Boolean = true): Toast {
        // Converts dp to pixels: at density 3 the 16 dp side padding becomes 48 px.
        val density = context.resources.displayMetrics.density
        val textView = TextView(context).apply {
            text = message
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
            background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(colorOf(type))
            }
        }
        if (isAppear) {
            // The listener is never removed, so the animation plays on every attach of this view.
            textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    appearAnimator(v, type).start()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        return Toast(context).apply {
            this.duration = duration
            view = textView
        }
    }

    /**
     * Types outside 1 to 4 fall through to the same colour as DEFAULT.
     */
    private fun colorOf(type: Int): Int = when (type) {
        SUCCESS -> 0xFF4CAF50.toInt()
        WARNING -> 0xFFFF9800.toInt()
        ERROR -> 0xFFF44336.toInt()
        INFO -> 0xFF2196F3.toInt()
        else -> 0xE6323232.toInt()
    }

    private fun appearAnimator(view: View, type: Int): ObjectAnimator =
        if (type == ERROR || type == WARNING) {
            // Shake: the x offset swings to plus and minus 8 dp twice and returns to 0 over 400
            // ms.
            val offset = 8 * view.resources.displayMetrics.density
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, offset, -offset, offset, -offset, 0f)
                .setDuration(400)
        } else {
            // Pulse: both scales rise to 1.1 and come back to 1 over 300 ms.
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
            ).setDuration(300)
        }
}
