package com.nortalio.file.core.common.utils.socket

import android.os.Looper
import com.nortalio.file.core.base.utils.MMKVUtil
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import splitties.init.injectAsAppCtx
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
        synchronized(properties) {
            if (properties["transfer.test.udp.guard"] == null) {
                properties["transfer.test.udp.guard"] =
                    DatagramSocket(null).apply { bind(InetSocketAddress("0.0.0.0", 30972)) }
            }
        }
    }

    /** [quietUdp]: false in the peers that run in their own network namespace and use UDP. */
    fun initStore(quietUdp: Boolean = true) {
        if (quietUdp) silenceUdpDiscovery()
        // splitties' appCtx (set by App Startup on a device)
        RuntimeEnvironment.getApplication().injectAsAppCtx()
        MMKVUtil.getInstance().init(RuntimeEnvironment.getApplication())
        // a network is up (0: Wi-Fi), as CommonApplication records it
        MMKVUtil.getInstance().encode("key_record_current_net_state", 0)
        routeFromThisApp()
    }

    /**
     * ARouter keeps the Application of the first test in this JVM; routes are sent from this
     * test's Application so that its shadow records the started screens.
     */
    fun routeFromThisApp() {
        val app = RuntimeEnvironment.getApplication()
        com.alibaba.android.arouter.launcher.ARouter.init(app)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    fun await(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            // the main looper's clock moves on with real time (delayed work on Main runs)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun randomFile(dir: File, name: String, size: Int): File =
        File(dir, name).apply {
            parentFile?.mkdirs()
            writeBytes(Random.nextBytes(size))
        }

    fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
