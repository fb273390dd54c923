/*
 * Drives a file's long-press menu and the multi-select bar on the documents tab, then checks each
 * action's effect on disk, in Room, in MediaStore or in the intent it starts. shown() always
 * resolves the last resumed DocumentManagerFragment, so the helpers act on whichever page is in
 * front, whether that is the tab or a folder opened over it. openFolder builds MainActivity and
 * waits until the folder is listed with an exact row count, so later row lookups see a settled
 * list. Each step waits for both the file system and the list to change before the next menu is
 * opened.
 */
package com.nortalio.file.feature.home.v.fragment

import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.widget.EditText
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.latestDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.longPressItem
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The documents tab: a file's menu and the multi-select bar. */
@RunWith(RobolectricTestRunner::class)
class DocumentTabMenusTest {

    /**
     * Set by openFolder or by the paste test; a helper used before either has run throws because
     * the property is uninitialized.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        // The phone-state key is written as 2 before MainActivity is built.
        MMKVUtil.getInstance().encode("key_authorize_phone_state", 2)
    }

    /** The documents list on show: the tab, or a folder opened from it. */
    private fun shown() = main.supportFragmentManager.fragments.filterIsInstance<DocumentManagerFragment>().last { it.isResumed }

    /**
     * A name missing from the list fails with the names on show, instead of tapping index -1.
     */
    private fun DocumentManagerFragment.row(name: String) = names().indexOf(name).also { check(it >= 0) { "no $name in ${names()}" } }

    /**
     * Both gestures resolve the front page at the moment they are called, so after a folder opens
     * they act on its rows.
     */
    private fun tap(name: String) = shown().run { mBinding.rvDocument.tapItem(row(name)) }

    private fun longPress(name: String) = shown().run { mBinding.rvDocument.longPressItem(row(name)) }

    /** From the main screen into [dir] on the documents tab. */
    private fun openFolder(dir: File, count: Int) {
        // Every call builds a new MainActivity and reassigns main.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        idleUntil { dir.name in shown().names() }
        tap(dir.name)
        // The path check and the exact count together mean the folder's own listing has loaded,
        // not a stale one.
        idleUntil { shown().getCurrentPath() == dir.path && shown().names().size == count }
    }

    /**
     * The !! makes the test fail at once when an action starts no activity.
     */
    private fun nextStarted(): Intent = shadowOf(BaseApplication.application).nextStartedActivity!!

    @Test
    fun aFileMenuRenamesDuplicatesCompressesSavesSharesMovesOpensAndDeletes() {
        val dir = DocumentScreens.folder("tab-menu")
        File(dir, "a.txt").writeText("a")
        File(dir, "p.jpg").writeBytes(ByteArray(2048) { it.toByte() })
        // The folder is entered holding two files, so the count to wait for is 2.
        openFolder(dir, 2)
        val b = File(dir, "b.txt")

        longPress("a.txt")
        tapInPopup("重命名")
        latestDialog().findViewById<EditText>(R.id.etInputEditorContent)!!.setText("b.txt")
        tapInDialog(R.id.btnConfirm)
        idleUntil { b.isFile && "b.txt" in shown().names() }
        // A rename keeps the content.
        assertEquals("a", b.readText())

        longPress("b.txt")
        tapInPopup("复制")
        tapInPopup("复制到此(1)")
        // Three entries follow, b.txt, its copy and p.jpg, and both text files must read "a".
        idleUntil { dir.list()!!.size == 3 && shown().names().size == 3 }
        assertEquals(listOf("a", "a"), dir.listFiles()!!.filter { it.extension == "txt" }.map { it.readText() })

        longPress("b.txt")
        tapInPopup("压缩")
        tapInDialog(R.id.btnCompress)
        // Compressing b.txt leaves a .zip in the folder.
        idleUntil { dir.list()!!.any { it.endsWith(".zip") } && shown().names().any { it.endsWith(".zip") } }

        longPress("b.txt")
        tapInPopup("收藏")
        // 收藏 is confirmed by querying Room for a collect row at b's path.
        idleUntil { RoomHelper.queryCollect(b.path) != null }

        longPress("p.jpg")
        tapInPopup("存入相册")
        val resolver = main.contentResolver
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The row is looked up by display name and its stream is read. runCatching turns a failed
        // open into null, so polling continues until the stored image has all 2048 bytes.
        idleUntil {
            resolver.query(images, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf("p.jpg"), null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null }
                ?.let { runCatching { resolver.openInputStream(ContentUris.withAppendedId(images, it))?.use { s -> s.readBytes().size } }.getOrNull() } == 2048
        }

        longPress("b.txt")
        tapInPopup("共享")
        val shared = nextStarted()
        @Suppress("DEPRECATION")
        val send = if (shared.action == Intent.ACTION_CHOOSER) shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else shared
        assertEquals(Intent.ACTION_SEND, send.action)

        longPress("b.txt")
        tapInPopup("移动到")
        val move = nextStarted()
        assertEquals("com.nortalio.file.feature.document.v.activity.PathSelectionActivity", move.component?.className)
        // 移动到 starts PathSelectionActivity with b's path as the only entry of the selection list.
        assertEquals(arrayListOf(b.path), move.getStringArrayListExtra("key_select_path_list"))

        longPress("b.txt")
        tapInPopup("打开为")
        tapInDialog("阅读")
        val read = nextStarted()
        assertEquals("com.nortalio.file.core.common.v.app.OpenTextActivity", read.component?.className)
        // Choosing 阅读 under 打开为 opens OpenTextActivity with b's path.
        assertEquals(b.path, read.getStringExtra("key_open_txt_path"))

        longPress("b.txt")
        tapInPopup("删除")
        tapInDialog("删除")
        // Deletion is confirmed twice over: the file is gone and its row has left the list.
        idleUntil { !b.exists() && "b.txt" !in shown().names() }
    }

