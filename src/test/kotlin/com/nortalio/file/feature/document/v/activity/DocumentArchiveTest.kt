/*
 * Compresses and extracts archives from the document screen on real files. The system 7z command,
 * run through sevenZip, both builds input archives and checks the archives the app writes.
 * Compressing is reached through the selection bar or a row's menu and a dialog for format and
 * password. Extracting is reached by tapping an archive and pressing btnUnzip, with a password
 * field shown when the archive needs one. All app work is asynchronous, so results are awaited
 * with idleUntil before files are read.
 */
package com.nortalio.file.feature.document.v.activity

import android.view.View
import android.widget.EditText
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Compress and extract from the document screen, on real files, with the system's 7-Zip behind
 * the P7Zip stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentArchiveTest {

    /** Runs the system 7z; returns its exit code and output. */
    private fun sevenZip(vararg args: String): Pair<Int, String> {
        // Merging stderr into stdout means one stream carries all of 7z's messages, and reading it
        // fully keeps the process from stalling on a full pipe.
        val process = ProcessBuilder(listOf("7z") + args).redirectErrorStream(true).start()
        // Closing stdin means 7z never waits on input from the test.
        process.outputStream.close()
        val output = process.inputStream.bufferedReader().readText()
        process.waitFor(60, TimeUnit.SECONDS)
        // exitValue throws if 7z is still running after the 60 second wait, which fails the test
        // rather than hanging it.
        return process.exitValue() to output
    }

    private fun passwordShown(): Boolean =
        latestDialog().isShowing &&
                latestDialog().findViewById<View>(R.id.etPassword)?.visibility == View.VISIBLE

    @Test
    fun twoSelectedFilesAreCompressedToZip() {
        val dir = DocumentScreens.folder("zip")
        File(dir, "one.txt").writeText("1")
        File(dir, "two.txt").writeText("2")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 2 }

        activity.tapTitleRight()
        tapInPopup("选择")
        activity.tapRow("one.txt")
        activity.tapRow("two.txt")
        tapInPopup("更多")
        tapInPopup("压缩")
        tapInDialog(R.id.btnCompress)

        // Two selected files go into one archive with the default name "归档.zip", and the listing
        // must name both of them.
        idleUntil { "归档.zip" in activity.names() }
        val (code, listing) = sevenZip("l", File(dir, "归档.zip").path)
        assertEquals(0, code)
        assertTrue(listing.contains("one.txt") && listing.contains("two.txt"))
        // The sources stay where they are.
        assertTrue(File(dir, "one.txt").isFile)
    }

    @Test
    fun oneFileIsCompressedTo7zWithAPassword() {
        val dir = DocumentScreens.folder("7z")
        File(dir, "a.txt").writeText("secret text")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 1 }

        activity.longPressRow("a.txt")
        tapInPopup("压缩")
        tapInDialog(R.id.btn7z)
        // Ticking cbPassword brings up etPassword, so the password is typed only after this tap.
        tapInDialog(R.id.cbPassword)
        latestDialog().findViewById<EditText>(R.id.etPassword)!!.setText("pw123")
        tapInDialog(R.id.btnCompress)

        idleUntil { "a.7z" in activity.names() }
        val archive = File(dir, "a.7z").path
        assertEquals(0, sevenZip("t", "-ppw123", archive).first)
        // The right password tests clean with exit code 0. A wrong one makes 7z exit with 2, its
        // fatal-error code, so the archive really is encrypted.
        assertEquals(2, sevenZip("t", "-pnope", archive).first)
    }

    @Test
    fun anArchiveIsExtractedIntoTheCurrentFolder() {
        val dir = DocumentScreens.folder("unzip")
        // The source lives in a separate folder, so only pack.zip appears on the listed screen.
        val work = DocumentScreens.folder("unzip-src")
        File(work, "inside").mkdirs()
        File(work, "inside/x.txt").writeText("x")
        // Adding the inside folder itself keeps the archive's entries under inside/, which is the
        // layout expected in dir after extracting.
        assertEquals(0, sevenZip("a", "-tzip", File(dir, "pack.zip").path, File(work, "inside").path).first)
        val activity = openDocument(dir)
        idleUntil { activity.names() == listOf("pack.zip") }

        activity.tapRow("pack.zip")
        tapInDialog(R.id.btnUnzip)

        idleUntil { "inside" in activity.names() }
        assertEquals("x", File(dir, "inside/x.txt").readText())
    }

    @Test
    fun aPasswordArchiveAsksForThePasswordAndAsksAgainWhenItIsWrong() {
        val dir = DocumentScreens.folder("locked")
        val work = DocumentScreens.folder("locked-src")
        File(work, "l.txt").writeText("locked")
        assertEquals(
            0,
            sevenZip("a", "-t7z", "-psecret", "-mhe=on", File(dir, "locked.7z").path, File(work, "l.txt").path).first
        )
        val activity = openDocument(dir)
        idleUntil { activity.names() == listOf("locked.7z") }

        // Without a password the sheet comes back asking for one.
        activity.tapRow("locked.7z")
        // The first sheet has no password field, because the app has not yet found out that the
        // archive is locked.
        assertFalse(passwordShown())
        tapInDialog(R.id.btnUnzip)
        idleUntil { passwordShown() }

        latestDialog().findViewById<EditText>(R.id.etPassword)!!.setText("wrong")
        tapInDialog(R.id.btnUnzip)
        idleUntil { passwordShown() }
        // A wrong password shows the field again and extracts nothing.
        assertFalse(File(dir, "l.txt").exists())

        latestDialog().findViewById<EditText>(R.id.etPassword)!!.setText("secret")
        tapInDialog(R.id.btnUnzip)
        idleUntil { "l.txt" in activity.names() }
        assertEquals("locked", File(dir, "l.txt").readText())
    }
}
