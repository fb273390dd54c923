/*
 * Checks the Recent tab of the main screen under Robolectric: the browse history and the
 * favourites list. Each test starts with both tables empty. It creates records either through the
 * UI (opening a file, the file's menu) or directly through insertBrowseTask and RoomHelper. It
 * then reaches the tab through the home pager and reads each list's paths from its adapter.
 * Records are written and loaded in the background, so every check polls with idleUntil instead of
 * asserting at once. Opening an entry is observed as the text-path extra of the next activity
 * Robolectric recorded as started.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.recyclerview.widget.RecyclerView
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.vm.insertBrowseTask
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.recent.CollectEntity
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.longPressRow
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.openDocument
import com.nortalio.file.feature.document.v.activity.DocumentScreens.pause
import com.nortalio.file.feature.document.v.activity.DocumentScreens.shownDocuments
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.home.R
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.feature.home.v.adapter.BrowseHistoryAdapter
import com.nortalio.file.feature.home.v.adapter.CollectHistoryAdapter
import com.nortalio.file.feature.home.v.fragment.sub.recent.BrowseFragment
import com.nortalio.file.feature.home.v.fragment.sub.recent.CollectFragment
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The Recent tab: the browse history filled by opening files, favourites added
 * from a file's menu, entries whose file is gone, and clearing a list.
 */
@RunWith(RobolectricTestRunner::class)
class RecentFragmentTest {

    @Before
    fun setUp() {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        // Both tables are emptied so each test's list checks compare against exactly the records
        // that test made; a leftover row from an earlier test would break the equality checks on
        // path lists.
        RoomHelper.clearLocalBrowse()
        RoomHelper.clearLocalCollect()
    }

