/*
 * Each case opens a screen, shows a sheet through PopupManager or EditNameDialogHelper, and taps
 * through it with the DialogScreens helpers. Callback values are collected in lists, so the tests
 * check both what arrived and how many calls there were. The name sheets work in folders under the
 * app's files directory that folder() empties first.
 */
package com.nortalio.file.core.common.dialog

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.dialog.DialogScreens.idleUntil
import com.nortalio.file.core.common.dialog.DialogScreens.latestDialog
import com.nortalio.file.core.common.dialog.DialogScreens.openScreen
import com.nortalio.file.core.common.dialog.DialogScreens.pause
import com.nortalio.file.core.common.dialog.DialogScreens.tapInDialog
import com.nortalio.file.core.common.dialog.helper.EditNameDialogHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The bottom sheets hand the user's choice to the screen's callback, a cancelled sheet reports
 * nothing, and the name sheets refuse an empty name and never overwrite an existing file.
 */
@RunWith(RobolectricTestRunner::class)
class SheetsTest {

    /**
     * Deleting and recreating the folder keeps a leftover 照片 or b.txt from another run from
     * changing which name is chosen.
     */
    private fun folder(name: String): File =
        File(RuntimeEnvironment.getApplication().filesDir, name).apply {
            deleteRecursively()
            mkdirs()
        }

    /** Types [text] into the name sheet on screen and confirms it. */
    private fun AppCompatActivity.enterName(text: String) {
        // The name input is a fragment tagged "input" that appears after the previous tap; waiting
        // for it avoids looking up the field too early.
        idleUntil { supportFragmentManager.findFragmentByTag("input") != null }
        val input = latestDialog().findViewById<EditText>(R.id.etInputEditorContent)!!
        input.setText(text)
        tapInDialog(R.id.btnConfirm)
    }

    @Test
    fun theTransferSheetReportsTheChosenWayAndACancelledOneNothing() {
        openScreen()
        val options = mutableListOf<Int>()
        // pause runs the posted work that shows the sheet before it is tapped.
        PopupManager.menuTransfer { options += it }
        pause()
        tapInDialog(R.id.btnSendText)
        // The btnSendText choice arrives as option 1.
        assertEquals(listOf(1), options)

        PopupManager.menuTransfer { options += it }
        pause()
        // Cancelling reports nothing, so the list still holds only the first choice.
        latestDialog().cancel()
        pause()
        assertEquals(listOf(1), options)
    }

    @Test
    fun thePermissionSheetReportsConsentAndACancelledOneNothing() {
        val activity = openScreen()
        val answers = mutableListOf<Pair<Boolean, Int>>()
        PopupManager.showPermissionExplain(activity, 2) { agree, mode -> answers += agree to mode }
        pause()
        tapInDialog(R.id.btnAppIntroAgree)
        assertEquals(listOf(true to 2), answers)

        PopupManager.showPermissionExplain(activity, 2) { agree, mode -> answers += agree to mode }
        pause()
        latestDialog().cancel()
        pause()
        // The cancelled second sheet adds no answer.
        assertEquals(1, answers.size)
    }

    @Test
    fun theCreateSheetMakesAFolderAndNeverOverwritesOneOfTheSameName() {
        val activity = openScreen()
        val dir = folder("create")
        val results = mutableListOf<Boolean>()

        PopupManager.create(dir.path) { results += it }
        pause()
        tapInDialog(R.id.btnCreateFolder)
        // enterName waits for the input sheet that the folder button opens.
        activity.enterName("照片")
        idleUntil { results.size == 1 }
        assertTrue(File(dir, "照片").isDirectory)

        // keep.txt shows whether the existing folder is left untouched when the same name is
        // entered again.
        File(dir, "照片/keep.txt").writeText("k")
        PopupManager.create(dir.path) { results += it }
        pause()
        tapInDialog(R.id.btnCreateFolder)
        activity.enterName("照片")
        // The second create still reports true, but it makes 照片-1 instead of touching the existing
        // folder.
        idleUntil { results.size == 2 }
        assertEquals(listOf(true, true), results)
        assertTrue(File(dir, "照片-1").isDirectory)
        assertEquals("k", File(dir, "照片/keep.txt").readText())
    }

    @Test
    fun renamingOntoAnExistingNameKeepsThatFile() {
        val activity = openScreen()
        val dir = folder("rename")
        val source = File(dir, "a.txt").apply { writeText("a") }
        File(dir, "b.txt").writeText("b")
        val results = mutableListOf<Boolean>()

        // Entering b.txt while b.txt exists moves a.txt to b-1.txt and leaves b.txt as it was.
        PopupManager.reNameBottomDialog(activity, 0, source.path, false) { ok, _, _, _ -> results += ok }
        activity.enterName("b.txt")
        idleUntil { results.isNotEmpty() }

        assertEquals(listOf(true), results)
        assertFalse(source.exists())
        assertEquals("b", File(dir, "b.txt").readText())
        assertEquals("a", File(dir, "b-1.txt").readText())
    }

    @Test
    fun theNameSheetRefusesAnEmptyName() {
        openScreen()
        val names = mutableListOf<String>()
        // This sheet's field is etInputName, not the etInputEditorContent that enterName uses.
        EditNameDialogHelper.showEditTransferNameDialog(0, "设备名称", "请输入名称") { names += it }
        pause()
        val dialog = latestDialog()
        val input = dialog.findViewById<EditText>(R.id.etInputName)!!

        // Blank text is refused: nothing is reported and the dialog stays open.
        input.setText("   ")
        tapInDialog(R.id.btnConfirm)
        assertTrue(names.isEmpty())
        assertTrue(dialog.isShowing)

        // Surrounding spaces are trimmed, and an accepted name closes the dialog.
        input.setText(" 我的手机 ")
        tapInDialog(R.id.btnConfirm)
        assertEquals(listOf("我的手机"), names)
        assertFalse(dialog.isShowing)
    }
}
