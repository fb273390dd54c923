package com.nortalio.file.feature.document.v.activity

import android.content.Intent
import android.provider.MediaStore
import androidx.core.view.isVisible
import com.nortalio.file.core.base.ext.lastClickTime
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * The transfer screen after a receive: its result actions on the received files.
 */
@RunWith(RobolectricTestRunner::class)
class TransferActivityResultTest {

    private val received = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
    private lateinit var photo: File

    @Before
    fun setUp() {
        TransferTestSupport.initStore()
        TransferTestSupport.grantStorage()
        // taps are guarded against repeats by a clock that starts again with each test
        lastClickTime = 0L
        received.deleteRecursively()
        received.mkdirs()
        photo = randomFile(received, "合照.jpg", 20_000)
    }

    // a finished WebRTC receive of one small file (what WebSocketManager opens)
    private fun launch(): ActivityController<TransferActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), TransferActivity::class.java)
            .putExtra("key_protocol_mode", 5)
            .putExtra("key_transfer_client_mode", 1)
            .putExtra("key_transfer_file_small_and_single", true)
        val controller = Robolectric.buildActivity(TransferActivity::class.java, intent).setup()
        await("the result") { controller.get().mBinding.tvTransferSucceed.isVisible }
        assertEquals("接收成功", controller.get().mBinding.tvTransferSucceed.text.toString())
        return controller
    }

    // saved as a picture (not a video) in the system album
    private fun assertInAlbum() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val names = mutableListOf<String>()
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null
        )?.use { while (it.moveToNext()) names += it.getString(0) }
        assertTrue(names.toString(), "合照.jpg" in names)
    }

    private fun nextRoute(): Intent {
        await("a route") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun finishingSavesTheReceivedFilesToDownload() {
        val screen = launch().get()
        val bytes = photo.readBytes()
        screen.mBinding.btnBottomOperate.performClick()
        await("the screen to close") { screen.isFinishing }
        val saved = File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH).listFiles()!!.first { it.name.startsWith("合照") }
        assertArrayEquals(bytes, saved.readBytes())
        assertTrue(received.listFiles().isNullOrEmpty())
    }

    @Test
    fun moveToAChosenFolderOpensTheFolderPicker() {
        val screen = launch().get()
        screen.mBinding.btnMoveSavePath.performClick()
        val route = nextRoute()
        assertEquals(MoveFileActivity::class.java.name, route.component?.className)
        assertTrue(route.getStringExtra("key_move_dir_path")!!.isNotEmpty())
    }

    @Test
    fun picturesAreCopiedToTheAlbumAndTheAppReturnsToTheMainScreen() {
        val screen = launch().get()
        screen.mBinding.btnCopyPicture.performClick()
        val route = nextRoute()
        assertEquals("com.nortalio.file.feature.home.v.activity.MainActivity", route.component?.className)
        assertInAlbum()
        assertTrue(File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH).listFiles()!!.any { it.name.startsWith("合照") })
        assertTrue(received.listFiles().isNullOrEmpty())
    }

    @Test
    fun aMissingReceiveFolderCountsAsNothingReceived() {
        val screen = launch().get()
        // the temp folder is gone (cleared elsewhere) when back or finish asks what was received
        received.deleteRecursively()
        assertFalse(screen.isFileExist())
    }

    @Test
    fun picturesAreMovedToTheAlbum() {
        val screen = launch().get()
        screen.mBinding.btnMovePicture.performClick()
        nextRoute()
        assertInAlbum()
        assertTrue(received.listFiles().isNullOrEmpty())
    }
}
