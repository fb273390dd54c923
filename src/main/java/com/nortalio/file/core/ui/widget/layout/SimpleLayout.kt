/*
 * Stacks every child at the top-left corner inside the padding, with each child shifted only by
 * its own left and top margins, so later children draw over earlier ones. onMeasure sizes the
 * group to the largest child plus that child's margins plus padding, and onLayout then places
 * children at their measured sizes. Both methods cast each child's params to MarginLayoutParams,
 * which the three generateLayoutParams overrides and checkLayoutParams together guarantee.
 */
package com.nortalio.file.core.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

open class SimpleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false for non-margin params makes ViewGroup convert them through
     * generateLayoutParams(p), so the casts in onMeasure and onLayout do not fail.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    /**
     * Children added without params fill the parent in both directions.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Right and bottom margins are ignored here; they only count toward the group's own size in
     * onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cnt: Int = childCount
        for (i in 0 until cnt) {
            val child: View = getChildAt(i)
            val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            val real_l: Int = lp.leftMargin + this.paddingLeft
            val real_t: Int = lp.topMargin + this.paddingTop
            child.layout(
                real_l, real_t, real_l + child.measuredWidth,
                real_t + child.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val cnt: Int = childCount
        var maxWidth: Int = 0
        var maxHeight: Int = 0
        var flag_child_status: Int = 0
        for (i in 0 until cnt) {
            val child: View = getChildAt(i)
            if (child.visibility == GONE) continue
            // Zero used-space arguments let every child measure against the full spec, as if it
            // were alone.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            maxWidth = max(maxWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            maxHeight = max(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            flag_child_status = combineMeasuredStates(flag_child_status, child.measuredState)
        }
        maxWidth += paddingLeft + paddingRight
        maxHeight += paddingTop + paddingBottom
        maxWidth = Math.max(maxWidth, suggestedMinimumWidth)
        maxHeight = Math.max(maxHeight, suggestedMinimumHeight)
        // Example: child width 100 with margins 8 and 8 plus padding 10 and 10 gives 136; under an
        // AT_MOST 120 spec this resolves to 120 with the too-small state bit set.
        maxWidth = resolveSizeAndState(maxWidth, widthMeasureSpec, flag_child_status)
        // The combined child state is shifted into the height-state position before it is merged
        // with the height.
        maxHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, flag_child_status shl (MEASURED_HEIGHT_STATE_SHIFT))
        setMeasuredDimension(maxWidth, maxHeight)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }
}
