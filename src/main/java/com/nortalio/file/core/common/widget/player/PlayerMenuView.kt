/*
 * Vertical LinearLayout that inflates video_menu_view into itself when constructed and keeps no
 * reference to the binding, so the menu's child views are reached only through the view tree.
 */
package com.nortalio.file.core.common.widget.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.nortalio.file.core.common.databinding.VideoMenuViewBinding

/**
 * 播放菜单（video_menu_view）：倍速、画面比例、缩放、旋转、静音
 */
class PlayerMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // With attachToParent set to true, the inflated views become direct children of this
        // layout.
        VideoMenuViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
