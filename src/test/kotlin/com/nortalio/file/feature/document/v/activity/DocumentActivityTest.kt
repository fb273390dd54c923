/*
 * Drives DocumentActivity under Robolectric against real files in folders made by DocumentScreens.
 * It checks listing order, navigation intents, opening by file type, creating files and folders,
 * the row and bottom-bar menus, sorting and style switches, sharing, and saving a picture to
 * MediaStore. Each test writes its files, opens the screen on the folder, then waits with
 * idleUntil until the shown names match, because the list fills in after setup. Started activities
 * are read one by one from the application shadow's queue. Popup and dialog taps go through the
 * DocumentScreens helpers by visible text or by view id.
 */
package com.nortalio.file.feature.document.v.activity

import android.content.ContentUris
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.latestDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.longPressRow
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.openDocument
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapRow
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapTitleRight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The document screen (DocumentActivity) on real files in Robolectric's storage.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentActivityTest {

    /**
     * Takes the next recorded started intent off the shadow's queue, or null when none is queued.
     * When a test taps several rows, each call therefore returns the intent of the next tap in
     * order.
     */
    private fun nextStarted(): Intent? = shadowOf(BaseApplication.application).nextStartedActivity

    @Test
    fun browseListsFoldersThenFilesAndStopsTheSpinner() {
        val dir = DocumentScreens.folder("browse")
        File(dir, "b.txt").writeText("b")
        File(dir, "a").mkdir()
        File(dir, "c.txt").writeText("c")

        val activity = openDocument(dir)
        // Asserting right after setup could see an empty list. The wait for all three names covers
        // the asynchronous load.
        idleUntil { activity.names().size == 3 }

        // b.txt was written before the folder a, yet a comes first. The screen's ordering, not
        // creation order, decides: the folder, then the files by name.
        assertEquals(listOf("a", "b.txt", "c.txt"), activity.names())
        assertFalse(activity.mBinding.swipeRefresh.isRefreshing)
    }

    @Test
    fun tappingAFolderOpensItOnANewScreen() {
        val dir = DocumentScreens.folder("enter")
        val sub = File(dir, "sub").apply { mkdir() }
        val activity = openDocument(dir)
        idleUntil { activity.names() == listOf("sub") }

        activity.tapRow("sub")

        val started = nextStarted()!!
        assertEquals(DocumentActivity::class.java.name, started.component?.className)
        // A plain folder is handed over by path alone, and the next line expects no uri extra at
        // all.
        assertEquals(sub.path, started.getStringExtra("key_jump_select_path"))
        assertNull(started.getStringExtra("key_jump_select_uri"))
    }

    @Test
    fun androidDataOpensWithTheGrantedFolderUri() {
        // Android/data is built under Robolectric's external storage so the screen lists data as a
        // child of Android.
        val androidDir = File(Environment.getExternalStorageDirectory(), "Android").apply { mkdirs() }
        File(androidDir, "data").mkdirs()
        val granted = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"
        // The stored tree uri is the grant that the next screen must receive when it opens
        // Android/data.
        MMKVUtil.getInstance().encode("key_authorize_external_storage", granted)
        try {
            val activity = openDocument(androidDir)
            idleUntil { "data" in activity.names() }

            activity.tapRow("data")

            val started = nextStarted()!!
            assertEquals(File(androidDir, "data").path, started.getStringExtra("key_jump_select_path"))
            // The folder's uri is the grant, never the text "null".
            assertEquals(granted, started.getStringExtra("key_jump_select_uri"))
        } finally {
            // Runs in finally so the grant does not outlive this test, even when an assertion
            // fails.
            MMKVUtil.getInstance().encode("key_authorize_external_storage", "")
        }
    }

    @Test
    fun filesOpenByTheirType() {
        val dir = DocumentScreens.folder("open")
        val note = File(dir, "note.txt").apply { writeText("hello") }
        val clip = File(dir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        val doc = File(dir, "doc.pdf").apply { writeBytes(ByteArray(16)) }
        File(dir, "pack.zip").writeBytes(ByteArray(16))
        File(dir, "pic.png").writeBytes(ByteArray(16))
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 5 }

        activity.tapRow("pic.png")
        // Only the target class is checked for pictures. No path extra is asserted.
        assertEquals("com.nortalio.file.core.image.OpenImageActivity", nextStarted()!!.component?.className)

        activity.tapRow("note.txt")
        nextStarted()!!.let {
            assertEquals("com.nortalio.file.core.common.v.app.OpenTextActivity", it.component?.className)
            assertEquals(note.path, it.getStringExtra("key_open_txt_path"))
        }

        activity.tapRow("clip.mp4")
        nextStarted()!!.let {
            assertEquals("com.nortalio.file.core.common.v.app.VideoPlayerActivity", it.component?.className)
            assertEquals(clip.path, it.getStringExtra("key_video_path"))
        }

        activity.tapRow("doc.pdf")
        nextStarted()!!.let { started ->
            val view = if (started.action == Intent.ACTION_CHOOSER) {
                @Suppress("DEPRECATION")
                started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            } else started
            assertEquals(Intent.ACTION_VIEW, view.action)
            // Only the ending of the uri is checked, so any scheme passes as long as it ends with
            // doc.pdf.
            assertTrue(view.data.toString().endsWith(doc.name))
        }

        // An archive opens the extract sheet.
        activity.tapRow("pack.zip")
        // An archive starts no activity; instead the latest dialog must be showing.
        assertTrue(latestDialog().isShowing)
        // Non-null and shown: the sheet must contain the unzip button, and that button must be
        // visible.
        assertTrue(latestDialog().findViewById<android.view.View>(R.id.btnUnzip)!!.isShown)
    }

    @Test
    fun newTextFileAndNewFolderFromTheTitleMenu() {
        val dir = DocumentScreens.folder("create")
        val activity = openDocument(dir)

        // The title's right button opens the menu. 新建 then leads to a sheet whose btnCreateFile
        // makes the text file.
        activity.tapTitleRight()
        tapInPopup("新建")
        tapInDialog(R.id.btnCreateFile)
        idleUntil { activity.names() == listOf("新建文本.txt") }
        // The new file is not empty. It holds this fixed text.
        assertEquals("欢迎使用示例应用", File(dir, "新建文本.txt").readText())

        // A second one does not overwrite the first.
        activity.tapTitleRight()
        tapInPopup("新建")
        tapInDialog(R.id.btnCreateFile)
        idleUntil { activity.names().size == 2 }
        // The clash is resolved by adding -1 before the extension, giving 新建文本-1.txt.
        assertTrue(File(dir, "新建文本-1.txt").isFile)

        activity.tapTitleRight()
        tapInPopup("新建")
        tapInDialog(R.id.btnCreateFolder)
        // The folder name is typed into the input dialog before confirming, so confirm reads the
        // text as it stands.
        latestDialog().findViewById<EditText>(R.id.etInputEditorContent)!!.setText("docs")
        tapInDialog(R.id.btnConfirm)
        idleUntil { "docs" in activity.names() }
        assertTrue(File(dir, "docs").isDirectory)
    }

    @Test
    fun renameDeleteAndDuplicateFromTheRowMenu() {
        val dir = DocumentScreens.folder("edit")
        File(dir, "a.txt").writeText("a")
        File(dir, "c.txt").writeText("c")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 2 }

        activity.longPressRow("a.txt")
        tapInPopup("重命名")
        latestDialog().findViewById<EditText>(R.id.etInputEditorContent)!!.setText("b.txt")
        tapInDialog(R.id.btnConfirm)
        // After renaming, b.txt sorts before c.txt and still holds a's content, so this was a
        // rename, not a new file.
        idleUntil { activity.names() == listOf("b.txt", "c.txt") }
        assertEquals("a", File(dir, "b.txt").readText())

        activity.longPressRow("c.txt")
        tapInPopup("复制")
        idleUntil { activity.names().size == 3 }
        // The duplicate follows the same suffix rule: c.txt becomes c-1.txt with identical
        // content.
        assertEquals("c", File(dir, "c-1.txt").readText())

        activity.longPressRow("b.txt")
        tapInPopup("删除")
        // Deleting needs the confirm button, so the file is gone only after confirmation.
        tapInDialog(R.id.btnConfirm)
        idleUntil { "b.txt" !in activity.names() }
        assertFalse(File(dir, "b.txt").exists())
    }

    @Test
    fun multiSelectThenDeleteFromTheBottomBar() {
        val dir = DocumentScreens.folder("multi")
        File(dir, "one.txt").writeText("1")
        File(dir, "two.txt").writeText("2")
        File(dir, "keep.txt").writeText("k")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 3 }

        activity.tapTitleRight()
        // 选择 switches the screen to multi-select, where the next row taps select files instead of
        // opening them.
        tapInPopup("选择")
        activity.tapRow("one.txt")
        activity.tapRow("two.txt")
        // With rows selected, 删除 is found among the bottom-bar actions and again needs
        // confirmation.
        tapInPopup("删除")
        tapInDialog(R.id.btnConfirm)

        // Only the unselected file is left, which shows that exactly the two tapped rows were
        // deleted.
        idleUntil { activity.names() == listOf("keep.txt") }
        assertFalse(File(dir, "one.txt").exists())
        assertFalse(File(dir, "two.txt").exists())
    }

    @Test
    fun theMoreMenuOfTheBottomBarCopiesWhenCopyIsChosen() {
        val dir = DocumentScreens.folder("more")
        File(dir, "x.txt").writeText("x")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 1 }

        activity.tapTitleRight()
        tapInPopup("选择")
        activity.tapRow("x.txt")
        tapInPopup("更多")
        // 复制 is reached through the 更多 menu, and the copy uses the -1 suffix rule.
        tapInPopup("复制")

        idleUntil { activity.names().size == 2 }
        assertEquals("x", File(dir, "x-1.txt").readText())
    }

    @Test
    fun moveHandsTheSelectionToThePathPicker() {
        val dir = DocumentScreens.folder("move")
        val file = File(dir, "m.txt").apply { writeText("m") }
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 1 }

        activity.longPressRow("m.txt")
        tapInPopup("移动到")

        val started = nextStarted()!!
        assertEquals(PathSelectionActivity::class.java.name, started.component?.className)
        // The picker gets the selected paths as a list. Here the list holds the single
        // long-pressed file.
        assertEquals(arrayListOf(file.path), started.getStringArrayListExtra("key_select_path_list"))
        // Mode 0 is the value this test expects for a move. The fallback of -1 catches a missing
        // extra.
        assertEquals(0, started.getIntExtra("key_select_mode", -1))
        assertEquals(dir.path, started.getStringExtra("key_select_current_folder"))
    }

    @Test
    fun theChosenSortOrderIsApplied() {
        val dir = DocumentScreens.folder("sort")
        File(dir, "a.bin").writeBytes(ByteArray(30))
        File(dir, "b.bin").writeBytes(ByteArray(10))
        File(dir, "c.bin").writeBytes(ByteArray(20))
        val activity = openDocument(dir)
        // With sizes 30, 10 and 20 bytes, the first listing still goes by name.
        idleUntil { activity.names() == listOf("a.bin", "b.bin", "c.bin") }

        activity.tapTitleRight()
        tapInPopup("样式")
        tapInDialog("大小")
        // Sorting by size ascending gives 10, 20, 30 bytes: b.bin, c.bin, a.bin.
        idleUntil { activity.names() == listOf("b.bin", "c.bin", "a.bin") }

        // The lifting switch turns the order round.
        tapInDialog(R.id.btnLiftingMode)
        // The lifting switch reverses the same size order to 30, 20, 10 bytes.
        idleUntil { activity.names() == listOf("a.bin", "c.bin", "b.bin") }

        // The style switch turns the grid into a list and back.
        assertTrue(activity.mBinding.rvDocumentDetail.layoutManager is GridLayoutManager)
        tapInDialog(R.id.btnStyleMode)
        assertFalse(activity.mBinding.rvDocumentDetail.layoutManager is GridLayoutManager)
        tapInDialog(R.id.btnStyleMode)
        assertTrue(activity.mBinding.rvDocumentDetail.layoutManager is GridLayoutManager)
        // each switch swaps the divider rather than adding one
        assertEquals(1, activity.mBinding.rvDocumentDetail.itemDecorationCount)
    }

    @Test
    fun shareHandsTheFileToAnotherApp() {
        val dir = DocumentScreens.folder("share")
        File(dir, "s.txt").writeText("s")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 1 }

        activity.longPressRow("s.txt")
        tapInPopup("共享")

        val started = nextStarted()!!
        // As with the pdf, the share may be wrapped in a chooser, so the inner intent is checked
        // for ACTION_SEND.
        val send = if (started.action == Intent.ACTION_CHOOSER) {
            @Suppress("DEPRECATION")
            started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        } else started
        assertEquals(Intent.ACTION_SEND, send.action)
    }

    @Test
    fun aPictureIsSavedToTheAlbumFromItsMenu() {
        val dir = DocumentScreens.folder("album")
        // 2048 non-zero-patterned bytes give the album copy a size that the wait below can check
        // exactly.
        File(dir, "p.jpg").writeBytes(ByteArray(2048) { it.toByte() })
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 1 }

        activity.longPressRow("p.jpg")
        tapInPopup("存入相册")

        // The album holds the picture's bytes under its name.
        fun albumCopy(): ByteArray? = activity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf("p.jpg"), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null }?.let { id ->
            // the row comes before its file is written
            runCatching {
                // Opening can throw while the row exists but its file does not. runCatching turns
                // that into null, so the wait simply polls again.
                activity.contentResolver.openInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                )?.use { it.readBytes() }
            }.getOrNull()
        }
        // The wait ends only when the album copy holds all 2048 bytes, so a partly written file
        // keeps it polling.
        idleUntil { albumCopy()?.size == 2048 }
    }
}
