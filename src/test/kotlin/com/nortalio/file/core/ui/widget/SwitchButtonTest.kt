/*
 * Checks SwitchButton's checked state and its change listener under Robolectric, with no layout
 * and no touches. performClick flips the state and reports it. Setting isChecked reports only when
 * the value actually changes, and nothing is reported while the listener is null. The sb_checked
 * attribute sets the starting state, and a switch built without that attribute starts off.
 */
package com.nortalio.file.core.ui.widget

import android.view.ContextThemeWrapper
import com.nortalio.file.core.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwitchButtonTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    @Test
    fun aClickFlipsTheSwitchAndReportsTheNewState() {
        val switch = SwitchButton(context)
        val reported = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { view, isChecked ->
            assertTrue(view === switch)
            reported += isChecked
        }

        // performClick runs the click at once, so the state can be read without driving the
        // looper.
        switch.performClick()
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(listOf(true, false), reported)
    }

    @Test
    fun settingTheStateReportsOnlyRealChangesAndNotWithoutAListener() {
        val switch = SwitchButton(context)
        val reported = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { _, isChecked -> reported += isChecked }

        switch.isChecked = true
        // The second assignment repeats true, so the listener fires once and not twice.
        switch.isChecked = true
        assertEquals(listOf(true), reported)

        // Screens detach the listener before restoring a saved state.
        switch.setOnCheckedChangeListener(null)
        // The change from true to false still happens, but with the listener cleared the list
        // keeps only the earlier true.
        switch.isChecked = false
        assertFalse(switch.isChecked)
        assertEquals(listOf(true), reported)
    }

    @Test
    fun sbCheckedStartsTheSwitchOn() {
        // The attribute set is built in code, so this checks how the constructor reads sb_checked
        // without needing a layout file.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.sb_checked, "true").build()
        assertTrue(SwitchButton(context, attrs).isChecked)
        assertFalse(SwitchButton(context).isChecked)
    }
}
