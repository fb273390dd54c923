package com.nortalio.file.core.base.widget.swipe.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container of a swipe-back screen (R.layout.swipeback_layout); it lays its content out as a
 * FrameLayout.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
