/*
 * Turns finger moves over a RecyclerView into range-selection events once startDragSelection arms
 * it. While it is active, onInterceptTouchEvent claims the gesture so that onTouchEvent receives
 * the moves. Each move maps the item under the finger to an adapter position. updateRange then
 * compares the span from initialPosition with the last reported span and emits only the edges that
 * were added or removed. Lifting or cancelling calls reset, which disarms the listener until the
 * next startDragSelection.
 */
package com.nortalio.file.core.base.widget.recyclerview.drag

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag selection in a RecyclerView: after startDragSelection(position), moving the finger over
 * the list reports each range of positions that joins the selection (isSelected true) or leaves
 * it again (false) to the select listener, until the finger is lifted.
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    private var selectListener: ((start: Int, end: Int, isSelected: Boolean) -> Unit)? = null
    private var isActive = false
    private var initialPosition = RecyclerView.NO_POSITION
    /**
     * lastStart..lastEnd is the inclusive span already reported as selected, and it always
     * contains initialPosition while active.
     */
    private var lastStart = RecyclerView.NO_POSITION
    private var lastEnd = RecyclerView.NO_POSITION

    fun withSelectListener(listener: (start: Int, end: Int, isSelected: Boolean) -> Unit): DragSelectTouchListener {
        selectListener = listener
        return this
    }

    /** Starts a drag selection at [position], which is selected at once. */
    fun startDragSelection(position: Int) {
        isActive = true
        initialPosition = position
        lastStart = position
        lastEnd = position
        selectListener?.invoke(position, position, true)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returning true takes the rest of the gesture away from scrolling and child views while a
        // drag selection is armed.
        if (!isActive || rv.adapter?.itemCount == 0) return false
        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
            reset()
            return false
        }
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!isActive) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) updateRange(position)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> reset()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun updateRange(position: Int) {
        val start = minOf(initialPosition, position)
        val end = maxOf(initialPosition, position)
        // Example: a drag started at 5 with the finger at 8 gives 5..8, and moving back to 6
        // reports 7..8 as false. From 5..8, moving to 3 gives start 3 and end 5, so 3..4 is
        // reported true and 6..8 false.
        if (start == lastStart && end == lastEnd) return
        val listener = selectListener
        if (listener != null) {
            if (start < lastStart) listener(start, lastStart - 1, true)
            if (start > lastStart) listener(lastStart, start - 1, false)
            if (end > lastEnd) listener(lastEnd + 1, end, true)
            if (end < lastEnd) listener(end + 1, lastEnd, false)
        }
        lastStart = start
        lastEnd = end
    }

    private fun reset() {
        isActive = false
        initialPosition = RecyclerView.NO_POSITION
        lastStart = RecyclerView.NO_POSITION
        lastEnd = RecyclerView.NO_POSITION
    }
}
