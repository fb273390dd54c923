/*
 * Drives DragSelectTouchListener over a laid-out RecyclerView of ten rows and records every range
 * its select listener reports. Each touch is a synthetic MotionEvent whose y coordinate is the
 * middle of one chosen row, so each event maps to exactly one adapter position. A drag starts only
 * with startDragSelection. From then on only positions that change state are reported, and
 * ACTION_UP ends the drag.
 */
package com.nortalio.file.core.base.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DragSelectTouchListenerTest {

    /**
     * Row height in pixels, used by the adapter's layout params, the measured height and event(),
     * so positions and y coordinates agree.
     */
    private val itemHeight = 100

    @Test
    fun draggingReportsTheRangesThatJoinAndLeaveTheSelection() {
        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 10
            }
            // Measuring and laying out all ten rows at their full height, 1000 pixels, gives every
            // position a laid-out child under its y coordinate.
            measure(
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10 * itemHeight, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, 500, 10 * itemHeight)
        }
        val ranges = mutableListOf<Triple<Int, Int, Boolean>>()
        val listener = DragSelectTouchListener().withSelectListener { start, end, isSelected ->
            ranges += Triple(start, end, isSelected)
        }

        // A move before any long press is not intercepted.
        assertFalse("no drag before a long press", listener.onInterceptTouchEvent(recyclerView, event(MotionEvent.ACTION_MOVE, 2)))
        listener.startDragSelection(2)
        listener.onTouchEvent(recyclerView, event(MotionEvent.ACTION_MOVE, 5))
        listener.onTouchEvent(recyclerView, event(MotionEvent.ACTION_MOVE, 4))
        listener.onTouchEvent(recyclerView, event(MotionEvent.ACTION_MOVE, 0))
        listener.onTouchEvent(recyclerView, event(MotionEvent.ACTION_UP, 0))
        listener.onTouchEvent(recyclerView, event(MotionEvent.ACTION_MOVE, 9))

        // Trace: starting at 2 reports 2..2. Moving to 5 adds 3..5, and moving back to 4 releases
        // 5. Moving to 0 adds 0..1 above the anchor and releases 3..4. The move to 9 after
        // ACTION_UP adds nothing.
        assertEquals(
            listOf(
                Triple(2, 2, true),
                Triple(3, 5, true),
                Triple(5, 5, false),
                Triple(0, 1, true),
                Triple(3, 4, false)
            ),
            ranges
        )
    }

    private fun event(action: Int, position: Int): MotionEvent {
        val time = SystemClock.uptimeMillis()
        // y is position * 100 + 50, so position 4 gives 450, the centre of the fifth row; x 50
        // lies inside the 500-pixel width.
        return MotionEvent.obtain(time, time, action, 50f, position * itemHeight + itemHeight / 2f, 0)
    }
}
