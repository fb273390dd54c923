/*
 * Checks FileUtils.copy and FileUtils.moveFiles on a real temporary tree, and every step works on
 * the tree the step before it left. copy merges a source folder into a destination and asks its
 * lambda whether to replace each clashing file. copy refuses a target that is inside the source or
 * is the source itself. moveFiles reports the number of moved and failed entries through its
 * callback.
 */
package com.nortalio.file.core.base.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun copyAndMoveReplaceAnExistingFileOnlyWhenAllowed() {
        val src = temp.newFolder("src")
        File(src, "a.txt").writeText("new a")
        File(src, "inner/b.txt").apply { parentFile!!.mkdirs(); writeText("new b") }
        val dest = File(temp.root, "dest")
        File(dest, "inner/b.txt").apply { parentFile!!.mkdirs(); writeText("old b") }

        // With the lambda answering false, inner/b.txt is kept and copy returns false, yet a.txt,
        // which had no clash, still arrives in dest.
        assertFalse("kept file makes the copy fail", FileUtils.copy(src, dest) { false })
        assertEquals("old b", File(dest, "inner/b.txt").readText())
        assertEquals("the rest is copied", "new a", File(dest, "a.txt").readText())
        assertTrue(FileUtils.copy(src, dest) { true })
        assertEquals("new b", File(dest, "inner/b.txt").readText())

        // A destination under src would have the copy walk into its own output, so copy must
        // refuse before creating anything.
        assertFalse("never into itself", FileUtils.copy(src, File(src, "inner/copy")))
        assertFalse(File(src, "inner/copy").exists())
        assertFalse("never onto itself", FileUtils.copy(File(src, "a.txt"), File(src, "a.txt")))
        assertEquals("new a", File(src, "a.txt").readText())

        val target = temp.newFolder("target")
        File(target, "a.txt").writeText("taken")
        var counts = -1 to -1
        // With the third argument false a clash is not renamed: a.txt meets "taken" and counts as
        // one failure, while inner moves whole, giving 1 to 1.
        FileUtils.moveFiles(listOf(File(src, "a.txt"), File(src, "inner")), false, false, target) { ok, failed ->
            counts = ok to failed
        }
        assertEquals("the clashing file stays where it was", 1 to 1, counts)
        assertEquals("taken", File(target, "a.txt").readText())
        assertTrue(File(src, "a.txt").exists())
        assertFalse(File(src, "inner").exists())
        assertEquals("new b", File(target, "inner/b.txt").readText())

        // With the third argument true the clashing a.txt lands as a-1.txt instead of failing.
        FileUtils.moveFiles(listOf(File(src, "a.txt")), false, true, target) { ok, failed -> counts = ok to failed }
        assertEquals(1 to 0, counts)
        assertEquals("new a", File(target, "a-1.txt").readText())
        assertFalse(File(src, "a.txt").exists())
    }
}
