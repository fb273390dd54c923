/*
 * Base class for the fragment that OpenImageActivity lays over the viewer. It keeps lists of click
 * and page-change callbacks that the activity invokes, and it offers empty hooks that the
 * activity's drag-to-close handling calls at start, during the move and on close. close() starts
 * OpenImageActivity's shrink-back exit at full size, or simply finishes any other host activity.
 */
package com.nortalio.file.core.image

import androidx.fragment.app.Fragment
import com.nortalio.file.core.image.beans.OpenImageUrl

/**
 * 盖在大图预览上面的一层的基类：接收点击、翻页、拖动缩放和拖动关闭
 */
open class BaseInnerFragment : Fragment() {

    /**
     * OpenImageActivity calls every entry in the order added and passes this fragment as the first
     * argument. Entries are never removed, so adding the same lambda twice calls it twice.
     */
    internal val onItemClickListeners =
        mutableListOf<(BaseInnerFragment, OpenImageUrl, Int) -> Unit>()
    internal val onSelectMediaListeners = mutableListOf<(OpenImageUrl, Int) -> Unit>()

    /**
     * 点击图片
     */
    fun addOnItemClickListener(listener: (BaseInnerFragment, OpenImageUrl, Int) -> Unit) {
        onItemClickListeners.add(listener)
    }

    /**
     * 切换到另一张图片
     */
    fun addOnSelectMediaListener(listener: (OpenImageUrl, Int) -> Unit) {
        onSelectMediaListeners.add(listener)
    }

    /**
     * 开始拖动第 position 张图片
     */
    open fun onTouchStart(position: Int) {}

    /**
     * 拖动中，scale 为图片当前的缩放（1 为原大小）
     */
    open fun onTouchScale(f: Float) {}

    /**
     * 拖动到位后松手，预览随即关闭
     */
    open fun onTouchClose(f: Float) {}

    /**
     * 关闭预览
     */
    open fun close() {
        val activity = activity
        if (activity is OpenImageActivity) {
            // A scale of 1 makes the picture shrink back from its full, undragged size.
            activity.setExitScale(1f)
        } else {
            activity?.finish()
        }
    }
}
