/*
 * Shared helpers for the dialog and popup tests. openScreen initialises the store, resets the
 * click throttle and pushes a themed activity onto ActivityManager2's stack. The other helpers
 * find the popup or dialog shown last through Robolectric's shadows and click on it. Every tap is
 * followed by pause, so the next tap falls outside the double-tap interval and work posted to the
 * main looper runs before the test checks results.
 */
package com.nortalio.file.core.common.dialog

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * A screen that opens the app's popups and sheets, and taps on them the way a user does.
 */
internal object DialogScreens {

    fun openScreen(): AppCompatActivity {
        MMKVUtil.getInstance().init(RuntimeEnvironment.getApplication())
        // Resetting the shared lastClickTime to zero lets the first tap through, whatever an
        // earlier test left in it.
        com.nortalio.file.core.base.ext.lastClickTime = 0L
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity's views are created with it.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        ActivityManager2.getInstance().push(activity)
        return activity
    }

    /**
     * Delegates to DocumentScreens.idleUntil, giving up after ten seconds by default.
     */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        DocumentScreens.idleUntil(timeoutMs, condition = condition)

    /** Lets the anti double-tap interval pass before the next tap. */
    fun pause() {
        com.nortalio.file.core.base.ext.lastClickTime = 0L
        // Advancing the clock by a second and idling the main looper runs everything posted or
        // delayed up to then.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun latestPopup(): PopupWindow =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.also { assertNotNull("no popup shown", it) }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertNotNull("no dialog shown", it) }

    /** Taps the row or button whose text is [label] in the popup shown last. */
    fun tapInPopup(label: String) {
        val content = latestPopup().contentView
        // The content is measured and laid out within at most 1080 by 4000 pixels, so its children
        // have real sizes before the click.
        content.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)
        )
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        // The click goes to the nearest clickable ancestor, because the matching text may be plain
        // text inside a clickable row.
        clickable(findByText(content, label) ?: throw AssertionError("no \"$label\" in the popup")).performClick()
        pause()
    }

    fun tapInDialog(id: Int) {
        latestDialog().findViewById<View>(id)!!.performClick()
        pause()
    }

    /**
     * Depth-first search that returns the first TextView whose text equals label exactly, or null.
     */
    private fun findByText(view: View, label: String): View? {
        if (view is TextView && view.text?.toString() == label) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findByText(view.getChildAt(i), label)?.let { return it }
            }
        }
        return null
    }

    private fun clickable(view: View): View {
        var current: View = view
        // Walks up from the text. A direct child of a RecyclerView is returned as the row even
        // when it is not clickable. Reaching a parent that is not a View returns the text itself.
        // For example, a TextView inside a list item gives back the item.
        while (!current.isClickable || current.parent is RecyclerView) {
            if (current.parent is RecyclerView) return current
            current = current.parent as? View ?: return view
        }
        return current
    }
}
