/*
 * Opens TextEditorActivity on files in the app's files folder through the same path extra the
 * reader uses. The first test edits the EditText, saves through the toolbar's right view, then
 * checks the file on disk and a fresh editor. The second test calls LocalTextOpenCallback directly
 * and reads the started intents from the shadow application, one per call, in order. MMKV and
 * ARouter are initialised before each test.
 */
package com.nortalio.file.core.common.v.app

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.feature.home.v.fragment.DocumentManagerFragment
import com.nortalio.file.feature.home.v.fragment.LocalTextOpenCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The editor shows a local text, saves a change back to the file, and shows the saved text when
 * opened again; an empty text file opens in the editor, any other in the reader.
 */
@RunWith(RobolectricTestRunner::class)
class TextEditorActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun initRouter() {
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
    }

    private fun openEditor(file: File): TextEditorActivity {
        val intent = Intent(app, TextEditorActivity::class.java)
            .putExtra("key_open_txt_path", file.path)
        val activity = Robolectric.buildActivity(TextEditorActivity::class.java, intent).setup().get()
        // idle runs the loading posted to main, so the text is in the EditText when the editor is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun savesAChangeToALocalFileAndReadsItBack() {
        val file = File(app.filesDir, "note.txt").apply { writeText("第一行\n第二行") }

        val editor = openEditor(file)
        val editText = editor.mBinding.textEditorEditText
        assertEquals("第一行\n第二行", editText.text.toString())

        editText.setText("第一行\n改过的第二行\n第三行")
        editor.mViewTitleLayoutBinding.toolbar.rightView.performClick()
        // idleFor one second also runs work posted with delays of up to a second, which a plain
        // idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals("第一行\n改过的第二行\n第三行", file.readText())
        // The screen closes after saving
        assertTrue(editor.isFinishing)

        // A new activity instance reads the file again, so the text it shows comes from disk, not
        // from the first editor.
        val reopened = openEditor(file)
        assertEquals("第一行\n改过的第二行\n第三行", reopened.mBinding.textEditorEditText.text.toString())
    }

    @Test
    fun anEmptyTextFileOpensTheEditorAndOthersTheReader() {
        val empty = File(app.filesDir, "empty.txt").apply { writeText("") }
        val text = File(app.filesDir, "text.txt").apply { writeText("有内容") }
        val fragment = DocumentManagerFragment()

        // Each call starts one activity, and nextStartedActivity removes it from the queue, so the
        // second read below sees only the second call's intent.
        LocalTextOpenCallback(fragment, empty.path).invoke(true, empty.path, "")
        val editorIntent = shadowOf(app).nextStartedActivity
        assertNotNull(editorIntent)
        assertEquals(TextEditorActivity::class.java.name, editorIntent.component?.className)
        // Both screens get the path under the same key, key_open_txt_path.
        assertEquals(empty.path, editorIntent.getStringExtra("key_open_txt_path"))

        LocalTextOpenCallback(fragment, text.path).invoke(true, text.path, "")
        val readerIntent = shadowOf(app).nextStartedActivity
        assertNotNull(readerIntent)
        assertEquals(OpenTextActivity::class.java.name, readerIntent.component?.className)
        assertEquals(text.path, readerIntent.getStringExtra("key_open_txt_path"))
    }
}
