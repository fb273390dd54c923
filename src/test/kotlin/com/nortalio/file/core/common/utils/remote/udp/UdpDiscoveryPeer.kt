package com.nortalio.file.core.common.utils.remote.udp

import android.app.Activity
import android.provider.Settings
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.entity.transfer.DevInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One device on the LAN (run by UdpDiscoveryTest inside a network namespace): it opens the device
 * search as DeviceSearchActivity does and writes down the first device it finds.
 */
@RunWith(RobolectricTestRunner::class)
class UdpDiscoveryPeer {

    @Test
    fun findTheOtherDevice() {
        val name = System.getProperty("peer.name")!!
        TransferTestSupport.initStore(quietUdp = false)
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-$name")
        MMKVUtil.getInstance().encode("key_transfer_name", name)
        // the device search screen is open (UdpHelper broadcasts heartbeats there)
        MMKVUtil.getInstance().encode("key_search_local_device", true)
        ActivityManager2.getInstance().push(Robolectric.buildActivity(Activity::class.java).setup().get())

        val found = CopyOnWriteArrayList<DevInfo>()
        DeviceManager.searchLocalNetDevice({ found += it }, {}, {})
        TransferServerManager.startDiscoverServer()

        await("the other device", 120_000) { found.isNotEmpty() }
        val other = found.first()
        File(System.getProperty("peer.out")!!).writeText("${other.h} ${other.n?.substringBefore(",")}")
        // stay on the network until the other device has found this one too
        await("the other device's finding", 120_000) { File(System.getProperty("peer.other")!!).exists() }
        UdpHelper.releaseUdp()
    }
}
