/*
 * Runs the first and later starts of the app through real activities under Robolectric. It reads
 * each outcome from PermissionExplainBottomDialog fragments, from the Intents each screen starts
 * and from flags stored in MMKV. startFirstTime takes one splash through the privacy gate, the
 * guide and the phone-state explanation to MainActivity. Each next activity is built from the
 * Intent the previous one started, so the real extras are handed on. The tests then check the
 * documents list, a second splash built after the first run, and refusing the gate.
 */
package com.nortalio.file.v.activity

import android.app.Application
import android.content.Intent
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.sheet.sub.PermissionExplainBottomDialog
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.feature.home.v.fragment.DocumentManagerFragment
import com.nortalio.file.v.activity.StartTestSupport.click
import com.nortalio.file.v.activity.StartTestSupport.dialogOf
import com.nortalio.file.v.activity.StartTestSupport.idle
import com.nortalio.file.v.activity.StartTestSupport.nextStarted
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start as a device runs it — splash, privacy gate, guide, main screen. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        StartTestSupport.setUp(app)
    }

    @Test
    fun freshInstallGoesFromTheGateThroughTheGuideToTheDocumentsList() {
        // The files exist before MainActivity is built, so the documents fragment lists them on
        // its first load.
        val folder = File(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH).apply { mkdirs() }
        File(folder, "notes.txt").writeText("hello")
        File(folder, "photos").mkdirs()

        val main = startFirstTime()

        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so f0 is the
        // page whose id is 0; the cast fails if another fragment is there.
        val documents = main.supportFragmentManager.findFragmentByTag("f0") as DocumentManagerFragment
        val names = documents.mDocumentAdapter.items.map { it.name }
        // containsAll rather than equality: other entries may be present, and the order is not
        // checked.
        assertTrue("listed: $names", names.containsAll(listOf("notes.txt", "photos")))
        assertEquals(folder.absolutePath, documents.getCurrentPath())
    }

    @Test
    fun secondStartSkipsTheGateAndTheGuide() {
        // The second splash runs in the same test, after the first run has stored the agreement
        // and guide flags.
        startFirstTime()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // settle rather than idle, so that delayed or background work posted by the splash gets to
        // finish before its next Intent is read.
        settle(800)
        assertNull(dialogOf(splash, PermissionExplainBottomDialog::class.java))
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        // Two splashes were built in this test, one for each start, so the stored count is 2.
        assertEquals(2, MMKVUtil.getInstance().mmKv.decodeInt("key_statistics_start_count", 0))
    }

    @Test
    fun disagreeingEndsAtTheExitDialog() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Running the looper lets the splash add the gate fragment before it is looked up.
        idle()
        val gate = dialogOf(splash, PermissionExplainBottomDialog::class.java)!!
        // gate.dialog is the DialogFragment's own Dialog; its decor view holds the buttons.
        click(gate.dialog!!.window!!.decorView, "不同意")
        settle(300)

        val exit = ShadowDialog.getLatestDialog()
        assertNotNull(StartTestSupport.findByText(exit.window!!.decorView, "本产品需要需要同意相关协议后才能使用哦"))
        click(exit.window!!.decorView, "退出应用")
        settle(300)
        assertTrue(splash.isFinishing)
        // Exiting finishes the splash without starting another screen, and the agreement flag
        // stays unset.
        assertNull(nextStarted(splash))
        assertTrue(!MMKVUtil.getInstance().mmKv.decodeBool("key_is_agree_protocol", false))
    }

    /** Splash → gate (agree) → guide (立即体验, phone state refused) → main; returns the main screen. */
    private fun startFirstTime(): MainActivity {
        // Nothing is primed here, so the caller must not have stored the agreement or guide flags
        // before, or the gate is missing and the checkNotNull fails.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val gate = checkNotNull(dialogOf(splash, PermissionExplainBottomDialog::class.java)) { "no privacy gate" }
        click(gate.dialog!!.window!!.decorView, "同意并继续")
        settle(500)
        val toGuide: Intent = nextStarted(splash)
        assertEquals(GuideActivity::class.java.name, toGuide.component!!.className)
        assertTrue(MMKVUtil.getInstance().mmKv.decodeBool("key_is_agree_protocol", false))

        val guide = Robolectric.buildActivity(GuideActivity::class.java, toGuide).setup().get()
        assertEquals(2, guide.mBinding.vpGuide.adapter!!.itemCount)
        click(guide.mBinding.root, "立即体验")
        settle()
        // Tapping the guide's button first explains the phone-state request; refusing it must
        // still lead on to the main screen.
        val phoneState = checkNotNull(dialogOf(guide, PermissionExplainBottomDialog::class.java)) { "no phone-state explanation" }
        click(phoneState.dialog!!.window!!.decorView, "拒绝")
        settle()
        val toMain: Intent = nextStarted(guide)
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        assertTrue(MMKVUtil.getInstance().mmKv.decodeBool("key_is_display_guide", false))

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // settle after setup lets the documents list load off the main thread before the caller
        // reads it.
        settle()
        return main
    }
}
