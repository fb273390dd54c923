/*
 * Covers the documents tab: the fixed head entries at the top of its list, and what each of them
 * opens. It also covers dark mode on the tab and on its folder pages, back navigation out of
 * nested folders, and messages that come back from the image viewer. Each test builds MainActivity
 * with Robolectric and finds the list on show through shownDocuments(). Asynchronous loads are
 * awaited with idleUntil, and started activities are read off the application's shadow. All-files
 * access is simulated by setting the app-op mode on the shadow AppOpsManager before the settings
 * screen's result is delivered.
 */
package com.nortalio.file.feature.home.v.fragment

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.ext.lastClickTime
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.manager.SkinHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.v.app.fragment.LayerFragment
import com.nortalio.file.core.image.OpenImageActivity
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.shownDocuments
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.document.v.activity.RemoteServerActivity
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.settle
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The documents tab: its head entries, back through folders, the viewer's messages. */
@RunWith(RobolectricTestRunner::class)
class DocumentTabEntriesTest {

    /**
     * Both album and storage authorization start false, so each entry first shows its explanation
     * dialog.
     */
    @Before
    fun setUp() {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        MMKVUtil.getInstance().encode("key_authorize_system_album", false)
        MMKVUtil.getInstance().encode("key_authorize_external_storage", false)
    }

