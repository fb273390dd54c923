/*
 * Acts as one phone of a two-phone LAN transfer and is configured entirely through system
 * properties: peer.name, peer.out, peer.other and, on the sending side only, peer.send. Both sides
 * give themselves a device id and a name, turn on discovery answering with an activity on the
 * stack, and start the TCP and discovery servers. The sender waits for the other phone to appear
 * in its device list, taps it, opens the transfer screen and writes the address and name it saw,
 * followed by the MD5s of its files. It then waits for the receiver's output file. The receiver
 * waits for the transfer screen to report success, then writes the MD5s of what arrived.
 */
package com.nortalio.file.core.common.utils.remote.udp

import android.app.Activity
import android.provider.Settings
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.md5
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import com.nortalio.file.core.common.v.adapter.DeviceSearchAdapter
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.document.v.activity.TransferActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * One phone on the LAN (run by UdpDiscoveryTest inside a network namespace). The sender (peer.send)
 * ticks two files on the documents tab, finds the other phone on its send screen, writes it down
 * and taps it; the other phone receives them. Each writes the MD5s of the files it sent or
 * received.
 */
@RunWith(RobolectricTestRunner::class)
class UdpDiscoveryPeer {

    @Test
    fun sendOrReceive() {
        val name = System.getProperty("peer.name")!!
        val out = File(System.getProperty("peer.out")!!)
        TransferTestSupport.initStore(quietUdp = false)
        TransferTestSupport.onWifi()
        TransferTestSupport.grantStorage()
        val app = RuntimeEnvironment.getApplication()
        // Gives each peer its own id, "device-" followed by peer.name, so the two JVMs do not look
        // like the same device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-$name")
        MMKVUtil.getInstance().encode("key_transfer_name", name)
        // a screen that answers discovery is open
        MMKVUtil.getInstance().encode("key_search_local_device", true)
        // The pushed activity goes onto ActivityManager2's stack before the servers start.
        ActivityManager2.getInstance().push(Robolectric.buildActivity(Activity::class.java).setup().get())
        TransferServerManager.startLocalTcpServer()
        TransferServerManager.startDiscoverServer()

        if (System.getProperty("peer.send") == "true") {
            val dir = DocumentScreens.folder("lan-send")
            val files = listOf(randomFile(dir, "视频.mp4", 300_000), randomFile(dir, "b.txt", 2_000))
            val screen = TransferTestSupport.openSendScreen(files)
            val devices = screen.mBinding.rvDeviceList
            val adapter = devices.adapter as DeviceSearchAdapter
            // Waits up to 120,000 ms for an entry of type 0 to appear. That entry is the one
            // tapped below.
            await("the other phone in the list", 120_000) { adapter.items.any { it.type == 0 } }
            val other = adapter.items.first { it.type == 0 }
            devices.tapItem(adapter.items.indexOf(other))
            Robolectric.buildActivity(TransferActivity::class.java, TransferTestSupport.nextScreen(TransferActivity::class.java)).setup()
            // The first line holds the entry's h and the part of its n before the first comma. The
            // MD5 lines follow, sorted by file name so they line up with the receiver's list.
            out.writeText("${other.h} ${other.n?.substringBefore(",")}\n" + files.sortedBy { it.name }.joinToString("\n") { md5(it) })
            // stay on the network until the other phone has everything
            await("the other phone's receipt", 120_000) { File(System.getProperty("peer.other")!!).exists() }
        } else {
            // the phone that is sent to opens its transfer screen, which receives
            val intent = TransferTestSupport.nextScreen(TransferActivity::class.java, 120_000)
            val transfer = Robolectric.buildActivity(TransferActivity::class.java, intent).setup().get()
            await("the receipt", 120_000) { transfer.mBinding.tvTransferSucceed.text.toString() == "接收成功" }
            // Sorted by name, matching the order of the sender's MD5 lines. The !! assumes the
            // receive folder exists once the success text is shown.
            val inbox = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles()!!.sortedBy { it.name }
            out.writeText(inbox.joinToString("\n") { md5(it) })
        }
        // Runs on both branches, after the output file is written.
        UdpHelper.releaseUdp()
    }
}