    @Test
    fun theMultiSelectBarDeselectsAllThenCutsSendsAndCompressesTheTickedFiles() {
        val dir = DocumentScreens.folder("tab-bar")
        val sub = File(dir, "sub").apply { mkdirs() }
        File(dir, "one.txt").writeText("1")
        File(dir, "two.txt").writeText("2")
        // The folder holds sub, one.txt and two.txt, so the count is 3.
        openFolder(dir, 3)
        // Enters multi-select through the add button's popup and then taps the given rows, which
        // are ticked rather than opened while multi-select is on.
        fun multiSelect(vararg names: String) {
            StartTestSupport.tap(shown().mBinding.includedDocumentToolBar.btnTitleAdd)
            tapInPopup("多选")
            names.forEach { tap(it) }
        }

        // 全选, then 全不选
        multiSelect()
        val selectAll = PopupManager.mTopPopup!!.mPopupWindowTopBinding.btnSelectAll
        StartTestSupport.tap(selectAll)
        // Select-all ticks all three rows and relabels its button 全不选; a second tap clears the
        // selection.
        assertEquals(3, shown().mDocumentAdapter.getSelectedPathList()!!.size)
        assertEquals("全不选", selectAll.text.toString())
        StartTestSupport.tap(selectAll)
        assertTrue(shown().mDocumentAdapter.getSelectedPathList()!!.isEmpty())

        // 剪切, then 粘贴 in the sub-folder
        tap("one.txt")
        tap("two.txt")
        tapInPopup("剪切")
        tap("sub")
        idleUntil { shown().getCurrentPath() == sub.path }
        // 粘贴 targets the folder on screen, which is sub, and the source files leave dir.
        tapInPopup("粘贴")
        idleUntil { shown().names().sorted() == listOf("one.txt", "two.txt") }
        assertEquals("1", File(sub, "one.txt").readText())
        assertFalse(File(dir, "one.txt").exists())

        // 发送 hands the ticked paths to the device search
        multiSelect("one.txt")
        tapInPopup("发送")
        val search = nextStarted()
        assertEquals("com.nortalio.file.feature.document.v.activity.DeviceSearchActivity", search.component?.className)
        // 发送 starts DeviceSearchActivity with the ticked file's path inside sub.
        assertEquals(arrayListOf(File(sub, "one.txt").path), search.getStringArrayListExtra("key_transfer_select_path_list"))

        // 更多 → 压缩 packs the ticked files into the folder
        multiSelect("one.txt", "two.txt")
        tapInPopup("更多")
        tapInPopup("压缩")
        tapInDialog(R.id.btnCompress)
        // The two ticked files are packed into a .zip inside sub, the folder on screen.
        idleUntil { sub.list()!!.any { it.endsWith(".zip") } }
    }

    @Test
    fun pasteGoesIntoTheFolderOnScreen() {
        // The file is written straight into the Public root, so it appears on the tab itself.
        val top = File(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH, "paste-top.txt").apply { writeText("t") }
        val shelf = DocumentScreens.folder("paste-shelf")
        val crate = DocumentScreens.folder("paste-crate")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        idleUntil { shown().names().containsAll(listOf(top.name, shelf.name, crate.name)) }

        // 复制 on the tab, 复制到此 in a folder opened over it
        longPress(top.name)
        tapInPopup("复制")
        tap(shelf.name)
        idleUntil { shown().getCurrentPath() == shelf.path }
        tapInPopup("复制到此(1)")
        idleUntil { File(shelf, top.name).isFile && top.name in shown().names() }
        // The Public root still holds only the original paste-top.txt, so 复制到此 wrote into shelf
        // and not into the tab's folder.
        assertEquals(listOf(top.name), top.parentFile!!.list()!!.filter { it.startsWith("paste-top") })

        // 剪切 in that folder, back (its page closes), 粘贴 in another folder
        longPress(top.name)
        tapInPopup("剪切")
        main.onBackPressed()
        // Back closes shelf's page and the tab at the Public root is on show again.
        idleUntil { shown().getCurrentPath() == top.parent }
        tap(crate.name)
        idleUntil { shown().getCurrentPath() == crate.path }
        tapInPopup("粘贴")
        idleUntil { File(crate, top.name).isFile && top.name in shown().names() }
        // The cut from shelf is finished by the paste in crate, which leaves no copy behind.
        assertFalse(File(shelf, top.name).exists())
        // The root file was written directly by this test, so it is deleted here.
        top.delete()
    }
}
