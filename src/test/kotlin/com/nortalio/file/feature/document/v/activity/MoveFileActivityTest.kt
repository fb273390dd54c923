package com.nortalio.file.feature.document.v.activity

import android.content.Intent
import android.widget.TextView
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.latestPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Moving received files into a folder (MoveFileActivity).
 */
@RunWith(RobolectricTestRunner::class)
class MoveFileActivityTest {

    private fun barText(): String? =
        shadowOf(BaseApplication.application).latestPopupWindow
            ?.takeIf { it.isShowing }
            ?.contentView
            ?.findViewById<TextView>(com.nortalio.file.core.common.R.id.btnRightOperate)
            ?.text?.toString()

    @Test
    fun receivedFilesAreMovedIntoTheShownFolder() {
        val received = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).apply {
            deleteRecursively()
            mkdirs()
        }
        File(received, "r1.txt").writeText("1")
        File(received, "r2.txt").writeText("2")
        val target = DocumentScreens.folder("received")

        val intent = Intent(BaseApplication.appContext, MoveFileActivity::class.java)
            .putExtra("key_move_dir_path", target.path)
        DocumentScreens.bindRouter()
        val activity = Robolectric.buildActivity(MoveFileActivity::class.java, intent).setup().get()

        idleUntil { barText() == "移动到此(2)" }
        latestPopup()
        tapInPopup("移动到此(2)")

        idleUntil { activity.isFinishing }
        assertEquals("1", File(target, "r1.txt").readText())
        assertEquals("2", File(target, "r2.txt").readText())
        assertTrue(received.listFiles().isNullOrEmpty())
        assertEquals(target.path, MMKVUtil.getInstance().mmKv.decodeString("key_down_path", ""))
    }

    @Test
    fun movingOneReceivedFileKeepsTheOtherReceivedFiles() {
        val received = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).apply {
            deleteRecursively()
            mkdirs()
        }
        val r1 = File(received, "r1.txt").apply { writeText("1") }
        File(received, "r2.txt").writeText("2")
        val target = DocumentScreens.folder("one-received")

        // single-file mode: only r1 is moved
        val intent = Intent(BaseApplication.appContext, MoveFileActivity::class.java)
            .putExtra("key_move_mode", 1)
            .putExtra("key_move_file_path", r1.path)
            .putExtra("key_move_dir_path", target.path)
        DocumentScreens.bindRouter()
        val activity = Robolectric.buildActivity(MoveFileActivity::class.java, intent).setup().get()

        idleUntil { barText() == "移动到此(1)" }
        latestPopup()
        tapInPopup("移动到此(1)")

        idleUntil { activity.isFinishing }
        assertEquals("1", File(target, "r1.txt").readText())
        // the received file that was not moved is still there
        assertEquals("2", File(received, "r2.txt").readText())
    }
}
