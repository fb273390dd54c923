/*
 * Drives the About screen under Robolectric against the shared local update server. Each test
 * starts from StartTestSupport.setUp, which empties the server's version list and points
 * RetrofitUtil at it, then builds a fresh AboutMineActivity. The update tests click a label and
 * wait with settle so network work finishes. They then read the outcome from the server's request
 * log, the latest dialog and the Application's queue of started Intents. The terms test checks
 * each Intent the screen starts, then builds CommonWebViewActivity from that Intent to see which
 * URL it loads.
 */
package com.nortalio.file.feature.mine.v.activity

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.v.app.CommonWebViewActivity
import com.nortalio.file.testserver.UpdateServer
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.click
import com.nortalio.file.v.activity.StartTestSupport.findByText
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** About — update check against the local update server, and the terms pages. */
@RunWith(RobolectricTestRunner::class)
class AboutMineActivityTest {

    private lateinit var app: Application
    /**
     * A getter rather than a stored value: it reads the one lazily started server, which setUp has
     * already cleared.
     */
    private val server get() = StartTestSupport.updateServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        StartTestSupport.setUp(app)
    }

    /**
     * setup() takes the activity through create, start and resume, so its views can be clicked as
     * soon as get() returns.
     */
    private fun about() = Robolectric.buildActivity(AboutMineActivity::class.java).setup().get()

    @Test
    fun aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        // Bytes 0..255 repeated sixteen times, so the downloaded copy can be compared byte for
        // byte at the end.
        val apk = File(app.cacheDir, "nortalio-2.0.2.apk").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        server.versions += UpdateServer.Version(202, "2.0.2", "修复已知问题\\r\\n提升传输速度", apk)

        val about = about()
        click(about.mBinding.root, "检查更新")
        // Real time has to pass because the check runs off the main thread; running the looper
        // alone would not let the request finish.
        settle(2000)
        assertTrue(server.requests.contains("version/info"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val root = dialog.window!!.decorView
        assertNotNull(findByText(root, "发现新版本"))
        assertNotNull(findByText(root, "V2.0.2"))

        click(root, "立即升级")
        settle(3000)
        assertTrue(server.requests.contains("apk/nortalio-2.0.2.apk"))
        // nextStartedActivity takes the oldest queued Intent, so each call consumes one start.
        val install: Intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The test looks for the copy under apk/ in the external cache, or in the internal cache
        // when externalCacheDir is null.
        val downloaded = File(File(app.externalCacheDir ?: app.cacheDir, "apk"), "nortalio-2.0.2.apk")
        assertTrue(apk.readBytes().contentEquals(downloaded.readBytes()))
    }

    @Test
    fun withNoNewerVersionNoDialogIsShown() {
        val about = about()
        // The dialog showing before the click is noted so that it is not mistaken for an update
        // offer.
        val before = ShadowDialog.getLatestDialog()
        click(about.mBinding.root, "检查更新")
        settle(2000)
        assertTrue(server.requests.contains("version/info"))
        val latest = ShadowDialog.getLatestDialog()
        // Passes when no dialog exists, when the latest is still the earlier one, or when a new
        // one lacks the new-version heading.
        assertTrue(latest == null || latest === before || findByText(latest.window!!.decorView, "发现新版本") == null)
    }

    @Test
    fun eachTermsPageOpensInTheWebView() {
        val about = about()
        for ((label, url, mode) in listOf(
            Triple("用户协议", app.getString(R.string.url_service_terms), 1),
            Triple("隐私政策", app.getString(R.string.url_copyright_terms), 0),
        )) {
            click(about.mBinding.root, label)
            val open: Intent = shadowOf(app).nextStartedActivity
            assertEquals(CommonWebViewActivity::class.java.name, open.component!!.className)
            assertEquals(url, open.getStringExtra("key_web_url"))
            assertEquals(mode, open.getIntExtra("key_web_url_mode", -1))

            val page = Robolectric.buildActivity(CommonWebViewActivity::class.java, open).setup().get()
            val webView = page.mBinding.flWebViewContainer.getChildAt(0) as WebView
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
        }
        // Each click's Intent was consumed inside the loop, so nothing else may have been started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
