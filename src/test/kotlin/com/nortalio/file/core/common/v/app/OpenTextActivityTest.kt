/*
 * Writes 300 lines of Chinese text as UTF-8 or GBK, opens OpenTextActivity on the file through the
 * path extra, and checks its PageLoader. assertPagesOf compares the joined page content with the
 * lines, which matches only if the charset was read right and nothing was dropped or repeated.
 * assertTurnsPages drives taps and the loader's pre and next. A Canvas shadow records drawn text,
 * so the last test checks what the pages actually show. The router is reset and bound to this
 * test's Application before each test.
 */
package com.nortalio.file.core.common.v.app

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.read.widget.PageLoader
import com.nortalio.file.core.read.widget.PageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas
import java.io.File
import java.nio.charset.Charset

/**
 * The reader opens a text file, detects its charset, pages it and turns pages on taps.
 */
@RunWith(RobolectricTestRunner::class)
class OpenTextActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun initRouter() {
        ARouter.openDebug()
        // destroy before init makes ARouter take this test's Application rather than one kept from
        // an earlier test.
        ARouter.getInstance().destroy()
        ARouter.init(app)
    }

    /** 300 numbered lines of Chinese prose, far more than one screen holds */
    private val lines = (1..300).map { "第${it}行：床前明月光，疑是地上霜。举头望明月，低头思故乡。" }

    private fun writeText(name: String, charset: Charset): File {
        val file = File(app.filesDir, name)
        // The same text gives different bytes in each charset, so each test exercises charset
        // detection.
        file.writeBytes(lines.joinToString("\n").toByteArray(charset))
        return file
    }

    private fun openReader(file: File): OpenTextActivity {
        val intent = Intent(app, OpenTextActivity::class.java)
            .putExtra("key_open_txt_path", file.path)
        val activity = Robolectric.buildActivity(OpenTextActivity::class.java, intent).setup().get()
        // idle runs the loading posted to main, so the loader is ready when the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun tap(view: PageView, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // DOWN and UP at the same point, 50 ms apart, make a tap rather than a swipe. The idle
        // afterwards lets the page turn run.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertPagesOf(loader: PageLoader) {
        val pages = loader.mLoadPageList
        assertTrue("expected several pages, got ${pages.size}", pages.size > 1)
        // The pages hold the whole text in order: joined back together they give the lines
        val text = pages.flatMap { it.content!! }.joinToString("")
        // The pages hold no line separators, so the expected text is the lines joined with
        // nothing. content!! fails on a page without content.
        assertEquals(lines.joinToString(""), text)
    }

    private fun assertTurnsPages(activity: OpenTextActivity, loader: PageLoader) {
        val pageView = activity.mBinding.viewPage
        // A laid-out size is needed because the taps below are placed as fractions of it.
        assertTrue(pageView.width > 0 && pageView.height > 0)
        // On the first page there is nothing before it
        assertFalse(loader.pre())
        // A tap on the right side turns to the next page; one page back is then possible once
        tap(pageView, pageView.width * 0.9f, pageView.height * 0.5f)
        // pre itself moves back, so one success followed by a failure shows the tap moved exactly
        // one page, and leaves the reader on the first page.
        assertTrue(loader.pre())
        assertFalse(loader.pre())
        // A tap on the left side on the first page stays there
        tap(pageView, pageView.width * 0.1f, pageView.height * 0.5f)
        assertFalse(loader.pre())
        // Forward to the last page: pages - 1 turns, then no more
        val pages = loader.mLoadPageList.size
        // Each next moves one page. From the first of N pages, N-1 calls succeed and the Nth
        // returns false.
        repeat(pages - 1) { assertTrue(loader.next()) }
        assertFalse(loader.next())
    }

    @Test
    fun pagesAUtf8FileAndTurnsPages() {
        val activity = openReader(writeText("utf8.txt", Charsets.UTF_8))
        val loader = activity.mPageLoader
        assertNotNull(loader)
        assertPagesOf(loader!!)
        assertTurnsPages(activity, loader)
    }

    @Test
    fun pagesAGbkFileAndTurnsPages() {
        val activity = openReader(writeText("gbk.txt", Charset.forName("GBK")))
        val loader = activity.mPageLoader
        assertNotNull(loader)
        assertPagesOf(loader!!)
        assertTurnsPages(activity, loader)
    }

    /** A canvas that keeps the lines drawn within its bitmap, that is, the lines a page shows. */
    @Implements(Canvas::class)
    class ShownLinesCanvas : ShadowLegacyCanvas() {
        @Implementation
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            // y is the text baseline. Lines at or above the canvas height are on the page, and
            // lines below it are outside the bitmap and not kept.
            if (y <= height) shown += text
        }

        companion object {
            /**
             * The list lives in the companion, so text drawn on every canvas collects in one list
             * in drawing order.
             */
            val shown = mutableListOf<String>()
        }
    }

    @Test
    @Config(shadows = [ShownLinesCanvas::class])
    fun everyLineIsShownOnSomePage() {
        val activity = openReader(writeText("shown.txt", Charsets.UTF_8))
        // Cleared after opening, so only the draws below count and a first page already drawn
        // while opening is not counted twice.
        ShownLinesCanvas.shown.clear()
        activity.mBinding.viewPage.drawCurrentPage(false)
        // The assertion relies on each successful next drawing its new page.
        while (activity.mPageLoader!!.next()) Unit
        // Joined with nothing, every line must appear exactly once and in order. A line drawn
        // twice, or cut off at a page end, fails.
        assertEquals(lines.joinToString(""), ShownLinesCanvas.shown.joinToString(""))
    }
}
