/*
 * Checks ClearEditText's clear icon, which is the end compound drawable at index 2 of
 * compoundDrawablesRelative. shownEditText places the field at 600 by 120 pixels in a set-up
 * activity and lays it out, so touch coordinates map onto its real width. tap sends a press and
 * release at a given x, at y 60, which is the vertical middle. The tests require that the icon
 * appears only while the field is focused and holds text, and that only a tap on the icon empties
 * the field.
 */
package com.nortalio.file.core.ui.widget.edittext

import android.app.Activity
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClearEditTextTest {

    private fun shownEditText(): ClearEditText {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editText = ClearEditText(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light))
        // The view is added with the same 600 by 120 size that the measure and layout calls below
        // use, so the parent and the view agree on its bounds.
        activity.setContentView(FrameLayout(activity).apply { addView(editText, 600, 120) })
        editText.measure(
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY)
        )
        editText.layout(0, 0, 600, 120)
        return editText
    }

    private fun tap(view: View, x: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 60f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 60f, 0))
    }

    @Test
    fun theClearIconShowsOnlyWhileTheFocusedFieldHasText() {
        val editText = shownEditText()
        editText.setText("abc")
        // The field has text but no focus yet, so the icon is still absent.
        assertNull(editText.compoundDrawablesRelative[2])

        editText.requestFocus()
        assertNotNull(editText.compoundDrawablesRelative[2])

        editText.setText("")
        assertNull(editText.compoundDrawablesRelative[2])
    }

    @Test
    fun tappingTheClearIconEmptiesTheFieldAndTappingTheTextDoesNot() {
        val editText = shownEditText()
        editText.requestFocus()
        editText.setText("secret.zip")
        // Layout runs again now that focus and text have brought the icon in, before the taps are
        // measured against its place.
        editText.layout(0, 0, 600, 120)

        // x 20 is near the start edge, on the text and away from the icon, so the text survives.
        tap(editText, 20f)
        assertEquals("secret.zip", editText.text.toString())

        // This point lies 5 pixels inside the right padding edge, where the end drawable is drawn.
        // Clearing the text also removes the icon.
        tap(editText, 600f - editText.paddingRight - 5f)
        assertEquals("", editText.text.toString())
        assertNull(editText.compoundDrawablesRelative[2])
    }
}
