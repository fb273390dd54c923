/*
 * Checks the SAF path helpers against fixed strings. SAFUtils maps Android/data and Android/obb
 * paths to external-storage tree or document uris, and maps them back again. SafUtil and the
 * string extensions build the tree uri that a grant is asked for. The tests share only the tree
 * prefix. The last test creates a Robolectric activity only because SafUtil needs one to be
 * constructed.
 */
package com.nortalio.file.core.common.utils.saf

import android.app.Activity
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.PRIMARY_STORAGE_PATH
import com.nortalio.file.core.common.ext.URI_HEAD
import com.nortalio.file.core.common.ext.externalStorageFileToUri
import com.nortalio.file.core.common.utils.SafUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Android/data and Android/obb are reached through SAF: a path maps to a tree (grant) or document
 * uri under the external-storage provider, and a document uri maps back to the path.
 */
@RunWith(RobolectricTestRunner::class)
class SafPathUriTest {

    /**
     * Prefix of every tree uri expected below. The volume and path that follow it are
     * percent-encoded, so ':' appears as %3A and '/' as %2F.
     */
    private val tree = "content://com.android.externalstorage.documents/tree/"

    @Test
    fun rootFoldersGiveTheirTreeOrDocumentUri() {
        // With a second argument of 1 the result is the bare tree uri of the root folder. The
        // one-argument call two assertions later adds a document part that holds only the volume
        // prefix 'primary%3A'.
        assertEquals("${tree}primary%3AAndroid%2Fdata", SAFUtils.pathToUri(SAFUtils.ANDROID_DATA_PATH, 1).toString())
        assertEquals("${tree}primary%3AAndroid%2Fobb", SAFUtils.pathToUri(SAFUtils.ANDROID_OBB_PATH, 1).toString())
        assertEquals(
            "${tree}primary%3AAndroid%2Fdata/document/primary%3A",
            SAFUtils.pathToUri(SAFUtils.ANDROID_DATA_PATH).toString()
        )
        // The result must equal the constant SAF_ANDROID_DATA_AUTHORIZE exactly, so a change to
        // either one shows up here.
        assertEquals(
            SAFUtils.SAF_ANDROID_DATA_AUTHORIZE,
            SAFUtils.authorizeDocumentTreeUri("/storage/emulated/0/Android/data", 0).toString()
        )
    }

    @Test
    fun childPathsAndDocumentUrisConvertBothWays() {
        // For a child path the tree part stays at Android/data. The document id repeats the whole
        // path below the volume, with every '/' written as %2F.
        val path = "/storage/emulated/0/Android/data/com.example.app/files"
        val uri = "${tree}primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Fcom.example.app%2Ffiles"
        assertEquals(uri, SAFUtils.pathToUri(path).toString())
        assertEquals(path, SAFUtils.uriToPath(uri))

        // The document part names the item; a bare tree uri names its root. Escapes are decoded.
        assertEquals("/storage/emulated/0/Android/obb", SAFUtils.uriToPath("${tree}primary%3AAndroid%2Fobb"))
        // The %20 in the document id becomes a space in the returned path.
        assertEquals(
            "/storage/emulated/0/Android/data/my app",
            SAFUtils.uriToPath("${tree}primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Fmy%20app")
        )
        // Another volume keeps its id as the /storage folder.
        assertEquals(
            "/storage/1A2B-3C4D/Android/data",
            SAFUtils.uriToPath("${tree}1A2B-3C4D%3AAndroid%2Fdata")
        )
    }

    @Test
    fun onlyAndroidDataAndObbAreSafPaths() {
        // The Android/data root itself counts, and so does a package folder under Android/obb. A
        // DCIM folder on the same volume does not.
        assertTrue(SAFUtils.isSafPath(SAFUtils.ANDROID_DATA_PATH))
        assertTrue(SAFUtils.isSafPath("${SAFUtils.ANDROID_OBB_PATH}/com.example.game"))
        assertFalse(SAFUtils.isSafPath("${SAFUtils.PRIMARY_STORAGE}/DCIM/Camera"))
    }

    @Test
    fun storagePathGivesTheTreeUriToAskAGrantFor() {
        // The constants chain together: PRIMARY_STORAGE_PATH plus /Android gives androidDir, and
        // androidDir plus /data gives ANDROID_DATA_PATH.
        assertEquals("${PRIMARY_STORAGE_PATH}/Android", SafUtil.androidDir)
        assertEquals("${SafUtil.androidDir}/data", ANDROID_DATA_PATH)
        assertEquals("${URI_HEAD}primary%3AAndroid%2Fdata", ANDROID_DATA_PATH.externalStorageFileToUri())
        // A trailing slash on the path is dropped, so the expected uri ends at com.example.game
        // with no encoded slash after it.
        assertEquals(
            "${URI_HEAD}primary%3AAndroid%2Fobb%2Fcom.example.game",
            "$PRIMARY_STORAGE_PATH/Android/obb/com.example.game/".externalStorageFileToUri()
        )

        // The activity is built but not set up, since it only feeds the SafUtil constructor.
        // pathToTreeUri must agree with the extension for the same path.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals(ANDROID_DATA_PATH.externalStorageFileToUri(), SafUtil(activity).pathToTreeUri(ANDROID_DATA_PATH))
    }
}
