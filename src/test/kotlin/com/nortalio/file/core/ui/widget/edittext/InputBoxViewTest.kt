/*
 * Checks InputBoxView set up with the input_length attribute at 8. eightBoxes builds such a view
 * from an attribute set made in code, and the tests feed it characters through its Editable or
 * through setText. Only digits are accepted, input stops at eight of them, and clearContent
 * empties the field. A doAfterTextChanged watcher sees every accepted change and sees the whole
 * code as one string.
 */
package com.nortalio.file.core.ui.widget.edittext

import android.view.ContextThemeWrapper
import androidx.core.widget.doAfterTextChanged
import com.nortalio.file.core.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InputBoxViewTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    private fun eightBoxes() = InputBoxView(
        context, Robolectric.buildAttributeSet().addAttribute(R.attr.input_length, "8").build()
    )

    @Test
    fun typedDigitsFillTheBoxesUpToTheirNumberAndTheWatcherSeesTheWholeCode() {
        val inputBox = eightBoxes()
        val seen = mutableListOf<String>()
        // The watcher records the full text after each change, so seen shows both the final code
        // and how many changes were accepted.
        inputBox.doAfterTextChanged { seen += it.toString() }

        "123456789".forEach { inputBox.text!!.append(it.toString()) }

        // Nine digits are typed and only eight are kept, so the ninth is refused.
        assertEquals("12345678", inputBox.text.toString())
        assertEquals("12345678", seen.last())
        // Only eight changes reach the watcher, so the refused ninth digit does not count as a
        // change.
        assertEquals(8, seen.size)
    }

    @Test
    fun onlyDigitsGoIn() {
        val inputBox = eightBoxes()

        inputBox.text!!.append("4a-2 7")
        // From "4a-2 7" the letter, dash and space are dropped and the order of the digits is
        // kept, which leaves 427.
        assertEquals("427", inputBox.text.toString())

        // A pasted code is cut to the number of boxes.
        inputBox.setText("87654321 0")
        // The space is dropped and the code stops after eight digits, so the trailing 0 never gets
        // in.
        assertEquals("87654321", inputBox.text.toString())
    }

    @Test
    fun clearContentEmptiesEveryBox() {
        val inputBox = eightBoxes()
        inputBox.setText("12345678")

        inputBox.clearContent()
        assertEquals("", inputBox.text.toString())
    }
}
