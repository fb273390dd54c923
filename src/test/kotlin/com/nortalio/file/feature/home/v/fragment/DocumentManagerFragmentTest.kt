/*
 * Checks that pictures and videos picked in the album while a folder page is open are copied into
 * that folder. Robolectric builds MainActivity, the test taps the folder's row on the documents
 * tab, and then it starts the album flow against the page that opened. The picker's result is
 * handed back by calling the selector's result listener directly. The test then waits for the page
 * to list the copies and compares their bytes with the originals.
 */
package com.nortalio.file.feature.home.v.fragment

import android.os.Environment
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.pause
import com.nortalio.file.feature.document.v.activity.DocumentScreens.shownDocuments
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.settle
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The documents tab: pictures picked in the album are saved into the folder shown. */
@RunWith(RobolectricTestRunner::class)
class DocumentManagerFragmentTest {

    /**
     * The preference flags are written before any activity is built, so MainActivity reads them
     * during setup.
     */
    @Before
    fun setUp() {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        // Album authorization starts false, so the later assertion that it is true shows that the
        // dialog's button set it.
        MMKVUtil.getInstance().encode("key_authorize_system_album", false)
    }

    /**
     * Builds a LocalMedia of the kind the picker returns, with path and realPath both pointing at
     * the same file, so the copy can read from either field.
     */
    private fun media(file: File, mimeType: String) = LocalMedia().apply {
        path = file.path
        realPath = file.path
        this.mimeType = mimeType
        width = 640
        height = 480
    }

    @Test
    fun picturesPickedInTheAlbumAreSavedIntoTheCurrentFolder() {
        val dir = DocumentScreens.folder("album-import")
        val camera = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
            .apply { mkdirs() }
        // The photo holds bytes 0 to 63 and the clip holds 32 sevens, so the two byte comparisons
        // at the end cannot pass if the sources are swapped.
        val photo = File(camera, "IMG_0001.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val clip = File(camera, "VID_0001.mp4").apply { writeBytes(ByteArray(32) { 7 }) }
        // setup() drives the activity to resumed, and settle() then lets the posted work of the
        // tabs run.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The documents tab is looked up under the tag f0, and the cast fails at once if another
        // fragment sits there.
        val home = main.supportFragmentManager.findFragmentByTag("f0") as DocumentManagerFragment
        // The folder list loads asynchronously, so the test polls until the new folder's row
        // exists before it taps the row at that index.
        idleUntil { dir.name in home.names() }
        home.mBinding.rvDocument.tapItem(home.names().indexOf(dir.name))
        // The folder opens as a page of its own over the documents tab.
        val documents = main.shownDocuments()
        assertEquals(dir.path, documents.getCurrentPath())

        // The album entry's path (the head entry 系统相册 of the public folder): its explanation
        // sheet, then the picker; here into the folder shown.
        DocumentHelper.requestPermissionExplain(main, 0, AlbumAuthorizeCallback(documents))
        pause()
        tapInDialog("去授权")
        assertTrue(AppConfig.isAuthorizeAlbum())
        // nextStartedActivity takes the intent off the shadow's queue, so the intent checked here
        // is the one started by the dialog's confirm.
        val picker = shadowOf(main).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, picker.component?.className)

        // The picker hands back what was picked.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(media(photo, "image/jpeg"), media(clip, "video/mp4")))

        // Names are sorted before comparing because the listing order is not what is under test.
        idleUntil { documents.names().sorted() == listOf("IMG_0001.jpg", "VID_0001.mp4") }
        assertArrayEquals(photo.readBytes(), File(dir, "IMG_0001.jpg").readBytes())
        assertArrayEquals(clip.readBytes(), File(dir, "VID_0001.mp4").readBytes())
        // The source photo still exists, so the import copies rather than moves.
        assertTrue(photo.isFile)
    }
}