    /**
     * Runs MainActivity through its whole setup lifecycle, then lets queued main-thread work run
     * through settle so the first tab has loaded before the caller looks at it.
     */
    private fun mainScreen(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** The Recent tab on its page [page] (0 history, 1 favourites), reached through the tabs. */
    private fun MainActivity.recent(page: Int): RecentFragment {
        // Position 1 of the home pager is the Recent tab, switched without animation. The fragment
        // is then found by the "f" + id tag that FragmentStateAdapter gives its pages.
        mBinding.vpHome.setCurrentItem(1, false)
        settle(300)
        val recent = supportFragmentManager.findFragmentByTag("f1") as RecentFragment
        // The inner tab layout selects the page; the settle afterwards lets the child pager attach
        // that page's fragment before list() looks it up.
        recent.mBinding.tabLayout.getTabAt(page)!!.select()
        settle(300)
        return recent
    }

    /**
     * The child pager uses the same "f" + page tag scheme. Page 0 is read as BrowseFragment's list
     * and any other page as CollectFragment's, so a wrong page or fragment type fails with a cast
     * error.
     */
    private fun RecentFragment.list(page: Int): RecyclerView {
        val fragment = childFragmentManager.findFragmentByTag("f$page")
        return if (page == 0) (fragment as BrowseFragment).mBinding.rvBrowse else (fragment as CollectFragment).mBinding.rvCollect
    }

    /**
     * Which item list is read depends on the adapter's type, so the same helper serves both pages.
     * Any other adapter fails the test through error().
     */
    private fun RecyclerView.paths(): List<String> = when (val rows = adapter) {
        is BrowseHistoryAdapter -> rows.items.map { it.path }
        is CollectHistoryAdapter -> rows.items.map { it.path }
        else -> error("not a recent list")
    }

    /**
     * Each call takes the next recorded started intent and consumes it, so two opens need two
     * calls. It returns null when nothing was started or the intent lacks the extra.
     */
    private fun nextOpened(): String? =
        shadowOf(BaseApplication.application).nextStartedActivity?.getStringExtra("key_open_txt_path")

    @Test
    fun openingAFileRecordsItInTheHistoryWhichOpensAndLocatesIt() {
        val dir = DocumentScreens.folder("recent-history")
        val note = File(dir, "note.txt").apply { writeText("hello") }
        val main = mainScreen()
        val documents = main.shownDocuments()
        // The folder listing loads asynchronously, so the test waits for the folder's row before
        // tapping it by its index in the shown names.
        idleUntil { dir.name in documents.names() }
        documents.mBinding.rvDocument.tapItem(documents.names().indexOf(dir.name))
        // After the tap the documents tab shows the folder's contents, which hold only note.txt.
        idleUntil { main.shownDocuments().names() == listOf("note.txt") }
        main.shownDocuments().mBinding.rvDocument.tapItem(0)
        assertEquals(note.path, nextOpened())
        // The record is written in the background; the tab lists what is stored when it opens.
        idleUntil { RoomHelper.hasBrowse(note.path) }

        // History is read only after the record exists, because the list loads what is stored when
        // the tab opens.
        val history = main.recent(0).list(0)
        idleUntil { history.paths() == listOf(note.path) }
        history.tapItem(0)
        assertEquals(note.path, nextOpened())

        // Locating opens its folder in the Recent tab, the file in view.
        history.tapItem(0, R.id.btnOpenFile)
        // Locating registers a document fragment under the folder's path as its tag. The test
        // expects it to list the file and to report that folder as its current path.
        val located = main.supportFragmentManager.findFragmentByTag(dir.path) as DocumentManagerFragment
        idleUntil { located.names() == listOf("note.txt") }
        assertEquals(dir.path, located.getCurrentPath())
    }

    @Test
    fun aFavouriteAddedFromTheFileMenuOpensAndLocatesItsFolder() {
        val dir = DocumentScreens.folder("recent-favourite")
        val fav = File(dir, "fav.txt").apply { writeText("x") }
        // The favourite is made on a standalone document screen before the main screen exists, so
        // the Recent tab later loads it from the table.
        val document = openDocument(dir)
        idleUntil { document.names() == listOf("fav.txt") }
        document.longPressRow("fav.txt")
        // Polling the favourites table confirms the popup entry wrote a record before the main
        // screen is built.
        tapInPopup("收藏")
        idleUntil { RoomHelper.queryCollect(fav.path) != null }

        val main = mainScreen()
        val favourites = main.recent(1).list(1)
        idleUntil { favourites.paths() == listOf(fav.path) }
        favourites.tapItem(0)
        assertEquals(fav.path, nextOpened())

        // Locating goes back to the documents tab, in the file's folder.
        favourites.tapItem(0, R.id.btnOpenFile)
        // Position 0 is the documents tab. Locating a favourite returns there, unlike history,
        // which opens the folder inside the Recent tab.
        idleUntil { main.currentPosition() == 0 && main.shownDocuments().names() == listOf("fav.txt") }
        assertEquals(dir.path, main.shownDocuments().getCurrentPath())
    }

    @Test
    fun entriesWhoseFileIsGoneAreDroppedWhenOpened() {
        val gone = File(DocumentScreens.folder("recent-stale"), "gone.txt").apply { writeText("g") }
        // Both records are stored while the file still exists, then the file is deleted before the
        // main screen is built. Each list therefore shows an entry whose file is missing.
        insertBrowseTask(FileDoc(path = gone.path, name = gone.name, size = 1, memorySize = "1B"), 1)
        RoomHelper.insertSingleCollect(CollectEntity(fileMode = 1, name = gone.name, path = gone.path))
        gone.delete()
        val main = mainScreen()

        val history = main.recent(0).list(0)
        idleUntil { history.paths() == listOf(gone.path) }
        history.tapItem(0)
        // Tapping the stale entry brings up a dialog instead of an intent. Confirming removes the
        // entry only from its own table, so the favourite must survive the history deletion.
        tapInDialog("删除")
        idleUntil { history.paths().isEmpty() }
        assertNull(RoomHelper.queryBrowse(gone.path))
        assertNotNull(RoomHelper.queryCollect(gone.path))

        val favourites = main.recent(1).list(1)
        idleUntil { favourites.paths() == listOf(gone.path) }
        favourites.tapItem(0)
        tapInDialog("删除")
        idleUntil { favourites.paths().isEmpty() }
        // After the favourite's deletion, queryCollect() with no path returns every stored
        // favourite, and none remain.
        assertTrue(RoomHelper.queryCollect().isEmpty())
    }

    @Test
    fun clearAllEmptiesTheListShown() {
        val file = File(DocumentScreens.folder("recent-clear"), "kept.txt").apply { writeText("k") }
        insertBrowseTask(FileDoc(path = file.path, name = file.name, size = 1, memorySize = "1B"), 1)
        RoomHelper.insertSingleCollect(CollectEntity(fileMode = 1, name = file.name, path = file.path))
        val main = mainScreen()

        val recent = main.recent(0)
        idleUntil { recent.list(0).paths() == listOf(file.path) }
        // The delete button belongs to RecentFragment and clears only the page in view. After
        // clearing history, the single favourite must still be stored.
        recent.mBinding.btnDelete.performClick()
        // pause() runs pending work between the click and the dialog lookup, so the confirmation
        // dialog exists when tapInDialog searches for it.
        pause()
        tapInDialog("确定")
        idleUntil { recent.list(0).paths().isEmpty() }
        assertEquals(1, RoomHelper.queryCollect().size)

        // Only the page switch matters here; recent already refers to the same fragment, so the
        // return value is not kept.
        main.recent(1)
        idleUntil { recent.list(1).paths() == listOf(file.path) }
        recent.mBinding.btnDelete.performClick()
        pause()
        tapInDialog("确定")
        idleUntil { recent.list(1).paths().isEmpty() }
        // Clearing a list removes records, never the file; the file must still exist on disk.
        assertTrue(file.isFile)
    }
}
