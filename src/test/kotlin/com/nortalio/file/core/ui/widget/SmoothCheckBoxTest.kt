/*
 * Checks SmoothCheckBox under Robolectric through real touches and through direct state setting.
 * laidOut attaches a box to a set-up activity and gives it 60 by 60 pixel bounds; tap then presses
 * and releases at the centre and drains the main looper, so a click runs as it would on a device.
 * The tests require that taps toggle the box and report each change, that setChecked reports only
 * real changes and only to a listener attached at the time, and that a disabled box ignores
 * touches.
 */
package com.nortalio.file.core.ui.widget

import android.app.Activity
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SmoothCheckBoxTest {

    /**
     * Wrapping the application in an AppCompat light theme lets the widget resolve its theme
     * attributes even when it is built outside an activity.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    // Attached to a shown activity, so a tap's click runs.
    private fun laidOut(checkBox: SmoothCheckBox) = checkBox.apply {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(this)
        // Exact 60-pixel specs plus the matching layout give the view real bounds, so the (30, 30)
        // touch in tap lands inside it.
        measure(
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 60, 60)
    }

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 30f, 30f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 30f, 30f, 0))
        // A click that comes from a release may be posted to the main looper instead of running at
        // once, so the looper is drained to make the toggle happen before the asserts read it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aTapTogglesTheBoxAndReportsTheNewState() {
        val checkBox = laidOut(SmoothCheckBox(context))
        val reported = mutableListOf<Boolean>()
        checkBox.setOnCheckedChangeListener { box, isChecked ->
            assertTrue(box === checkBox)
            reported += isChecked
        }

        tap(checkBox)
        assertTrue(checkBox.isChecked)
        tap(checkBox)
        assertFalse(checkBox.isChecked)
        // Two taps give exactly two reports, true and then false, in tap order.
        assertEquals(listOf(true, false), reported)
    }

    @Test
    fun setCheckedKeepsTheStateAndReportsOnlyToAnAttachedListener() {
        val checkBox = SmoothCheckBox(context)
        val reported = mutableListOf<Boolean>()

        // Adapters bind a row this way: listener off, state restored, listener on.
        checkBox.setOnCheckedChangeListener(null)
        // No listener is attached when this change from false to true happens, and attaching one
        // afterwards does not replay it, so the list stays empty.
        checkBox.setChecked(true)
        checkBox.setOnCheckedChangeListener { _, isChecked -> reported += isChecked }
        assertTrue(checkBox.isChecked)
        assertEquals(emptyList<Boolean>(), reported)

        // The box is already checked, so this call changes nothing and reports nothing; only the
        // switch to false on the next line reaches the list.
        checkBox.setChecked(true)
        checkBox.isChecked = false
        assertFalse(checkBox.isChecked)
        assertEquals(listOf(false), reported)
    }

    @Test
    fun aDisabledBoxIgnoresTaps() {
        val checkBox = laidOut(SmoothCheckBox(context))
        checkBox.isEnabled = false

        tap(checkBox)
        assertFalse(checkBox.isChecked)
    }
}
