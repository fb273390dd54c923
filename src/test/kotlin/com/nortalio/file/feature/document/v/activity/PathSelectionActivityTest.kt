package com.nortalio.file.feature.document.v.activity

import android.content.Intent
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.openDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The move-destination picker (PathSelectionActivity) as DocumentActivity's "移动到" opens it.
 */
@RunWith(RobolectricTestRunner::class)
class PathSelectionActivityTest {

    private fun openPicker(paths: List<String>, folder: File): PathSelectionActivity {
        val intent = Intent(BaseApplication.appContext, PathSelectionActivity::class.java)
            .putExtra("key_move_folder_mode", 1)
            .putExtra("key_move_path_uri_mode", 0)
            .putExtra("key_select_mode", 0)
            .putExtra("key_back_folder", folder.path)
            .putExtra("key_select_current_folder", folder.path)
            .putExtra("key_jump_select_uri", "")
            .putStringArrayListExtra("key_select_path_list", ArrayList(paths))
        DocumentScreens.bindRouter()
        return Robolectric.buildActivity(PathSelectionActivity::class.java, intent).setup().get()
    }

    @Test
    fun confirmingMovesIntoThePickedFolderRefreshesTheListAndClosesThePicker() {
        val source = DocumentScreens.folder("pick-src")
        val moved = File(source, "m.txt").apply { writeText("m") }
        val target = DocumentScreens.folder("pick-dst")
        val document = openDocument(source)
        idleUntil { document.names() == listOf("m.txt") }

        val picker = openPicker(listOf(moved.path), target)
        assertEquals("移动(1)", picker.mBinding.btnRightOperate.text.toString())
        picker.mBinding.btnRightOperate.performClick()

        idleUntil { picker.isFinishing }
        assertFalse(moved.exists())
        assertEquals("m", File(target, "m.txt").readText())
        // The refresh event relists the screen the move started from.
        idleUntil { document.names().isEmpty() }
    }

    @Test
    fun aFolderIsNotMovedIntoItsOwnSubFolder() {
        val source = DocumentScreens.folder("pick-self")
        val folder = File(source, "a").apply { mkdir() }
        File(folder, "keep.txt").writeText("k")
        val inner = File(folder, "inner").apply { mkdir() }

        val picker = openPicker(listOf(folder.path), inner)
        picker.mBinding.btnRightOperate.performClick()

        idleUntil { picker.isFinishing }
        assertTrue(File(folder, "keep.txt").isFile)
        assertFalse(File(inner, "a").exists())
    }

    @Test
    fun aNameTakenInTheTargetIsNotOverwritten() {
        val source = DocumentScreens.folder("pick-clash-src")
        val moved = File(source, "same.txt").apply { writeText("new") }
        val target = DocumentScreens.folder("pick-clash-dst")
        File(target, "same.txt").writeText("old")

        val picker = openPicker(listOf(moved.path), target)
        picker.mBinding.btnRightOperate.performClick()

        idleUntil { picker.isFinishing }
        assertEquals("old", File(target, "same.txt").readText())
        assertTrue(moved.exists())
    }
}
