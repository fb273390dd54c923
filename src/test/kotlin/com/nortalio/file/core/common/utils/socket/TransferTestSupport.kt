/*
 * Prepares a Robolectric app for the transfer tests and drives its screens up to the send screen.
 * initStore must run first. It readies MMKV, the providers and ARouter, records a network state
 * and, by default, occupies the UDP discovery port. onWifi and grantStorage fake the network and
 * the permissions. openSendScreen builds on openTransferSheet, which starts MainActivity, opens a
 * folder and its transfer popup. It then ticks the files and builds the DeviceSearchActivity from
 * the intent that nextScreen takes off the shadow's queue. await is the polling loop used
 * throughout, and it moves the main looper on between checks.
 */
package com.nortalio.file.core.common.utils.socket

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.feature.document.v.activity.DeviceSearchActivity
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.pause
import com.nortalio.file.feature.document.v.activity.DocumentScreens.shownDocuments
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.feature.home.v.fragment.DocumentManagerFragment
import com.nortalio.file.v.activity.StartTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.time.Duration
import kotlin.random.Random

/**
 * Shared set-up of the transfer tests: everything runs on 127.0.0.1.
 */
object TransferTestSupport {

    /**
     * The app's UDP discovery (UdpHelper) binds 30972 and broadcasts to 255.255.255.255, which
     * would leave this machine. The tests that start the local TCP server (which starts UDP too)
     * hold 30972 for the whole JVM, so the app's UDP socket never opens here; discovery itself is
     * tested in network namespaces (UdpDiscoveryTest).
     */
    private fun silenceUdpDiscovery() {
        // one guard per JVM (Robolectric may load this class in more than one sandbox)
        val properties = System.getProperties()
        // System properties are one object per JVM and are shared by every sandbox, so locking on
        // them makes the check and the bind happen once.
        synchronized(properties) {
            if (properties["transfer.test.udp.guard"] == null) {
                // Keeping the socket in the properties also keeps a reference to it, so the port
                // stays held for the rest of the JVM.
                properties["transfer.test.udp.guard"] =
                    DatagramSocket(null).apply { bind(InetSocketAddress("0.0.0.0", 30972)) }
            }
        }
    }

    /** [quietUdp]: false in the peers that run in their own network namespace and use UDP. */
    fun initStore(quietUdp: Boolean = true) {
        // Peers that run discovery themselves pass false, which leaves the port free for the app's
        // own socket.
        if (quietUdp) silenceUdpDiscovery()
        // the manifest's providers, as at process start (App Startup sets splitties' appCtx)
        com.nortalio.file.v.activity.StartTestSupport.createProviders(RuntimeEnvironment.getApplication())
        // MMKV has to be initialised before the encode below and before any screen helper writes a
        // key.
        MMKVUtil.getInstance().init(RuntimeEnvironment.getApplication())
        // a network is up (0: Wi-Fi), as CommonApplication records it
        MMKVUtil.getInstance().encode("key_record_current_net_state", 0)
        // This runs last so the router points at this test's Application whatever an earlier test
        // bound.
        routeFromThisApp()
    }

    /**
     * ARouter keeps the Application of the first test in this JVM; routes are sent from this
     * test's Application so that its shadow records the started screens.
     */
    fun routeFromThisApp() {
        val app = RuntimeEnvironment.getApplication()
        // init alone keeps an earlier context, so the static mContext field is overwritten by
        // reflection. Passing null to set works only because the field is static.
        com.alibaba.android.arouter.launcher.ARouter.init(app)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    /** The user has let the app read and write the storage (the transfer screen asks for it). */
    fun grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        )
    }

    /** The phone is on Wi-Fi. */
    fun onWifi() {
        // The !! makes the helper fail at once if no ConnectivityManager is returned.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        // The capabilities are attached to the current active network, so code that asks for
        // activeNetwork's capabilities sees Wi-Fi with internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    /**
     * The app started past its gate and guide, [dir] (a folder of the public folder) opened from
     * its documents tab, and that page's 传输 sheet open.
     */
    fun openTransferSheet(dir: File): DocumentManagerFragment {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartTestSupport.settle()
        // The fragment is looked up by the tag f0, and the cast fails if another fragment holds
        // that tag.
        val documents = main.supportFragmentManager.findFragmentByTag("f0") as DocumentManagerFragment
        // The list fills asynchronously, so the helper waits for the name first; indexOf would
        // give -1 before that.
        idleUntil { dir.name in documents.names() }
        documents.mBinding.rvDocument.tapItem(documents.names().indexOf(dir.name))
        // the folder opens as a page of its own over the tab
        idleUntil { main.shownDocuments().getCurrentPath() == dir.path }
        val page = main.shownDocuments()
        page.mBinding.includedDocumentToolBar.btnTitleAdd.performClick()
        // pause lets the popup appear before tapInPopup searches it for the entry.
        pause()
        tapInPopup("传输")
        return page
    }

    /** Documents tab → 传输 → 发送文件, ticks [files] (of one folder), 发送(n): the send screen. */
    fun openSendScreen(files: List<File>): DeviceSearchActivity {
        MMKVUtil.getInstance().encode("key_phone_state", true)
        grantStorage()
        // The folder is taken from the first file only, so all files must share that parent;
        // names() below sees only that folder.
        val documents = openTransferSheet(files.first().parentFile!!)
        tapInDialog(R.id.btnSendFile)
        // Every file must be listed before any tap. Each tap looks up the current index by name,
        // so the list order does not matter.
        idleUntil { files.all { it.name in documents.names() } }
        files.forEach { documents.mBinding.rvDocument.tapItem(documents.names().indexOf(it.name)) }
        // The label carries the count, for example 发送(2) for two files, so a wrong number of ticks
        // makes the lookup miss.
        tapInPopup("发送(${files.size})")
        // The app only records the start, so the activity is built from the intent that nextScreen
        // returns.
        return Robolectric.buildActivity(DeviceSearchActivity::class.java, nextScreen(DeviceSearchActivity::class.java)).setup().get()
    }

    /** The screen the app started last, checked to be a [type]. */
    fun nextScreen(type: Class<*>, timeoutMillis: Long = 20_000): android.content.Intent {
        // peekNextStartedActivity looks without consuming, so nextStartedActivity below removes
        // the same intent from the queue.
        await("the ${type.simpleName}", timeoutMillis) { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            .also { assertEquals(type.name, it.component?.className) }
    }

    fun await(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            // fail throws, which ends the loop. The deadline is checked only after a false
            // condition, so a condition that is already true returns at once.
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            // the main looper's clock moves on with real time (delayed work on Main runs)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep lets socket threads make progress. Each round takes at least 20 ms,
            // so the default 20 000 ms allows at most about 1 000 rounds.
            Thread.sleep(20)
        }
        // After success, one full idle runs whatever the last round posted to main, so callers see
        // a settled UI.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates missing parent folders and overwrites any existing file; size 0 gives an empty file.
     */
    fun randomFile(dir: File, name: String, size: Int): File =
        File(dir, name).apply {
            parentFile?.mkdirs()
            writeBytes(Random.nextBytes(size))
        }

    /**
     * Reads the whole file into memory and writes two lowercase hex digits per byte, so the
     * 16-byte digest becomes 32 characters.
     */
    fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
