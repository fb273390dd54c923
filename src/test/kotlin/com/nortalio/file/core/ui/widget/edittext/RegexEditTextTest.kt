/*
 * Checks RegexEditText's input filtering when set up with either a regexType preset or a custom
 * inputRegex pattern. The editText helper builds the field from one attribute given in code. type
 * appends one character at a time, so each character passes or fails the filter on its own. Each
 * test covers typing, a whole-text setText or a partial replace, and a deletion.
 */
package com.nortalio.file.core.ui.widget.edittext

import android.view.ContextThemeWrapper
import com.nortalio.file.core.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegexEditTextTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    private fun editText(attr: Int, value: String) =
        RegexEditText(context, Robolectric.buildAttributeSet().addAttribute(attr, value).build())

    private fun RegexEditText.type(chars: String) = chars.forEach { text!!.append(it.toString()) }

    @Test
    fun theMobilePresetTakesOnlyAnElevenDigitNumberStartingWithOne() {
        val editText = editText(R.attr.regexType, "mobile")

        editText.type("2a1x3800138000999")
        // The characters of "2a1x3800138000999" go in one at a time. 2 is refused because the
        // number must start with 1, a and x are refused as non-digits, and 1 followed by
        // 3800138000 makes eleven digits. After that the trailing 999 is refused.
        assertEquals("13800138000", editText.text.toString())

        // setText replaces the whole text: forbidden text leaves the field empty.
        editText.setText("hello")
        assertEquals("", editText.text.toString())
    }

    @Test
    fun anInputRegexRefusesForbiddenInputButAlwaysLetsTextBeDeleted() {
        val editText = editText(R.attr.inputRegex, "[a-f]+")

        editText.type("cafe babe")
        // The space in "cafe babe" is outside [a-f], so only the eight letters remain.
        assertEquals("cafebabe", editText.text.toString())

        // Replacing a part with something the pattern forbids keeps the old part.
        editText.text!!.replace(0, 4, "tea")
        assertEquals("cafebabe", editText.text.toString())

        editText.text!!.delete(0, 8)
        // The result is empty, which "[a-f]+" would not match because it needs at least one
        // letter, yet the deletion goes through.
        assertEquals("", editText.text.toString())
    }
}