    /**
     * Builds a fresh MainActivity and settles it, so the tab exists before the caller looks for
     * it.
     */
    private fun mainScreen(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** The all-files access that the system's settings screen grants. */
    private fun allFilesAccess(granted: Boolean) {
        // The mode is set for this app's uid and package, so the code under test sees MODE_ERRORED
        // when access is refused and MODE_ALLOWED when it is granted.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    /**
     * Returns null once every recorded start has been taken, which the cancel test relies on to
     * show that nothing new opened.
     */
    private fun nextStarted() = shadowOf(BaseApplication.application).nextStartedActivity

    /** Taps the row [name] of the list shown. */
    private fun MainActivity.open(name: String) {
        // The list is captured once, so the wait and the tap act on the same fragment even if a
        // new page opens meanwhile.
        val shown = shownDocuments()
        idleUntil(what = "row $name") { name in shown.names() }
        shown.mBinding.rvDocument.tapItem(shown.names().indexOf(name))
    }

    @Test
    fun theHeadEntriesOpenTheAlbumTheRemoteServersAndTheDeviceStorage() {
        // The file sits at the root of external storage, so its name shows up on the page that
        // 系统文件 opens.
        val onDevice = File(Environment.getExternalStorageDirectory(), "on-device.txt").apply { writeText("d") }
        val holiday = DocumentScreens.folder("head-holiday")
        val main = mainScreen()
        val home = main.shownDocuments()
        // The three head entries must lead the list, in this order, before any row is tapped by
        // index.
        idleUntil { home.names().take(3) == listOf("系统相册", "系统文件", "远程文件") }

        // Row 0 asks for album authorization through a dialog, and confirming it starts the
        // picker.
        home.mBinding.rvDocument.tapItem(0)
        tapInDialog("去授权")
        assertEquals(PictureSelectorSupporterActivity::class.java.name, nextStarted().component?.className)

        // Row 2 opens RemoteServerActivity without any dialog.
        home.mBinding.rvDocument.tapItem(2)
        assertEquals(RemoteServerActivity::class.java.name, nextStarted().component?.className)

        // 系统文件: its explanation, then (all-files access granted) the device's storage
        ShadowEnvironment.addExternalDir("emulated")
        home.mBinding.rvDocument.tapItem(1)
        tapInDialog("去授权")
        idleUntil { onDevice.name in main.shownDocuments().names() }
        assertEquals(onDevice.parent, main.shownDocuments().getCurrentPath())
        // A page opened from 系统文件 reports file manager mode 2, which the Public folders below are
        // checked against.
        assertEquals(2, main.shownDocuments().currentFileManagerMode)

        // back on the tab, Public's folders stay mode 1 with a path bar from Public (its root shown without a name)
        main.onBackPressed()
        // The identity check waits until the device page has closed and the tab itself is on show
        // again.
        idleUntil { main.shownDocuments() === home }
        main.open(holiday.name)
        idleUntil { main.shownDocuments() !== home }
        val page = main.shownDocuments()
        // The path bar holds two crumbs: an empty name for the Public root, then the folder.
        idleUntil { page.mViewModel.mFileNavList.value?.map { it.name } == listOf("", holiday.name) }
        assertEquals(1, page.currentFileManagerMode)
    }

    @Test
    fun darkModeDarkensTheTabAndItsFolderPages() {
        val folder = DocumentScreens.folder("dark-folder")
        val main = mainScreen()
        val tab = main.shownDocuments()
        // what the settings tab's dark mode switch applies (SettingFragmentTest)
        SkinHelper.applySkin(2)
        try {
            main.open(folder.name)
            idleUntil { main.shownDocuments() !== tab }
            val dark = ContextCompat.getColor(main, R.color.app_dark_window_background_color)
            // Both views must carry a ColorDrawable background; any other drawable makes the cast
            // throw rather than compare.
            assertEquals(listOf(dark, dark), listOf(tab, main.shownDocuments()).map { (it.requireView().background as ColorDrawable).color })
        } finally {
            SkinHelper.applySkin(1)
        }
    }

    @Test
    fun leavingTheAllFilesAccessSettingsWithoutGrantingStaysOnTheTab() {
        // Access is refused before the tab is built, so 系统文件 sends the user to the system settings
        // screen instead of opening storage.
        allFilesAccess(false)
        ShadowEnvironment.addExternalDir("emulated")
        val main = mainScreen()
        val home = main.shownDocuments()
        idleUntil { home.names().take(3) == listOf("系统相册", "系统文件", "远程文件") }
        // Each call taps 系统文件, confirms the dialog, and takes the started intent off the queue,
        // asserting that it is the all-files access settings action.
        fun openSettings(): Intent {
            home.mBinding.rvDocument.tapItem(1)
            tapInDialog("去授权")
            return nextStarted().also { assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", it.action) }
        }

        // A cancelled result while access is still refused must start nothing and leave the tab on
        // show.
        shadowOf(main).receiveResult(openSettings(), Activity.RESULT_CANCELED, null)
        settle()
        assertNull(nextStarted())
        assertSame(home, main.shownDocuments())

        // granted there: the device's storage opens
        val settings = openSettings()
        // Access is granted before the OK result is delivered, because the result handler reads
        // the app-op mode when the result arrives.
        allFilesAccess(true)
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null)
        idleUntil { main.shownDocuments().getCurrentPath() == Environment.getExternalStorageDirectory().path }
    }

    @Test
    fun selectAllOnTheTabLeavesOutTheHeadEntries() {
        DocumentScreens.folder("select-all")
        val main = mainScreen()
        val home = main.shownDocuments()
        // The wait covers both the head entries and the test folder, so select-all runs on the
        // full listing.
        idleUntil { home.names().take(3) == listOf("系统相册", "系统文件", "远程文件") && "select-all" in home.names() }
        StartTestSupport.tap(home.mBinding.includedDocumentToolBar.btnTitleAdd)
        tapInPopup("多选")
        StartTestSupport.tap(PopupManager.mTopPopup!!.mPopupWindowTopBinding.btnSelectAll)
        val selected = home.mDocumentAdapter.getSelectedPathList()!!
        // The three head entries are left out of the selection, so the count is the row count
        // minus 3; for the head entries plus one folder that is 4 - 3 = 1.
        assertEquals(home.names().size - 3, selected.size)
        // No empty path is allowed into the selection.
        assertTrue(selected.none { it.isEmpty() })
    }

    @Test
    fun backLeavesTheFoldersOneByOneThenAsksBeforeExit() {
        val a = DocumentScreens.folder("back-a")
        File(a, "b").mkdirs()
        // a long folder: a reload of it on back would end after its parent's load
        repeat(1500) { File(a, "b/leaf$it.txt").writeText("x") }
        val main = mainScreen()
        val home = main.shownDocuments()
        main.open(a.name)
        main.open("b")
        // The wait for all 1500 rows makes sure the deep folder has finished loading before back
        // is pressed.
        idleUntil { main.shownDocuments().names().size == 1500 }

        main.onBackPressed()
        val page = main.shownDocuments()
        // Waiting until no child job of the view model's scope is active means any reload of the
        // deeper folder has ended. After that, the list must show a's content, which is only b.
        idleUntil { page.mViewModel.viewModelScope.coroutineContext.job.children.none { it.isActive } }
        idleUntil { page.mViewModel.mFileList.value?.map { it.name } == listOf("b") }
        assertEquals(a.path, page.getCurrentPath())

        main.onBackPressed()
        idleUntil { main.shownDocuments() === home }
        // The back stack is empty once the last folder page has closed.
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        assertEquals(a.parent, home.getCurrentPath())

        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // The third back only shows the exit toast and does not finish the activity.
        assertFalse(main.isFinishing)
    }

    @Test
    fun theViewersDeleteRefreshesTheFolderAndItsSelectionTurnsToMultiSelect() {
        val dir = DocumentScreens.folder("viewer-messages")
        // ImageIO writes genuine 64×48 PNG data for both files rather than arbitrary bytes.
        listOf("a.png", "b.png").forEach { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(dir, it)) }
        val main = mainScreen()
        main.open(dir.name)
        val folder = main.shownDocuments()
        idleUntil { folder.names().sorted() == listOf("a.png", "b.png") }

        // Delete b.png in the viewer: gone on disk, and the folder lists what is left.
        main.open("b.png")
        var viewer = viewer()
        layerClick(viewer, R.id.flDelete)
        idleUntil(what = "b.png deleted") { !File(dir, "b.png").exists() }
        idleUntil(what = "the list refreshed") { folder.names() == listOf("a.png") }

        // Check a.png in the viewer and go back: the folder is in multi-select with a.png selected.
        main.open("a.png")
        viewer = viewer()
        layerClick(viewer, R.id.flCheckContainer)
        viewer.onBackPressedDispatcher.onBackPressed()
        settle(500)
        // After the viewer returns with a.png checked, the folder reports mode 3 and holds exactly
        // that path as its selection.
        assertEquals(3, folder.currentMode)
        assertEquals(listOf(File(dir, "a.png").path), folder.mDocumentAdapter.getSelectedPathList())
        // The same folder page is still on show, so going back from the viewer did not pop it.
        assertSame(folder, main.shownDocuments())
    }

    /**
     * Builds the viewer from the very intent that was started, so its extras reach it. The test
     * fails first if the started activity is not OpenImageActivity.
     */
    private fun viewer(): OpenImageActivity {
        val intent = nextStarted()
        assertEquals(OpenImageActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(OpenImageActivity::class.java, intent).setup().get()
    }

    private fun layerClick(viewer: OpenImageActivity, id: Int) {
        // single() fails if the viewer holds no LayerFragment or more than one.
        val layer = viewer.supportFragmentManager.fragments.filterIsInstance<LayerFragment>().single()
        // lastClickTime is zeroed before every click, so timing left over from an earlier click in
        // the test cannot affect this one.
        lastClickTime = 0L
        layer.requireView().findViewById<View>(id)!!.performClick()
        settle(300)
    }
}
