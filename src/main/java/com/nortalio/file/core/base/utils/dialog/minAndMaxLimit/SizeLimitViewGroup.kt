/*
 * Measures like a normal FrameLayout, except that the size passed down is first capped: width at
 * maxWidth when that is non-zero, otherwise height at maxHeight when that is non-zero, so zero
 * means no limit and the two caps never apply together. getFirstChild returns the child at index 0
 * and keeps it once found.
 */
package com.nortalio.file.core.base.utils.dialog.minAndMaxLimit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class SizeLimitViewGroup @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), MinAndMaxLimit {

    override var maxWidth = 0
    override var maxHeight = 0
    private var firstChildView: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        val widthMode = MeasureSpec.getMode(widthSpec)
        var widthSize = MeasureSpec.getSize(widthSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        var heightSize = MeasureSpec.getSize(heightSpec)
        // 设置了最大宽度时只限制宽度，否则才限制高度
        if (maxWidth != 0) {
            if (widthSize > maxWidth) {
                widthSize = maxWidth
            }
        } else {
            if (maxHeight != 0) {
                if (heightSize > maxHeight) {
                    heightSize = maxHeight
                }
            }
        }
        // The original mode is kept and only the size shrinks, e.g. AT_MOST 1200 with maxWidth 800
        // becomes AT_MOST 800; a size already under the cap, such as 0 under UNSPECIFIED, passes
        // through unchanged.
        widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        super.onMeasure(widthSpec, heightSpec)
    }

    override fun getFirstChild(): View? {
        // While the layout has no children the lookup yields null and is retried on the next call;
        // once a child is stored, later removal or reordering of children is not reflected.
        if (firstChildView == null) {
            firstChildView = getChildAt(0)
        }
        return firstChildView
    }
}
