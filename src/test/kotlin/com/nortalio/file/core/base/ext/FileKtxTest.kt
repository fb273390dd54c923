/*
 * Pins the rules of the file helpers: how an extension is found and removed, how a free name is
 * made, how MIME types and media kinds follow the suffix, how entries are counted, and which
 * storage paths match exactly. The name, free-name and counting tests build real files and folders
 * in a TemporaryFolder, so the helpers are checked against actual disk state.
 */
package com.nortalio.file.core.base.ext

import com.nortalio.file.core.base.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileKtxTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun extensionIsTheTextAfterTheLastDotOfTheName() {
        assertEquals("txt", "notes.txt".getFileExtension())
        // Only the last dot counts, so a double extension yields its final part, and the case is
        // kept as written.
        assertEquals("gz", "backup.tar.gz".getFileExtension())
        assertEquals("JPG", "/storage/emulated/0/DCIM/IMG_1.JPG".getFileExtension())
        assertNull("no dot", "README".getFileExtension())
        // A name whose only dot comes first, a name ending in a dot, and a dot that appears only
        // in a folder name all give null.
        assertNull("a hidden file has no extension", ".nomedia".getFileExtension())
        assertNull("trailing dot", "draft.".getFileExtension())
        assertNull("a dot in a folder name is not the file's", "/sdcard/v1.2/README".getFileExtension())

        assertEquals("backup.tar", "backup.tar.gz".removeFileExtension())
        assertEquals("README", "README".removeFileExtension())
        // Removal follows the extension rule: wherever getFileExtension is null, the string comes
        // back unchanged.
        assertEquals(".nomedia", ".nomedia".removeFileExtension())
        assertEquals("/sdcard/v1.2/README", "/sdcard/v1.2/README".removeFileExtension())
        assertEquals("/sdcard/a.b/c", "/sdcard/a.b/c.zip".removeFileExtension())
    }

    @Test
    fun uniqueNameCountsUpBeforeTheExtensionUntilFree() {
        val dir = temp.newFolder("target")
        val path = dir.path
        // A name that is not taken yet is returned as it is.
        assertEquals("free name kept", "a.txt", generateUniqueFileName(path, "a.txt"))

        File(dir, "a.txt").createNewFile()
        // Each clash tries the next counter before the extension: with a.txt taken the result is
        // a-1.txt, and with both taken it is a-2.txt. The top-level call and the extension call
        // behave the same.
        assertEquals("a-1.txt", generateUniqueFileName(path, "a.txt"))
        File(dir, "a-1.txt").createNewFile()
        assertEquals("a-2.txt", path.generateUniqueFileName("a.txt"))

        File(dir, "backup.tar.gz").createNewFile()
        // With several dots, the counter goes before the last one only.
        assertEquals("backup.tar-1.gz", generateUniqueFileName(path, "backup.tar.gz"))
        File(dir, "README").createNewFile()
        assertEquals("README-1", generateUniqueFileName(path, "README"))
        File(dir, ".config").createNewFile()
        // A name that starts with its only dot has no extension, so the counter goes at the end.
        assertEquals(".config-1", generateUniqueFileName(path, ".config"))
        File(dir, "v1.2").mkdir()
        // A directory takes up a name just as a file does.
        assertEquals("a folder's dots are part of its name", "v1.2-1", generateUniqueFileName(path, "v1.2"))
    }

    @Test
    fun typesComeFromTheSuffixWhateverItsCase() {
        // The lookup ignores case, so TXT maps the same way as txt.
        assertEquals("text/plain", "notes.TXT".getMimeType())
        assertEquals("image/jpeg", "/sdcard/DCIM/IMG_1.jpg".getMimeType())
        assertEquals("video/mp4", "clip.mp4".getMimeType())
        assertEquals("", "README".getMimeType())
        assertEquals("", ".nomedia".getMimeType())
        assertEquals("*/*", FileUtils.getMimeType("data.unknownext"))

        // Callers pass the bare suffix with its dot, or ".null" when the name had none.
        assertTrue(".png".isImage())
        assertTrue(".MOV".isVideo())
        assertTrue(".txt".isText())
        assertFalse(".txt".isImage())
        // The ".null" marker matches none of the media kinds.
        assertFalse(".null".isImage() || ".null".isVideo() || ".null".isText())
        assertTrue(FileUtils.isTextFile(File("/sdcard/a.txt")))

        // The Fast checks go by the end of the whole path in any case. Only the last suffix
        // decides, so photo.jpg.txt is not an image.
        assertTrue("/sdcard/DCIM/IMG_1.HEIC".isImageFast())
        assertTrue("/sdcard/Movies/a.Mp4".isVideoFast())
        assertTrue("song.flac".isAudioFast())
        assertFalse("/sdcard/photo.jpg.txt".isImageFast())
        // Accepts both image and video suffixes, and rejects a document suffix.
        assertTrue(isImageAndVideo(".gif") && isImageAndVideo(".mkv"))
        assertFalse(isImageAndVideo(".pdf"))
    }

    @Test
    fun countingLooksAtRealFoldersAndHiddenEntriesCount() {
        val root = temp.newFolder("root")
        assertTrue(root.isEmptyDir())
        // An empty folder counts as 0 files and 0 folders.
        assertEquals(0 to 0, countFilesAndFolders(root))

        File(root, "a.txt").writeText("a")
        File(root, ".hidden").writeText("h")
        File(root, "sub/deeper").mkdirs()
        File(root, "sub/b.jpg").writeText("b")
        File(root, "sub/deeper/c.mp4").writeText("c")
        File(root, ".thumbs").mkdir()

        assertFalse(root.isEmptyDir())
        // a.txt and .hidden are the files, and sub and .thumbs the folders, so hidden entries
        // count too.
        assertEquals("direct children only: (files, folders)", 2 to 2, countFilesAndFolders(root))
        // The four files are a.txt, .hidden, b.jpg and c.mp4, the last one two levels down.
        assertEquals("every file of the tree, folders not counted", 4, root.countFiles())
        // A plain file counts as one.
        assertEquals(1, File(root, "a.txt").countFiles())
        // A missing path gives (0, 0) rather than failing.
        assertEquals(0 to 0, countFilesAndFolders(File(root, "missing")))
        assertFalse("a file is no empty dir", File(root, "a.txt").isEmptyDir())
        assertFalse(File(root, "missing").isEmptyDir())

        // isFileExists is false for a directory, and isDirExists is false for a file.
        assertTrue(File(root, "a.txt").isFileExists())
        assertFalse(File(root, "sub").isFileExists())
        assertTrue(File(root, "sub").isDirExists())
        assertFalse(File(root, "a.txt").isDirExists())
    }

    @Test
    fun onlyTheAndroidDataAndObbFoldersThemselvesNeedTheirOwnGrant() {
        // The paths are built on the reported storage root, so the test does not depend on where
        // that root is.
        val sd = getSdCardDirectoryPath()
        // Matching is exact apart from one trailing slash: the folder itself matches, but
        // sub-folders, parents and look-alike names do not.
        assertTrue("$sd/Android/data".isPathMatching())
        assertTrue("$sd/Android/data/".isPathMatching())
        assertFalse("sub-folders are reached through the tree uri handed to them", "$sd/Android/data/com.x".isPathMatching())
        assertFalse("$sd/Android".isPathMatching())
        assertFalse("$sd/Android/obb".isPathMatching())
        assertFalse("$sd/Android/database".isPathMatching())

        // The obb check follows the same rule for its own folder and does not match the data
        // folder.
        assertTrue("$sd/Android/obb".isPathMatchingObb())
        assertTrue("$sd/Android/obb/".isPathMatchingObb())
        assertFalse("$sd/Android/obb/com.x".isPathMatchingObb())
        assertFalse("$sd/Android/data".isPathMatchingObb())
    }
}
