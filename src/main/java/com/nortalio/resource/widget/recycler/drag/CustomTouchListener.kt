/*
 * Turns taps and long presses on a RecyclerView into adapter positions passed to two callbacks.
 * Every touch event goes to a GestureDetector from onInterceptTouchEvent. That method never claims
 * the event, so scrolling and the items' own touch handling carry on as usual.
 */
package com.nortalio.resource.widget.recycler.drag

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap and a long press on a RecyclerView's item by its adapter position.
 */
class CustomTouchListener(
    private val recyclerView: RecyclerView,
    private val onItemClick: (Int) -> Unit,
    private val onItemLongClick: (Int) -> Unit
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            positionAt(e)?.let(onItemClick)
            // Returning true only tells the detector the tap was handled; it does not stop the
            // RecyclerView from getting the event.
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            positionAt(e)?.let(onItemLongClick)
        }
    })

    private fun positionAt(e: MotionEvent): Int? {
        // A touch on empty space or between items gives null, so no callback runs.
        val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        // NO_POSITION, as for an item that is being removed, becomes null.
        return recyclerView.getChildAdapterPosition(child).takeIf { it != RecyclerView.NO_POSITION }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
