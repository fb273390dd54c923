/*
 * Spaces and optionally draws lines between the cells of a RecyclerView grid. getItemOffsets
 * reserves spacing plus line thickness per cell, split across columns so every column keeps the
 * same width. onDraw paints lines into that reserved space. The setters return the decoration for
 * chaining and should be called before it is added, since nothing here invalidates the list.
 */
package com.nortalio.file.core.common.widget.decorator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid of spanCount columns: spacing pixels plus the line
 * thickness between neighbours, and around the outside too when includeEdge. With a line thickness
 * set, a line of the line colour is drawn in the gap right of and below each cell.
 */
class GridDividerItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    /** Gaps of 8dp, outer edges included. */
    constructor(context: Context, spanCount: Int) :
            this(spanCount, (8 * context.resources.displayMetrics.density).toInt(), true)

    /**
     * Zero means no lines are drawn and the gap is the spacing alone.
     */
    private var lineThickness = 0
    private val linePaint = Paint().apply { style = Paint.Style.FILL }

    fun setLineThickness(thickness: Int): GridDividerItemDecoration {
        lineThickness = thickness
        return this
    }

    fun setLineColor(color: Int): GridDividerItemDecoration {
        linePaint.color = color
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val gap = spacing + lineThickness
        val column = position % spanCount
        if (includeEdge) {
            // Example with gap 12 and spanCount 3: columns get left/right 12/4, 8/8 and 4/12, so
            // every cell loses 16 and all outer edges stay 12.
            outRect.left = gap - column * gap / spanCount
            outRect.right = (column + 1) * gap / spanCount
            if (position < spanCount) outRect.top = gap
            outRect.bottom = gap
        } else {
            // Without edges, the same gap of 12 over 3 columns gives 0/8, 4/4 and 8/0, so only the
            // inner gaps are 12 and each cell loses 8.
            outRect.left = column * gap / spanCount
            outRect.right = gap - (column + 1) * gap / spanCount
            if (position >= spanCount) outRect.top = gap
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (lineThickness <= 0) return
        // Only attached children are visited, so lines are drawn just for cells currently laid
        // out.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val left = child.left.toFloat()
            val top = child.top.toFloat()
            val right = child.right.toFloat()
            val bottom = child.bottom.toFloat()
            val thickness = lineThickness.toFloat()
            // Right of every cell but the last column, below every cell.
            if ((position + 1) % spanCount != 0) {
                canvas.drawRect(right, top, right + thickness, bottom + thickness, linePaint)
            }
            canvas.drawRect(left, bottom, right, bottom + thickness, linePaint)
        }
    }
}
